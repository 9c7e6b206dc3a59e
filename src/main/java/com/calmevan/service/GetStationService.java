/*
 * Runs as a started service that, once asked to start, fetches stations and areas from the server
 * about every ten seconds and stores them locally. A start intent with the extra set to true
 * schedules a task on the shared static Timer: after a five-second delay, and then ten seconds
 * after each run ends, it formats the current system time and sends an UpdateStation request and
 * an UpdateArea request with it. Each successful response is parsed with Gson and saved through
 * BTDao only when its Data list is not empty. An intent without the extra, or with it set to
 * false, cancels the timer, replaces it with a fresh one and stops the service.
 */
package com.calmevan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calmevan.data.db.BTDao;
import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.StationModel;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.SystemTimeUtils;
import com.calmevan.utils.UIUtils;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每隔十秒钟重新获取一次站点和区域数据
 */

public class GetStationService extends Service {

    /**
     * Static, so a stop intent reaches a timer that was scheduled by an earlier start, even when a
     * new service instance handles the stop.
     */
    private static Timer timer = new Timer();
    private static final String TAG = "GetStationService";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "执行了startcommand");
        // When the system restarts the service with a null intent, neither branch runs, so nothing
        // is scheduled until a start intent arrives again.
        if (intent != null) {
            // A missing extra defaults to false and is handled the same as a stop request.
            boolean isStart = intent.getBooleanExtra("GET_STATION_SERVICE_EXTRA_IS_START", false);
            if (isStart) {
                // 每十秒钟重新获取一次站点和区域
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        Log.d(TAG, "执行了run"+Thread.currentThread());
                        // Both requests in one run use the same time string. Timer runs its tasks
                        // one after another on a single background thread, so the requests are
                        // issued from that thread.
                        String systemTime = DateTimeUtils.getDate(SystemTimeUtils.getInstence().getmSystemTime());
                        getStationAPP(systemTime);
                        getAreaViewAllAPP(systemTime);
                    }
                }, 5000, 10000);
            } else {
                timer.cancel();
                // 已取消的Timer不能再次调度，换一个新的供下次启动使用
                timer = new Timer();
                stopSelf();
            }
        }
        return START_STICKY;  //当服务被销毁之后马上重启
    }

    @Override
    public boolean stopService(Intent intent) {
        Log.d(TAG, "暂停了获取站点服务");

        // A null intent returns true without calling the platform method.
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

    /**
     * 从服务器获取站点
     *
     * @param systemTime 本地时间
     */
    private void getStationAPP(String systemTime) {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Gson gson = new Gson();
                StationModel stationModel = gson.fromJson(json, StationModel.class);
                // An empty Data list leaves the stored stations untouched.
                if (stationModel.Data.size() > 0) {
                    //只保存站点，区域不保存
                    BTDao btDao = new BTDao(UIUtils.getContext());
                    btDao.saveStation(stationModel);
                }
                Log.d(TAG, "执行完成更新station");
            }

            // Failures and timeouts are dropped without logging; the next timer run about ten
            // seconds later sends the request again.
            @Override
            public void onFailure(SOAPHttpException error, String msg) {
            }

            @Override
            public void onTimeout(String msg) {
            }
        }, "UpdateStation", systemTime);
    }

    /**
     * 从服务器获取区域
     */
    private void getAreaViewAllAPP(String systemTime) {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Gson gson = new Gson();
                AreaModel areaModel = gson.fromJson(json, AreaModel.class);
                // An empty Data list leaves the stored areas untouched.
                if (areaModel.Data.size() > 0) {
                    BTDao btDao = new BTDao(UIUtils.getContext());
                    btDao.saveArea(areaModel);
                }
            }

            @Override
            public void onFailure(SOAPHttpException error, String msg) {
            }

            @Override
            public void onTimeout(String msg) {
            }
        }, "UpdateArea", systemTime);
    }
}
