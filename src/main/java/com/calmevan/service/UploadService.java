/*
 * Sends offline-stored loading records to the server from a background worker thread while the
 * service runs. On each pass the worker reads every CarLoadingComitModel row through
 * DBManager.daoConfig2 and passes each row to commitCarLoading with a 100 ms pause between rows,
 * then waits six seconds before the next pass. A 200 ms control timer watches the static
 * isStopServer flag. Once it is set, the timer clears isCheckUnloadData and stops the service, and
 * the worker exits its loops. Rows are deleted from the table by the response callbacks, so only
 * records still waiting are read again.
 */
package com.calmevan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calmevan.data.db.DBManager;
import com.calmevan.data.db.UnloadDBHelper;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.utils.MyLog;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 离线上传服务
 */

public class UploadService extends Service {

    private static final String TAG = "ExampleService";
    /**
     * Static and volatile so any component or thread can request a stop; the worker and the 200 ms
     * timer both read it.
     */
    public static volatile boolean isStopServer = false;
    /**
     * While false, the worker's inner loop does not run and no rows are read. It is cleared here
     * by stopService and by the control timer.
     */
    public static volatile boolean isCheckUnloadData = true;
    private String REMARK = "离线上传";
    private Timer mtimer;
    private Thread mWorker;
    /**
     * Set only in onDestroy; volatile so the worker thread sees the change and leaves both loops.
     */
    private volatile boolean isDestroyed = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 将代办事项上传给服务器
     */
    private void commitCarLoading(final CarLoadingComitModel carLoadingComitModel) {
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils(5000);
        soapHttpUtils.isUnloadCommit = true;
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                // Only rows whose remark equals "离线上传" are deleted on success; any other row stays
                // in the table and is read and sent again on the next pass.
                if (StringUtils.isEquals(carLoadingComitModel.getRemark(), REMARK)) {
                    UnloadDBHelper.delete(carLoadingComitModel);
                }

            }

            @Override
            public void onFailure(SOAPHttpException error, String msg) {
                // The server refused the scan (a server error arrives as a timeout): the row is
                // deleted too, so it is not retried; only the waybill ID is logged.
                UnloadDBHelper.delete(carLoadingComitModel);
                MyLog.w("离线上传失败 单号：" + carLoadingComitModel.getWaybillID());
            }

            // The row is kept, so the next pass, about six seconds later, sends it again.
            @Override
            public void onTimeout(String msg) {
                Log.d(TAG, "上传超时");
            }
        }, "IO", carLoadingComitModel);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "开启服务");
        // A repeated start while the worker is still alive returns early, so no second worker or
        // timer is created.
        if (mWorker != null && mWorker.isAlive()) {
            return START_STICKY;
        }
        // A cancelled Timer cannot be scheduled again, and an old one left running would keep
        // polling, so it is cancelled and a new one is created below.
        if (mtimer != null) {
            mtimer.cancel();
        }
        // 1.开启一个线程去读取数据库
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Once isCheckUnloadData is false, this loop only sleeps 1 s per pass until
                // isStopServer is set or the service is destroyed; nothing here sets the flag back to true.
                while (!isStopServer && !isDestroyed) {
                    // 2.如果要执行再检测一下
                    while (isCheckUnloadData && !isDestroyed) {
                        try {
                            // 循环提取数据库
                            List<CarLoadingComitModel> all = x.getDb(DBManager.daoConfig2).selector(CarLoadingComitModel.class).findAll();
                            // A null result is skipped, and a database error only prints its stack
                            // trace; both cases still reach the six-second wait.
                            if (all != null) {
                                for (int i = 0; i < all.size(); i++) {
                                    CarLoadingComitModel carLoadingComitModel = all.get(i);
                                    commitCarLoading(carLoadingComitModel);
                                    Log.e(TAG, "执行了遍历操作");
                                    // 0.1s 提交一个数据
                                    SystemClock.sleep(100);
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // For example, 10 rows give 10 × 100 ms = 1 s of pauses plus this 6 s
                        // wait, so about 7 s pass between reads, plus any time spent sending.
                        SystemClock.sleep(6000);
                    }
                    SystemClock.sleep(1000);
                }
            }
        });
        mWorker.start();

        // 单独开启一个线程来控制start/stop
        mtimer = new Timer();
        mtimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The start intent is captured here, so the overridden stopService below clears
                // isCheckUnloadData again before asking the platform to stop this service. The
                // timer keeps polling until onDestroy cancels it.
                if (isStopServer) {
                    isCheckUnloadData = false;
                    stopService(intent);
                }
            }
        }, 0, 200);

        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent intent) {
        // Clearing the flag lets the worker leave its inner loop after the current pass, even when
        // the stop does not come through the timer.
        isCheckUnloadData = false;
        if (intent == null) {
            return true;
        } else {
            return super.stopService(intent);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancel the control timer and let the worker thread end after its current pass.
        isDestroyed = true;
        // mtimer is null when onStartCommand never ran, and the worker thread is not interrupted,
        // so it ends only after its current sleep.
        if (mtimer != null) {
            mtimer.cancel();
        }
        super.onDestroy();
    }
}
