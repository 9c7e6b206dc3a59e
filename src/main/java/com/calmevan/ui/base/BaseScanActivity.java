/*
 * Re-syncs the app's notion of server time every 15 minutes while the activity is alive. onCreate
 * starts a background thread that calls requestSyncServerTime right away and then sleeps;
 * onDestroy interrupts that thread. Each sync sends a "ServerTime" SOAP request. On success it
 * stores the returned date string, parses it into epoch milliseconds, and saves that together with
 * the device's elapsed-realtime at that moment in preferences and in BaseApplication.
 */
package com.calmevan.ui.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.SPUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseScanActivity extends BaseActivity {

    private static final String TAG = "BaseScanActivity";

    /**
     * 60 * 15 * 1000 = 900000 ms, which is 15 minutes between syncs.
     */
    private static final long UPLOAD_SLEEP_TIME = 60 * 15 * 1000;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        UploadThread = new Thread(){
            @Override
            public void run() {
                super.run();
                // Checked only after each sleep ends, so an interrupt sent mid-sleep takes effect
                // once the current 15-minute wait runs out.
                while (!UploadThread.isInterrupted()){
                    requestSyncServerTime();
                    SystemClock.sleep(UPLOAD_SLEEP_TIME);
                }
            }
        };
        UploadThread.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadThread.interrupt(); }

    /**
     * Shared by onCreate, which creates and starts it, and onDestroy, which interrupts it; the
     * thread's own loop reads this field to test for interruption.
     */
    private Thread UploadThread;

    private static void requestSyncServerTime() { //同步服务器时间
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String dateTime = jsonObject.getString("Data");
                    SPUtil spUtil = (SPUtil) new SPUtil(BaseApplication.getContext());
                    // The raw string is saved before parsing, so a ParseException at the next step
                    // still leaves this value and the boot flag updated, while the time fields
                    // below stay as they were.
                    spUtil.putString(BaseApplication.instances.getString(R.string.last_reflash_time), dateTime);
                    spUtil.putBoolean("First_boot_app19", false);
                    //=========================================记录服务器初始的启动时间数据
                    Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(dateTime);
                    // The same sync moment is captured as both device uptime here and server epoch
                    // time below, so the two stored values can be used as a pair.
                    BaseApplication.mStartTime = SystemClock.elapsedRealtime(); //记录系统开始的时间，用于时间改变的减法运算
                    PreferencesUtils.putLong(BaseApplication.getContext(), "SYSTEM_TIME_START", SystemClock.elapsedRealtime());
                    Log.d(TAG, "date.getTime():" + date.getTime());
                    PreferencesUtils.putLong(BaseApplication.getContext(), "SYSTEM_TIME_SERVICE", date.getTime());
                    BaseApplication.setmSystemTime(date.getTime());

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(SOAPHttpException e, String errorMsg) {

            }

            @Override
            public void onTimeout(String timeoutMsg) {

            }
        }, "ServerTime");
    }
}
