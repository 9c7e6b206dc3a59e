/*
 * Shared constants for the app: preference and intent-extra keys, broadcast action strings,
 * user-facing loading messages, the log directory and download locations. Interface fields are
 * implicitly public static final, so each value is fixed when the interface is first loaded.
 * LOGDIR is built once from the external storage path at that time, with a trailing separator so
 * file names can be appended directly.
 */
package com.calmevan;

import android.os.Environment;

import java.io.File;

public interface APPConstants {

    /**
     * Copies BaseApplication.SERVICE_IP when FileService is first initialized, so a later
     * reassignment of BaseApplication.SERVICE_IP is not seen here, while this field itself stays
     * reassignable.
     */
    class FileService {
        public static String SERVICE_IP = BaseApplication.SERVICE_IP;
    }


    String NAMESPACE = "http://tempuri.org/";

    String LOADING_PRTINT = "标签打印中...";
    String LOADING_MESSAGE = "努力加载中...";
    String FAVOR_ITEM = "FAVOR_ITEM";

    String INTENT_ACTION_LOODING_GOODS_ACTIVITY = "INTENT_ACTION_LOODING_GOODS_ACTIVITY";
    String INTENT_CAR_LOADING_INFO_ACTIVITY = "INTENT_CAR_LOADING_INFO_ACTIVITY";
    String INTENT_ACTION_SEND_GOODS_ACTIVITY = "INTENT_ACTION_SEND_GOODS_ACTIVITY";
    String INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY = "INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY";
    /**
     * Unlike its neighbours, the value is not the constant's own name, so any receiver matching on
     * it must use this literal.
     */
    String INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY_ADD = "goToCheckCarGoodsAdd";
    String INTENT_ACTION_IN_WAREHOUSE_ACTIVITY = "INTENT_ACTION_IN_WAREHOUSE_ACTIVITY";

    String STATION_TYPE_ID = "STATION_ID";
    //出库的内容
    String SCANNO_EXTRA = "Scanno_Extra";

    String USER_INFO = "USER_INFO";

    //日志文件位置
    String LOGDIR = Environment.getExternalStorageDirectory() + File.separator + "calmevan" + File.separator;
    //广播接受扫码结果的广播字符串
    String SCAN_INFO_ACTION = "com.calmevan.Scanifo";
    //扫描服务的广播
    String ACTION_SCAN = "com.android.server.scannerservice.broadcast";
    //广播intent 内容的键值
    String INTENT_SCAN_DATA = "scannerdata";
    //扫描结果的请求码
    int SCAN_RESULT_CODE = 100;
    String CAR_SP_IOTYPEID = "CAR_SP_IOTYPEID";
    int USER_TYPE_ID = 9;

    /**
     * 存取用户信息相关
     */
    //出入库和状态id
    String CAR_SP_STATUS = "CAR_SP_STATUS";
    //司机Id
    String CAR_SP_ID = "CAR_SP_ID";
    //司机车牌号
    String CAR_SP_LICENSE_PLATE = "CAR_SP_LICENSE_PLATE";
    //司机登录id
    String CAR_SP_USER_ID = "CAR_SP_USER_ID";

    String BLUETOOTH_CONNECT = "com.calmevan.Bluetooth";

    /**
     * Preference key, so changing its text leaves any flag stored under the old key unread.
     */
    String FIRST_BOOT_APP = "First_boot_app19";

    String APK_URL = "http://apk.example:82/app/kf/app.apk";
    String APK_URL_NEW = "http://apk.example:82/app/vehicle/app.apk";
    String APP_VERSION = "APP_VERSION";

    String STR_CAR_SACN_INFO_TAB = "标签";
    String STR_CAR_SACN_INFO_BILL = "工作单";

    //服务器的时间
    String TIME_SERVER = "SYSTEM_TIME_SERVICE";
    //本地的时间
    String TIME_START = "SYSTEM_TIME_START";
    String GET_STATION_SERVICE_EXTRA_IS_START = "GET_STATION_SERVICE_EXTRA_IS_START";
}
