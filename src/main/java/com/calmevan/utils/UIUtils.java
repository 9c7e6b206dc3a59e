/*
 * Gives static access to the application Context, resources and the Handler from BaseApplication,
 * converts between pixels and dp, and routes taps on RecycleItem menu entries. handle2Activity
 * compares the item's string resource id with known menu ids. It then either starts an activity,
 * sometimes with an Intent action that sets the mode of a shared screen, or runs one of two
 * printer actions. The printer actions read BaseApplication.isPrinterConnected and connectType and
 * do the printer work on a new thread. They use post or postDelayed for UI work that has to happen
 * later or off that thread.
 */
package com.calmevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.PrintDataServiceGet;
import com.calmevan.data.model.RecycleItem;
import com.calmevan.event.EventBluetooth;
import com.calmevan.ui.homeUI.useCar.CarGoodsLoadActivity;
import com.calmevan.ui.homeUI.useCar.CarInOrCheckWarehouseActivity;
import com.calmevan.ui.homeUI.useCar.CarLoadingInfoActivity;
import com.calmevan.ui.homeUI.useCar.CarSealUpInfoActivity;
import com.calmevan.ui.homeUI.useCar.CarUpackActivity;
import com.wechatimageselector.utils.MyToast;
import com.zk.printer.ZkPrinter;

import dmax.dialog.SpotsDialog;

public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int id) {

        return getContext().getResources().getString(id);
    }

    /**
     * formatAgs fill the resource's format placeholders: a string "%1$d items" with 3 gives "3
     * items".
     */
    public static String getString(int id, Object... formatAgs) {
        return getContext().getResources().getString(id, formatAgs);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static Handler getMainHandler() {
        return BaseApplication.getHandler();
    }

    /**
     * Runnables posted here run on the thread of the Handler from BaseApplication.getHandler,
     * which lets background threads such as the one in printTest show toasts.
     */
    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance.
     */
    public static void removeCallbacks(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * 方法功能:px转成dp
     */
    public static int px2dp(int pxValue) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scale = dm.densityDpi;
        // 160 dpi is the dp baseline: at 480 dpi, 300 px gives 300*160/480 = 100. The added 0.5
        // makes the int cast round to the nearest value instead of truncating.
        return (int)(pxValue * 160.0f / scale +0.5f);
    }

    /**
     * 方法功能:dp转成px
     */
    public static int dp2px(int dpValue) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scale = dm.densityDpi;
        // This is the inverse of px2dp: 100 dp at 480 dpi gives 100*3.0 + 0.5 = 300.5, which is
        // cast to 300.
        return (int)(dpValue * (scale/160.0f) +0.5f);
    }

    public static void handle2Activity(Activity activity, RecycleItem item) {
        // A null item does nothing. Otherwise the first matching resource id wins, and any id not
        // listed starts the activity class carried by the item itself.
        if (item != null) {
            if (item.getImageName() == R.string.menu_load_newbilled) {
                goToCarGoodLoaded(activity);
            } else if (item.getImageName() == R.string.menu_store) {
                goToSealup(activity);
            } else if (item.getImageName() == R.string.menu_unload) {
                goToCarOuting(activity);
            } else if (item.getImageName() == R.string.menu_load) {
                goToCarLoading(activity);
            } else if (item.getImageName() == R.string.menu_unstore) {
                goToCarUppack(activity);
            } else if (item.getImageName() == R.string.menu_check_store) {
                goToCheckCarGoods(activity);
            } else if (item.getImageName() == R.string.menu_send_load) {
                goToCarSend(activity);
            } else if (item.getImageName() == R.string.menu_check_store_) {
                goToCheckCarGoodsAdd(activity);
            }
            else if (item.getImageName() == R.string.menu_print_test) {
                printTest(activity);
            }
            else if (item.getImageName() == R.string.menu_print_fragile) {
                ptrintFraile(activity);
            }
            else {
                activity.startActivity(new Intent(activity, item.getaClass()));
            }
        }
    }

    private static void ptrintFraile(final Context context) {
        // The connection flag is checked on the calling thread, so the toast is shown directly
        // here rather than posted as in printTest.
        if (!BaseApplication.isPrinterConnected) {
            MyToast.show(getContext(), "请先连接打印机");
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // Only the ZK connection type prints; for other types the thread ends without
                // printing, yet the dialog below is still shown.
                if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
                    ZkPrinter zkPrinter = new ZkPrinter();
                    zkPrinter.ptrintFraile(2);
                }
            }
        }.start();
         // The dialog needs a context that can show windows, so callers pass the activity. It
         // closes after a fixed 2000 ms rather than when printing finishes, and the isShowing
         // check skips the dismiss if it is already closed.
         final SpotsDialog mLoadingView = new SpotsDialog(context, "标签打印中...");
         mLoadingView.show();
         postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     if (mLoadingView.isShowing()) {
                         mLoadingView.dismiss();
                     }
                 }
             }, 2000);
    }

    private static void printTest(final Activity activity) {
        new Thread(

                new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the new thread, so the toast is posted to the handler
                        // rather than shown here.
                        if (!BaseApplication.isPrinterConnected) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.show(getContext(), "请先连接打印机");
                                }
                            });
                            return;
                        }
                        PrintDataServiceGet printData = initPrintDatas();
                        if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
                            // The sample data reaches BaseApplication only for the ZK connection
                            // type; with any other type nothing is handed over and no message
                            // appears.
                            BaseApplication.setmPrinteData(printData);
                        }
                    }
                }).start();
    }
    /**
     * 初始化定单打印数据
     */
    private static PrintDataServiceGet initPrintDatas() {
        // These are fixed sample values flagged with setTest(true), and printTest is their only
        // caller.
        PrintDataServiceGet printData = new PrintDataServiceGet();
        printData.setAcceptDateTimeFormat("2016-6-6");
        printData.setDeliveryStationName("测试收货站点");
        printData.setIntrustPhone("13888888888");
        printData.setIntrustPerson("测试");
        printData.setWaybillID(1234567890);
        printData.setProductType("隔日达");
        printData.setPayType("到付");
        printData.setPackageCount(9999);
        printData.setIsNotification(true);
        printData.setReceiveMarketName("测试区域");
        printData.setReceivePhone("13888888888");
        printData.setAcceptStationName("测试发货站点");
        printData.setReceivePerson("测试");
        printData.setReceiveAddress("测试收货地址");
        printData.setTest(true);
        return  printData;
    }

    private static void goToCarSend(Activity activity) {
        Intent intent = new Intent(activity, CarLoadingInfoActivity.class);
        // CarLoadingInfoActivity is also opened by goToCarLoading; only the Intent action string
        // differs between the two launches.
        intent.setAction("INTENT_ACTION_SEND_GOODS_ACTIVITY");
        activity.startActivity(intent);
    }


    private static void goToCheckCarGoods(Activity activity) {
        Intent intent = new Intent(activity, CarInOrCheckWarehouseActivity.class);
        // goToCarOuting and goToCheckCarGoodsAdd open the same screen; the action string is the
        // only difference between the three.
        intent.setAction("INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY");
        activity.startActivity(intent);
    }

    private static void goToCheckCarGoodsAdd(Activity activity) {
        Intent intent = new Intent(activity, CarInOrCheckWarehouseActivity.class);
        intent.setAction("goToCheckCarGoodsAdd");
        activity.startActivity(intent);
    }

    private static void goToCarUppack(Activity activity) {
        // Started without an action, as goToSealup and goToCarGoodLoaded also do.
        activity.startActivity(new Intent(activity, CarUpackActivity.class));
    }

    private static void goToCarLoading(Activity activity) {
        Intent intent = new Intent(activity, CarLoadingInfoActivity.class);
        intent.setAction("INTENT_ACTION_LOODING_GOODS_ACTIVITY");
        activity.startActivity(intent);
    }

    private static void goToCarOuting(Activity activity) {
        Intent intent = new Intent(activity, CarInOrCheckWarehouseActivity.class);
        intent.setAction("INTENT_ACTION_IN_WAREHOUSE_ACTIVITY");
        activity.startActivity(intent);
    }

    private static void goToSealup(Activity activity) {
        activity.startActivity(new Intent(activity, CarSealUpInfoActivity.class));
    }

    private static void goToCarGoodLoaded(Activity activity) {
        activity.startActivity(new Intent(activity, CarGoodsLoadActivity.class));
    }
}
