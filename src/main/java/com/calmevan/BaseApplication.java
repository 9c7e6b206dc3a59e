/*
 * Application subclass that sets up process-wide services on start and holds shared static state:
 * crash and file logging, the xUtils runtime, a greenDAO session over a local SQLite file, the
 * login ticket, a server-aligned clock and a background label-print queue. getHandler, getContext
 * and getDaoSession return null until onCreate has run. Other code enqueues print jobs through
 * setmPrinteData, and the static PrintThread started in onCreate drains that list every half
 * second while isPrinterConnected is true, sending each job to the Bluetooth printer.
 */
package com.calmevan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;

import com.Log.CrashHandler;
import com.Log.LogFileUtils2;
import com.calmevan.data.model.LoginModel;
import com.calmevan.data.model.PrintData;
import com.calmevan.data.model.PrintDataServiceGet;
import com.calmevan.event.EventBluetooth;
import com.calmevan.gen.DaoMaster;
import com.calmevan.gen.DaoSession;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.SharedPreferenceUtil;
import com.jq.printer.JQPrinter;
import com.tencent.bugly.crashreport.CrashReport;
import com.zk.printer.ZkPrinter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

/**
 * 应用入口
 */

public class BaseApplication extends MultiDexApplication {

    //正式地址
    public static String SERVICE_IP = "http://pda.example:8087/android.asmx";

    public static BluetoothAdapter mBtAdapter;
    public static boolean isPrinterConnected = false;// 标识(蓝牙连接上并可以发送数据时为ture)

    public static boolean ISCELLPhone = false;//是否是正式环境,true,是正式环境  false 不是正式环境

    public static boolean isTest = false;//debug 模式

    public static List<Activity> mActivitys;
    public static String CURRENT_VERSION;

    public static BaseApplication instances;
    /**
     * Pending print jobs; every read and write synchronizes on this list, and both setmPrinteData
     * and PrintThread use that same lock.
     */
    private static LinkedList<PrintData> mPrinteData = new LinkedList<PrintData>();
    private static Handler mHandler;
    public static EventBluetooth.ConnectType connectType;
    /**
     * The JQ printer opened by the old home screen; ExpressPrint prints on it.
     */
    public static JQPrinter mJQprinter;
    /**
     * The login ticket (JSON with StationID ...), kept by setUserTicket.
     */
    public static String USERTICKET;
    public static LoginModel mLoginInfo = null;
    private DaoSession mDaoSession;
    public static Context mContext;
    public static String VERSION_MESSAGE = "";

    //蓝牙打印机
    private static Thread PrintThread = new Thread(new Runnable() {

        @Override
        public void run() {
            // Number of jobs seen in the previous round; they are removed from the head before new
            // work is counted. Example: round one sees 2 jobs and prints them while a third is
            // appended; round two removes the first 2 and total becomes 1, so the late job is
            // printed next.
            int total = 0;
            while (true) {
                LinkedList<PrintData> mPrintData = mPrinteData;
                synchronized (mPrintData) {
                    // 移除上一轮已处理的数据
                    for (int i = 0; i < total; i++) {
                        mPrinteData.remove();
                    }
                    total = mPrintData.size();
                }
                for (int index = 0; index < total; index++) {
                    if (isPrinterConnected == false) {
                        break;
                    }
                    PrintData printData;
                    synchronized (mPrintData) {
                        printData = mPrintData.get(index);
                    }

                    // Only this job type is printed; other PrintData entries are passed over, yet
                    // they are still removed in the next round.
                    if (printData instanceof PrintDataServiceGet) {
                        PrintDataServiceGet printData1 = (PrintDataServiceGet) printData;
                        ZkPrinter printerBase = new ZkPrinter(printData1);
                        printerBase.print(mBtAdapter.getAddress());
                    }

                }
                SystemClock.sleep(500);
            }

        }
    });
    private SQLiteDatabase db;


    @Override
    public void onCreate() {
        super.onCreate();

        if (!isTest) {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        }
        CrashHandler.getInstance().init(this);
        LogFileUtils2.init(this);
        instances = this;
        mContext = this;
        // Created in onCreate, which runs on the main thread, so work posted through getHandler
        // runs there.
        mHandler = new Handler();
        mActivitys = new ArrayList<>();

        x.Ext.init(this);
        x.Ext.setDebug(false);
        // A Thread can be started only once, and onCreate runs once per process, so this is its
        // single start.
        PrintThread.start();

        setDatabase();

    }

    // 设置用户信任票信息
    public static void setUserTicket(String ticket) {
        USERTICKET = ticket;
        // Persisted as well, so getUserTicket, which reads the stored copy rather than USERTICKET,
        // still returns it after the process restarts.
        SharedPreferenceUtil.getInstance().putUserTicket(ticket);
    }

    // 获取用户信任票信息
    public static String getUserTicket() {
        return SharedPreferenceUtil.getInstance().getUserTicket();
    }

    public static void setmPrinteData(PrintData printeData) {
        synchronized (mPrinteData) {
            mPrinteData.add(printeData);
        }
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String mUserName;
    public static String times = "";
    public static long mStartTime;
    private static long mSystemTime;

    public static long getmSystemTime() {
        // Reloads both saved values on every call, so a value passed to setmSystemTime is replaced
        // here. Example: TIME_START 10000, TIME_SERVER 1,000,000 and elapsedRealtime 15000 give
        // 1,005,000, the server time plus the time passed since. elapsedRealtime restarts at boot,
        // so the result holds only while the saved start comes from the current boot.
        mStartTime = PreferencesUtils.getLong(getContext(), APPConstants.TIME_START);
        mSystemTime = PreferencesUtils.getLong(getContext(), APPConstants.TIME_SERVER);
        return SystemClock.elapsedRealtime() - mStartTime + mSystemTime;

    }

    public static void setmSystemTime(long SystemTime) {
        mSystemTime = SystemTime;
    }

    private void setDatabase() {

        // 通过 DaoMaster 的内部类 DevOpenHelper，你可以得到一个便利的 SQLiteOpenHelper 对象。
        // 可能你已经注意到了，你并不需要去编写「CREATE TABLE」这样的 SQL 语句，因为 greenDAO 已经帮你做了。
        // 注意：默认的 DaoMaster.DevOpenHelper 会在数据库升级时，删除所有的表，意味着这将导致数据的丢失。
        // 所以，在正式的项目中，你还应该做一层封装，来实现数据库的安全升级。
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        DaoMaster mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }


}
