/*
 * Lays out shipping labels and sends them to a Zp Bluetooth printer, one page per package. A
 * PrintDataModel is either passed in ready-made or built from a SubOrderBillMode.DataEntity plus
 * the station ID in BaseApplication.USERTICKET. print then shortens and strips the label fields
 * and picks one of two nearly identical layouts by station ID. It draws one page for each index
 * from startIndex through amount. Every instance shares one printer object, held in a static field
 * and created on first use by getZpBluetoothPrinter. print advances startIndex as it goes, so an
 * instance prints its range only once.
 */
package com.zk.printer;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.PrintDataModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import zpSDK.zpSDK.ZpBluetoothPrinter;

public class ZkPrinter_copy {

    Bitmap bitmap;
    boolean rePrint = false;
    /**
     * Set by print when the station ID from USERTICKET is in its list, and it selects the
     * alternate layout. Nothing in this class sets it back to false, so it stays set for later
     * print calls on the same object.
     */
    boolean flag_stationID_list = false;
    /**
     * Label fields. The first constructor replaces this object, the second fills it field by
     * field, and print rewrites its values in place as it shortens and strips them.
     */
    private PrintDataModel mPrinterData = new PrintDataModel();
    /**
     * Last package index to print, inclusive; print turns zero or a negative value into 1.
     */
    int amount;
    /**
     * First package index to print. It stays 0 with the first constructor, and print raises 0 or a
     * negative value to 1. print leaves it at amount + 1, so a second call on the same instance
     * prints nothing.
     */
    int startIndex;
    /**
     * Printer shared by every instance; getZpBluetoothPrinter creates it on first use.
     */
    public static ZpBluetoothPrinter mZpSDK;

    /**
     * Uses a ready model. startIndex stays 0 here and print raises it to 1, so pages 1 through
     * amount are printed.
     */
    public ZkPrinter_copy(PrintDataModel mPrinterData, int amount) throws JSONException {
        this.mPrinterData = mPrinterData;
        this.amount = amount;
    }

    /**
     * Builds the label model from a sub-order bill. IDs and counts become strings, and product
     * type, delivery station and receive area are turned into display text through CommonUtils.
     * startIndex and amount set the page range.
     */
    public ZkPrinter_copy(SubOrderBillMode.DataEntity mOrderBillEntity, int startIndex, int amount) throws JSONException {
        this.startIndex = startIndex;
        this.amount = amount;
        mPrinterData.IsControlGoods = mOrderBillEntity.isControlGoods;
        mPrinterData.WallBillID = mOrderBillEntity.WaybillID + "";
        mPrinterData.StransPortType = CommonUtils.getStransProtType(mOrderBillEntity.ProductType);
        mPrinterData.ReceiveUnit = CommonUtils.getDeliveryStation(mOrderBillEntity.DeliveryStationID);
        mPrinterData.Receiver = mOrderBillEntity.ReceivePerson;
        mPrinterData.Destination = CommonUtils.getDestination(mOrderBillEntity.ReceiveAreaID);
        mPrinterData.ReceiveCount = mOrderBillEntity.PackageCount + "";
        mPrinterData.ServiceLine = "400-0000000";
        mPrinterData.ElectronicBusinessType = mOrderBillEntity.ElectronicBusinessType;
        mPrinterData.UserGrade = mOrderBillEntity.UserGrade;
        mPrinterData.AreaName = mOrderBillEntity.AreaName;
        // The sending unit comes from the logged-in station, read as StationID from the USERTICKET
        // JSON. If that JSON cannot be parsed or lacks the key, the exception is logged and
        // AcceptUnit keeps the model's default.
        try {
            mPrinterData.AcceptUnit = CommonUtils.getDeliveryStation(new JSONObject(BaseApplication.USERTICKET).getInt("StationID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPrinterData.PrintTime = mOrderBillEntity.getBillPrintTime();
    }

    /**
     * Returns the time printed on each label: the application's system time as yyyy-MM-dd HH:mm.
     * When DateTimeUtils gives back an empty result, it returns the device's current date as
     * yyyy-MM-dd, with no time part.
     */
    private String getSystemTime() {
        String netData = DateTimeUtils.getDateWithFormat("yyyy-MM-dd HH:mm", BaseApplication.getmSystemTime());
        if (StringUtils.isEmpty(netData)) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = sDateFormat.format(new Date());
            netData = date;
        }
        return netData;
    }

    /**
     * @param BDAddress 蓝牙地址
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void print(String BDAddress) {
        // The Bluetooth address is only logged; pages are drawn on the shared printer returned by
        // getZpBluetoothPrinter.
        Log.i("ZkTag", "BDAddress:蓝牙打印机" + BDAddress);
        ZpBluetoothPrinter printer = ZkPrinter_copy.getZpBluetoothPrinter();
        // Makes sure at least one page prints: with startIndex 0 and amount 0, both become 1 and a
        // single label is produced.
        if (startIndex <= 0) startIndex = 1;
        if (amount <= 0) amount = 1;
        Typeface typeface = getFont();
        // processName runs before any check below, so every later length test and substitution
        // sees its output.
        mPrinterData = CommonUtils.processName(mPrinterData);

        // Read once per call, so every page of a run carries the same timestamp.
        String systemTime = getSystemTime();
        // Two specific hub destination names are shown as one region name instead. This happens
        // before the seven-character cut-off in either layout.
        if ("广州转运场（出港）".equals(mPrinterData.Destination) || "广州转运场（进港）".equals(mPrinterData.Destination)) {
            mPrinterData.Destination = "广东广州市";
        }

        Resources res = UIUtils.getResources();
        // Four bitmaps are decoded up front: the header graphic drawn at the top of every page,
        // one circle for each layout's marker character, and the badge beside the receiver's
        // grade. BitmapDrawable(InputStream) decodes in its constructor, so the streams can be
        // closed right after.
        InputStream is = res.openRawResource(R.drawable.be3);
        Bitmap bmp = new BitmapDrawable(is).getBitmap();
        Resources resYuan = UIUtils.getResources();
        InputStream isYuan = resYuan.openRawResource(R.drawable.yuan);
        Bitmap bmpYuan = new BitmapDrawable(isYuan).getBitmap();
        Resources resXy = UIUtils.getResources();
        InputStream isXy = resXy.openRawResource(R.drawable.xy);
        Bitmap bmpXy = new BitmapDrawable(isXy).getBitmap();

        Resources resXyuan = UIUtils.getResources();
        InputStream isXyuan = resXyuan.openRawResource(R.drawable.xyuan);
        Bitmap bmpXyuan = new BitmapDrawable(isXyuan).getBitmap();
        closeStream(is);
        closeStream(isYuan);
        closeStream(isXy);
        closeStream(isXyuan);
        //当站点是下列站点的时候，就采用另一模板(返回true)
        int updata_stationID = 0;
        // If USERTICKET cannot be parsed, the ID stays 0. 0 is not in the list, so the default
        // layout is used then.
        try {
            updata_stationID = new JSONObject(BaseApplication.USERTICKET).getInt("StationID");
            Log.i("ZkTagStation", "updata_stationID---------------" + updata_stationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each entry is compared as an integer through Integer.parseInt. A match on any entry sets
        // the flag, and the loop still checks the remaining entries, which has no further effect.
        String[] stationID_list = new String[]{"35", "96", "36", "176", "203", "297", "90", "185", "92", "43", "93", "190", "208", "680", "177", "180", "207", "1439"};
        for (int i = 0; i < stationID_list.length; i++) {
            if (updata_stationID == Integer.parseInt(stationID_list[i])) {
                flag_stationID_list = true;
            }
        }
        Log.i("ZkTag", "flag_stationID_list:--" + flag_stationID_list);

        // Nothing is drawn unless destination, transport type and receiver are all non-empty;
        // otherwise print returns having only loaded fonts and bitmaps.
        if (mPrinterData.Destination.length() != 0 && mPrinterData.StransPortType.length() != 0 && mPrinterData.Receiver.length() != 0) {


            //使用原模板打印
            if (!flag_stationID_list) {
                // Destination is cut to seven characters because the centring below handles only
                // three to seven. The test uses the trimmed length, but the cut applies to the
                // untrimmed string.
                if (mPrinterData.Destination.trim().length() > 7) {
                    mPrinterData.Destination = mPrinterData.Destination.substring(0, 7);
                }
                // Removes the marker substring from the receiving unit, except for the two exact
                // transfer-yard names, which keep it in full.
                if (mPrinterData.ReceiveUnit.contains("百腾") && !(mPrinterData.ReceiveUnit.equals("广州百腾转运场（出港）") || mPrinterData.ReceiveUnit.equals("广州百腾转运场（进港）"))) {
                    mPrinterData.ReceiveUnit = mPrinterData.ReceiveUnit.replace("百腾", "");
                }

                // Likewise removes the office suffix, except for one exact unit name. The sending
                // unit below loses both substrings with no exceptions.
                if(mPrinterData.ReceiveUnit.contains("营业部") && !mPrinterData.ReceiveUnit.equals("百富营业部")){
                    mPrinterData.ReceiveUnit=mPrinterData.ReceiveUnit.replace("营业部","");
                }
                if (mPrinterData.AcceptUnit.contains("百腾")) {
                    mPrinterData.AcceptUnit = mPrinterData.AcceptUnit.replace("百腾", "");
                }
                if(mPrinterData.AcceptUnit.contains("营业部")){
                    mPrinterData.AcceptUnit=mPrinterData.AcceptUnit.replace("营业部","");
                }

                Log.i("ZkTag", "mPrinterData.AreaName---0------"+mPrinterData.AreaName);
                // Null, the literal text null, or empty becomes a dash; longer names are cut to
                // nine characters.
                if (mPrinterData.AreaName == null || mPrinterData.AreaName.equals("null") || "".equals(mPrinterData.AreaName)) {
                    mPrinterData.AreaName = "-";
                } else {
                    if (mPrinterData.AreaName.trim().length() > 9) {
                        mPrinterData.AreaName = mPrinterData.AreaName.substring(0, 9);
                    }
                }
                // Receiver is kept to four characters. The grade badge below is placed only for
                // trimmed lengths 2, 3 and 4, so a one-character receiver gets no badge.
                if (mPrinterData.Receiver.length() > 4) {
                    mPrinterData.Receiver = mPrinterData.Receiver.substring(0, 4);
                }
                // One page per index: for startIndex 1 and amount 3, the loop prints pages 1, 2
                // and 3 and leaves startIndex at 4.
                while (startIndex <= amount) {
                    // Each page starts with its own 700 by 450 setup. The next line uses the bill
                    // ID itself as the format pattern, so startIndex and amount appear only if it
                    // holds format specifiers. String.format ignores extra arguments, so a plain
                    // ID comes back unchanged.
                    printer.pageSetup(700, 450);
                    // startIndex内部维护，每打印一单各单自动加1
                    String bar_str = String.format(mPrinterData.WallBillID, startIndex, amount);
                    printer.drawText(80, 30, mPrinterData.WallBillID, typeface, 50, true, false);
                    printer.drawGraphic(0, -5, 0, 0, bmp);
                    // Centres the destination in 80-point type: each character fewer moves the
                    // start 35 units right. For example, five characters start at x=80 and three
                    // at x=150. Lengths outside 3 to 7 draw no destination.
                    if (mPrinterData.Destination.length() == 7) {
                        printer.drawText(10, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 6) {
                        printer.drawText(45, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 5) {
                        printer.drawText(80, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 4) {
                        printer.drawText(115, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 3) {
                        printer.drawText(150, 95, mPrinterData.Destination, typeface, 80, true, false);
                    }

                    // Controlled goods take precedence over the electronic-business mark, so the
                    // circle and one marker character are drawn for only one of them. The
                    // transport type is drawn at the same spot in all three cases.
                    if (mPrinterData.IsControlGoods) {
                        printer.drawGraphic(402, -8, 5, 5, bmpYuan);
                        printer.drawText(422, 0, "控", typeface, 90, true, false);

                        printer.drawText(520, -20, mPrinterData.StransPortType, typeface, 130, true, false);
                    } else if (mPrinterData.ElectronicBusinessType != 0) {
                        printer.drawGraphic(402, -8, 5, 5, bmpYuan);
                        printer.drawText(422, 3, "电", typeface, 90, true, false);
                        printer.drawText(520, -20, mPrinterData.StransPortType, typeface, 130, true, false);
                    } else {
                        printer.drawText(520, -20, mPrinterData.StransPortType, typeface, 130, true, false);
                    }
                    printer.drawLine(3, 10, 190, 550, 190, false);

                    // Fixed headings use the SDK's numeric font overload, while the values use the
                    // loaded typeface at larger sizes.
                    printer.drawText(10, 210, "区  域", 2, 0, 0, false, false);
                    printer.drawText(100, 190, mPrinterData.AreaName, typeface, 50, true, false);

                    printer.drawText(10, 260, "收货人", 2, 0, 0, false, false);
                    printer.drawText(310, 260, "件数", 2, 0, 0, false, false);
                    // Package counter, shown as the current index over the bill's package count;
                    // for example, 2/5 for the second of five.
                    printer.drawText(375, 245, startIndex + "/" + mPrinterData.ReceiveCount, typeface, 40, true, false);

                    printer.drawText(100, 245, mPrinterData.Receiver, typeface, 40, true, false);
                    // Grade text follows the receiver name, so its x grows with name length: 202,
                    // 242 or 277 for 2, 3 or 4 characters. Grade n from 2 to 6 prints as V(n-1),
                    // grade 1 prints empty text, and other grades print nothing.
                    if (mPrinterData.Receiver.trim().length() == 2) {
                        if (mPrinterData.UserGrade == 1) {
                            printer.drawText(190, 260, "", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 2) {
                            printer.drawText(202, 260, "V1", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 3) {
                            printer.drawText(202, 260, "V2", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 4) {
                            printer.drawText(202, 260, "V3", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 5) {
                            printer.drawText(202, 260, "V4", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 6) {
                            printer.drawText(202, 260, "V5", 2, 0, 0, false, false);
                        }

                        // The badge bitmap appears only for grades 2 through 6, drawn 12 units
                        // left of the grade text.
                        if (mPrinterData.UserGrade > 1 && mPrinterData.UserGrade < 7) {
                            printer.drawGraphic(190, 245, 5, 5, bmpXy);
                        }
                    } else if (mPrinterData.Receiver.trim().length() == 3) {
                        if (mPrinterData.UserGrade == 1) {
                            printer.drawText(242, 260, "", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 2) {
                            printer.drawText(242, 260, "V1", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 3) {
                            printer.drawText(242, 260, "V2", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 4) {
                            printer.drawText(242, 260, "V3", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 5) {
                            printer.drawText(242, 260, "V4", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 6) {
                            printer.drawText(242, 260, "V5", 2, 0, 0, false, false);
                        }

                        if (mPrinterData.UserGrade > 1 && mPrinterData.UserGrade < 7) {
                            printer.drawGraphic(230, 245, 5, 5, bmpXy);
                        }
                    } else if (mPrinterData.Receiver.trim().length() == 4) {
                        if (mPrinterData.UserGrade == 1) {
                            printer.drawText(277, 260, "", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 2) {
                            printer.drawText(277, 260, "V1", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 3) {
                            printer.drawText(277, 260, "V2", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 4) {
                            printer.drawText(277, 260, "V3", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 5) {
                            printer.drawText(277, 260, "V4", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 6) {
                            printer.drawText(277, 260, "V5", 2, 0, 0, false, false);
                        }

                        if (mPrinterData.UserGrade > 1 && mPrinterData.UserGrade < 7) {
                            printer.drawGraphic(265, 245, 5, 5, bmpXy);
                        }
                    }


                    // A second rule separates the receiver block from the receiving unit, the
                    // sending unit and the run's timestamp.
                    printer.drawLine(3, 10, 295, 550, 295, false);
                    printer.drawText(10, 300, "收: " + mPrinterData.ReceiveUnit, 2, 0, 0, false, false);
                    printer.drawText(10, 330, "发: " + mPrinterData.AcceptUnit, 2, 0, 0, false, false);
                    printer.drawText(310, 330, systemTime, 2, 0, 0, false, false);

                    // The barcode encodes the bill string plus a hyphen and the index; for
                    // example, bill 123 page 2 gives 123-2. Its start moves left as the index
                    // gains digits (60, 40, 27) to fit the longer code.
                    if (startIndex < 10) {
                        printer.drawBarCode(60, 360, bar_str + "-" + startIndex, 1, false, 4, 150);
                    } else if (startIndex < 100)
                        printer.drawBarCode(40, 360, bar_str + "-" + startIndex, 1, false, 4, 150);
                    else printer.drawBarCode(27, 360, bar_str + "-" + startIndex, 1, false, 4, 150);

                    // Default layout only: a second, smaller barcode with the same content, near
                    // the right edge, with the boolean argument set.
                    printer.drawBarCode(570, 430, bar_str + "-" + startIndex, 1, true, 2, 90);
                    // Sends this page, then blocks the calling thread for 200 ms, so a run of five
                    // labels takes at least one second. The index then moves to the next package.
                    printer.print(0, 1);
                    SystemClock.sleep(200);
                    startIndex += 1;
                }
                // feed runs once after the last page, not after each page.
                printer.feed();
            } else {
                // Alternate layout for the listed stations. It runs the same field clean-up and
                // page loop as the default one, except for the header marker and transport type,
                // and it draws no second barcode.
                if (mPrinterData.Destination.trim().length() > 7) {
                    mPrinterData.Destination = mPrinterData.Destination.substring(0, 7);
                }
                if (mPrinterData.ReceiveUnit.contains("百腾") && !(mPrinterData.ReceiveUnit.equals("广州百腾转运场（出港）") || mPrinterData.ReceiveUnit.equals("广州百腾转运场（进港）"))) {
                    mPrinterData.ReceiveUnit = mPrinterData.ReceiveUnit.replace("百腾", "");
                }
                if(mPrinterData.ReceiveUnit.contains("营业部") && !mPrinterData.ReceiveUnit.equals("百富营业部")){
                    mPrinterData.ReceiveUnit=mPrinterData.ReceiveUnit.replace("营业部","");
                }
                if (mPrinterData.AcceptUnit.contains("百腾")) {
                    mPrinterData.AcceptUnit = mPrinterData.AcceptUnit.replace("百腾", "");
                }
                if(mPrinterData.AcceptUnit.contains("营业部")){
                    mPrinterData.AcceptUnit=mPrinterData.AcceptUnit.replace("营业部","");
                }

                Log.i("ZkTag", "mPrinterData.AreaName---0------"+mPrinterData.AreaName);
                if (mPrinterData.AreaName == null || mPrinterData.AreaName.equals("null") || "".equals(mPrinterData.AreaName)) {
                    mPrinterData.AreaName = "-";
                } else {
                    if (mPrinterData.AreaName.trim().length() > 9) {
                        mPrinterData.AreaName = mPrinterData.AreaName.substring(0, 9);
                    }
                }
                if (mPrinterData.Receiver.length() > 4) {
                    mPrinterData.Receiver = mPrinterData.Receiver.substring(0, 4);
                }
                while (startIndex <= amount) {

                    printer.pageSetup(700, 450);
                    // startIndex内部维护，每打印一单各单自动加1
                    String bar_str = String.format(mPrinterData.WallBillID, startIndex, amount);
                    printer.drawText(80, 30, mPrinterData.WallBillID, typeface, 50, true, false);
                    printer.drawGraphic(0, -5, 0, 0, bmp);
                    if (mPrinterData.Destination.length() == 7) {
                        printer.drawText(10, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 6) {
                        printer.drawText(45, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 5) {
                        printer.drawText(80, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 4) {
                        printer.drawText(115, 95, mPrinterData.Destination, typeface, 80, true, false);
                    } else if (mPrinterData.Destination.length() == 3) {
                        printer.drawText(150, 95, mPrinterData.Destination, typeface, 80, true, false);
                    }

                    if (mPrinterData.IsControlGoods) {
                        // Here the marker uses the other circle bitmap at x=337, with the
                        // character in 85-point type. The transport type sits at x=450 in
                        // 115-point type, smaller and further left than in the default layout.
                        printer.drawGraphic(337, -5, 1, 1, bmpXyuan);
                        printer.drawText(355, 0, "控", typeface, 85, true, false);
                        printer.drawText(450, -20, mPrinterData.StransPortType, typeface, 115, true, false);
                    } else if (mPrinterData.ElectronicBusinessType != 0) {
                        printer.drawGraphic(337, -5, 1, 1, bmpXyuan);
                        printer.drawText(355, 0, "电", typeface, 85, true, false);
                        printer.drawText(450, -20, mPrinterData.StransPortType, typeface, 115, true, false);
                    } else {
                        printer.drawText(450, -20, mPrinterData.StransPortType, typeface, 115, true, false);
                    }
                    printer.drawLine(3, 10, 190, 550, 190, false);

                    printer.drawText(10, 210, "区  域", 2, 0, 0, false, false);
                    printer.drawText(100, 190, mPrinterData.AreaName, typeface, 50, true, false);

                    printer.drawText(10, 260, "收货人", 2, 0, 0, false, false);
                    printer.drawText(310, 260, "件数", 2, 0, 0, false, false);
                    printer.drawText(375, 245, startIndex + "/" + mPrinterData.ReceiveCount, typeface, 40, true, false);

                    printer.drawText(100, 245, mPrinterData.Receiver, typeface, 40, true, false);
                    if (mPrinterData.Receiver.trim().length() == 2) {
                        if (mPrinterData.UserGrade == 1) {
                            printer.drawText(190, 260, "", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 2) {
                            printer.drawText(202, 260, "V1", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 3) {
                            printer.drawText(202, 260, "V2", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 4) {
                            printer.drawText(202, 260, "V3", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 5) {
                            printer.drawText(202, 260, "V4", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 6) {
                            printer.drawText(202, 260, "V5", 2, 0, 0, false, false);
                        }

                        if (mPrinterData.UserGrade > 1 && mPrinterData.UserGrade < 7) {
                            printer.drawGraphic(190, 245, 5, 5, bmpXy);
                        }
                    } else if (mPrinterData.Receiver.trim().length() == 3) {
                        if (mPrinterData.UserGrade == 1) {
                            printer.drawText(242, 260, "", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 2) {
                            printer.drawText(242, 260, "V1", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 3) {
                            printer.drawText(242, 260, "V2", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 4) {
                            printer.drawText(242, 260, "V3", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 5) {
                            printer.drawText(242, 260, "V4", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 6) {
                            printer.drawText(242, 260, "V5", 2, 0, 0, false, false);
                        }

                        if (mPrinterData.UserGrade > 1 && mPrinterData.UserGrade < 7) {
                            printer.drawGraphic(230, 245, 5, 5, bmpXy);
                        }
                    } else if (mPrinterData.Receiver.trim().length() == 4) {
                        if (mPrinterData.UserGrade == 1) {
                            printer.drawText(277, 260, "", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 2) {
                            printer.drawText(277, 260, "V1", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 3) {
                            printer.drawText(277, 260, "V2", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 4) {
                            printer.drawText(277, 260, "V3", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 5) {
                            printer.drawText(277, 260, "V4", 2, 0, 0, false, false);
                        } else if (mPrinterData.UserGrade == 6) {
                            printer.drawText(277, 260, "V5", 2, 0, 0, false, false);
                        }

                        if (mPrinterData.UserGrade > 1 && mPrinterData.UserGrade < 7) {
                            printer.drawGraphic(265, 245, 5, 5, bmpXy);
                        }
                    }

                    printer.drawLine(3, 10, 295, 550, 295, false);
                    printer.drawText(10, 300, "收: " + mPrinterData.ReceiveUnit, 2, 0, 0, false, false);
                    printer.drawText(10, 330, "发: " + mPrinterData.AcceptUnit, 2, 0, 0, false, false);
                    printer.drawText(310, 330, systemTime, 2, 0, 0, false, false);

                    if (startIndex < 10) {
                        printer.drawBarCode(60, 360, bar_str + "-" + startIndex, 1, false, 4, 150);
                    } else if (startIndex < 100)
                        printer.drawBarCode(40, 360, bar_str + "-" + startIndex, 1, false, 4, 150);
                    else printer.drawBarCode(27, 360, bar_str + "-" + startIndex, 1, false, 4, 150);

                    // This layout has no right-edge barcode. Each page is sent and followed by the
                    // same 200 ms pause and index step.
                    printer.print(0, 1);
                    SystemClock.sleep(200);
                    startIndex += 1;
                }
                // One feed after the final page, as in the default layout.
                printer.feed();
            }
        }
    }

    /**
     * Loads the font from the app assets on every print call. Every value drawn at the larger
     * sizes uses it.
     */
    private Typeface getFont() {
        Typeface typeface = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), "fonts/font_yahei.ttf");
        return typeface;
    }

    /**
     * Closes one resource stream, logging and swallowing any IOException so that a failed close
     * does not stop the remaining ones.
     */
    private void closeStream(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared printer, creating it with the application context on the first call.
     * Later calls and every instance reuse the same object.
     */
    public static ZpBluetoothPrinter getZpBluetoothPrinter(){
        if(mZpSDK == null)
            mZpSDK = new ZpBluetoothPrinter(BaseApplication.getContext());
        return mZpSDK;
    }
}
