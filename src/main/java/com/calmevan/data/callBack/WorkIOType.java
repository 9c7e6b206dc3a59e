/*
 * Turns an integer work I/O code into one of the label strings held in this class's public
 * constants; getWorkIOType picks the label with a switch and returns it.
 */
package com.calmevan.data.callBack;

public class WorkIOType {
    public static final String Execute="无";
    public static final String StockTransfer="转运";
    public static final String Delivery="接货";
    public static final String Send="派送";
    public static final String PickUpGoods="提货";
    public static final String SendOutGoods="发货";

    public static String getWorkIOType(int workIOType) {
        String mworkIOType;

        switch (workIOType) {
            // Codes 0 and 1 both give StockTransfer, so the returned label cannot tell them apart.
            case 0:
                mworkIOType= StockTransfer;
                break;
            case 1:
                mworkIOType= StockTransfer;
                break;
            case 2:
                mworkIOType= Delivery;
                break;
            case 3:
                mworkIOType= Send;
                break;
            case 4:
                mworkIOType= PickUpGoods;
                break;
            case 5:
                mworkIOType= SendOutGoods;
                break;
            // Any code outside 0 to 5, such as -1 or 6, gives Execute.
            default:
                mworkIOType= Execute;
                break;
        }
        return mworkIOType;
    }
}
