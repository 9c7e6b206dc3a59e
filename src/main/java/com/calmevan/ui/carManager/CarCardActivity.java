/*
 * Lets a driver look up a vehicle's trip from the entered text and then check in at its
 * destination, but only when the phone's position passes a location check. A Baidu LocationClient
 * keeps Latitude, mLocation and city current: it is started on resume once location permission is
 * held and stopped on pause. Its listener posts each fix to mHandler, which updates the address
 * line and closes the loading dialog. getPoint fills the card and stores ID, xy and endStation
 * from the server reply. doPoint then checks the position against xy, or the city against
 * endStation when xy is absent, before sending ID.
 */
package com.calmevan.ui.carManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @className: CarCardActivity
 * @classDescription: 车卡打卡
 */
public class CarCardActivity extends BaseCarActivity {
    private EditText editText;
    private Button search_btn, submit_btn;
    private TextView car_no;//车牌号
    private TextView CapacityName;//空/重车
    private TextView StartStation;//起点
    private TextView EndStation;//终点
    private TextView OutboundDateTime;//出场时间
    /**
     * Record id from the last successful search. 0 means nothing is loaded, which doPoint rejects,
     * and a failed search sets it back to 0.
     */
    private int ID = 0;
    /**
     * what codes that the location listener posts to mHandler, one for a usable fix and one for a
     * failed fix.
     */
    private static final int DISS_MISS_DIALOG = 1230;
    private static final int LOCATION_FAILED = 1240;
    /**
     * Latest fix in degrees, written by the location listener. Both stay 0 until a fix arrives,
     * and doPoint reads 0 as no position.
     */
    private double Latitude;//纬度
    private double mLocation;//经度
    private LocationClient mLocationClient;
    private SpotsDialog mLoadingView;
    /**
     * Set by mHandler on the first location message, so the delayed dialog dismissal is scheduled
     * only once.
     */
    private boolean located = false;
    private TextView tvLocation;
    /**
     * City name from the last fix. doPoint drops its last character before comparing it with
     * endStation.
     */
    private String city = "";//定位返回的城市
    /**
     * Destination coordinate pair as "a,b" text from the search reply. If it is null, empty or the
     * text "null", doPoint uses only the city check.
     */
    private String xy = "";
    private String endStation = "";

    @Override
    protected void setTitleMessage(TextView mTvTitle) {
        mTvTitle.setText("进港点到");
    }

    @Override
    protected void initView() {
        // init() must run after the layout is set because it finds views in it, and before the
        // listeners below use search_btn and submit_btn.
        setContentView(R.layout.car_card_activity);
        // initLocation later replaces this dialog, so search and check-in reuse the dialog built
        // there.
        mLoadingView = new SpotsDialog(this,"努力加载中...");
        //初始化控件
        init();
        //查询监听
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed, so input made only of spaces hits getPoint's
                // empty check.
                String licence = editText.getText().toString().trim();
                getPoint(licence);
            }
        });
        //打卡监听
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the ID kept from the last search. doPoint itself rejects 0.
                doPoint(ID);
            }
        });

        // Creates mLocationClient and registers its listener. requestLocation, reached from
        // onResume through checkPermission, needs this client to exist.
        initLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, because onPause stops the client and the permission can change
        // while the activity is in the background.
        checkPermission();
    }

    /**
     * Starts location at once when fine location is granted. Otherwise it requests the permission
     * with request code 1, and onRequestPermissionsResult starts location once the permission is
     * granted.
     */
    private void checkPermission() {
        List permissionList = new ArrayList();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, (String[]) permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            requestLocation();
        }
    }

    //车卡打卡逻辑
    private void doPoint(int id) {
        Log.i("calmevan","zm-wq---数据--"+Latitude);
        //计算目的站坐标与当前位置的距离,超过1.2Km不让打卡;没有目的站坐标时只校验所在城市

        if (xy == null || xy.length() == 0 || xy.equals("null")){
            // With no destination coordinates, check-in is allowed by city alone. An empty city
            // means no fix has supplied one yet.
            if (city == null || city.length() == 0) {
                PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this, "错误", "请重新进入再试");
                return;
            }
            // Drops the city's last character, for example "杭州市" becomes "杭州". The result must
            // equal the end-station text before its first 百. city has at least one character here,
            // so the substring bounds are valid.
            String substring = city.substring(0, city.length() - 1);
            // Uses the end-station text before its first 百. A name without 百 counts as a mismatch.
            if (endStation == null || endStation.indexOf("百") < 0 || !endStation.substring(0, endStation.indexOf("百")).equals(substring)) {
                PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this, "错误", "您不在目的站所在的城市,请稍后进入再试");
                return;
            }
        } else {
            // Both values are 0 until the first callback writes them. In that case only the city
            // can be compared, and a missing city stops here.
            if (Latitude == 0 || mLocation == 0) {
                //如果定位失败，先校验所在城市
                if (city != null && city.length() > 0) {
                    String substring = city.substring(0, city.length() - 1);
                    if (endStation == null || endStation.indexOf("百") < 0 || !endStation.substring(0, endStation.indexOf("百")).equals(substring)) {
                        PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this, "错误", "您不在目的站所在的城市,请稍后进入再试");
                        return;
                    }
                } else {
                    PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this, "错误", "获取城市坐标失败,请重新进入再试");
                    return;
                }
            }
            // Splits xy on the comma. split[1] goes in as getDistance's first argument and
            // split[0] as its second, measured against the current Latitude and mLocation. A pair
            // without a comma, or a part that is not a number, throws here.
            String[] split = xy.split(",");
            String longitude = split[1];
            String latitude = split[0];

            double distance = getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude), Latitude, mLocation);
            // The limit is 1200 m. For example, two points 0.01° of latitude apart on the same
            // longitude measure 1113.2 m and pass.
            if (distance > 1200) {
                PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this, "错误", "您不在打卡范围内,请稍后再试");
                return;
            }
        }

        // Checked after the location checks, so a missing record is reported only once the
        // position has been accepted.
        if (id == 0){
            PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this,"错误","获取数据失败,请重新进入再试");
            return;
        }
        // The dialog is closed in onNext, onError or onCompleted.
        mLoadingView.show();
        HashMap<String,Object> map = new HashMap<>();
        // The server key is "licence", but the value sent is the numeric ID, not the entered text.
        map.put("licence",id);

        // Results are observed on the main thread so the callbacks can touch the dialog and the
        // alerts.
        new SiteService()
                .getDoPoint(map,CarCardActivity.this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarCardBean>() {
                    @Override
                    public void onCompleted() {
                        Log.i("zm-----3----","----->");
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception with no message is shown as a network timeout. Any other
                        // message is shown as it is.
                        if (StringUtils.isEmpty(e.getMessage())){
                            PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this,"超时","网络超时，请重新提交");
                        }else {
                            PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this,"错误",e.getMessage());
                        }
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onNext(CarCardBean CarCardBean) {
                        mLoadingView.dismiss();
                        Log.i("observeOn------->", CarCardBean.toString());
                        PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this,"提示","打卡成功");
                    }
                });
    }

    /**
     * 根据两个经纬度获取实际距离
     *
     * @param lat1 纬度1
     * @param lng1 经度1
     * @param lat2 纬度2
     * @param lng2 经度2
     * @return 米
     */
    private double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula on a sphere of radius 6378.137 km. s is the central angle in radians,
        // which is turned into km, rounded to four decimals (0.1 m) and returned in metres.
        // Example: lat1 30.00 and lat2 30.01 on the same longitude give a ≈ 0.00017453 rad and s ≈
        // 1.1132 km, so the result is 1113.2.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math
                .sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137;
        s = Math.round(s * 10000) / 10000.0;
        return s * 1000;
    }

    private double rad(double d) {
        // Degrees to radians, for example 180 becomes π.
        return d * Math.PI / 180.0;
    }

    //开始定位
    private void requestLocation() {
        // High-accuracy mode, bd09ll coordinates, one fix every 1000 ms, address lookup so getCity
        // and getAddress have data, and GPS on. Because the 1000 ms span repeats, mHandler keeps
        // receiving messages after the first.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        // Called on each resume that holds the permission. onPause stops the client again.
        mLocationClient.start();
    }

    //权限申请回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 from checkPermission is handled.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    // Any denied permission opens the system location settings and closes this
                    // activity, so check-in is never reached without location permission.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            MyToast.show(this, "请允许程序使用定位服务");
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                            finish();
                            return;
                        }
                    }
                    // Every permission was granted, so location starts here instead of in
                    // checkPermission.
                    requestLocation();
                } else {
                    // No results came back, so location is not started.
                    MyToast.show(this, "发生了错误");
                }
                break;
            default:
        }
    }

    private final int GPS_REQUEST_CODE = 6210;

    private void initLocation() {
        // Shown until the first location message. mHandler then dismisses it one second later.
        mLoadingView = new SpotsDialog(this, "正在获取定位信息...");
        mLoadingView.show();
        // Built with the application context. requestLocation sets its options and starts it
        // later.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Overwritten on every callback, failed ones included, so doPoint reads whatever
                // the last callback delivered.
                Latitude = bdLocation.getLatitude(); //获取纬度信息
                mLocation = bdLocation.getLongitude(); //获取经度信息
                city = bdLocation.getCity();//获取城市信息
                Message msg = Message.obtain();
                // A coordinate equal to Double.MIN_VALUE marks a failed fix. Only a usable fix
                // puts the address text into msg.obj.
                if (Latitude != Double.MIN_VALUE && mLocation != Double.MIN_VALUE) {
                    msg.obj = bdLocation.getAddress().address;
                    msg.what = DISS_MISS_DIALOG;
                } else {
                    msg.what = LOCATION_FAILED;
                }
                // Passes the result to mHandler, so tvLocation and the dialog are changed on the
                // thread the handler was built on.
                mHandler.sendMessage(msg);
                Log.i("guoqing", Latitude + "----" + mLocation);
                Log.i("guoqing", city + "--" + bdLocation.getDistrict() + "--" + bdLocation.getStreet() + "--" + bdLocation.getAddress().address);
            }
        });


    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISS_MISS_DIALOG:
                    // The success toast appears only for the first location while the loading
                    // dialog is still up. Later periodic updates refresh the address text silently.
                    if (!located && mLoadingView != null && mLoadingView.isShowing()) {
                        if (msg.obj != null) {
                            MyToast.show(CarCardActivity.this, "定位成功:" + ((String) msg.obj));
                        }
                    }
                    break;
                case LOCATION_FAILED:
                    MyToast.show(CarCardActivity.this, "定位失败,请确保GPS与网络处于开启状态！");
                    tvLocation.setText("定位失败！");
                    break;
            }
            // Any message that carries an address refreshes tvLocation. A failure message has no
            // obj, so the failure text stays.
            if (msg.obj != null) {
                tvLocation.setText("当前位置:" + ((String) msg.obj));
            }
            // The first message, success or failure, closes the loading dialog one second later.
            if (!located) {
                located = true;
                // postDelayed is the handler's own method, so the dismissal runs on the same
                // thread as handleMessage.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                }, 1000);
            }
        }
    };

    private void init() {
        // Looks up every view the listeners and result callbacks use. It must run before any of
        // them fire.
        editText = findViewById(R.id.editText);
        search_btn = findViewById(R.id.search_btn);
        submit_btn = findViewById(R.id.submit_btn);
        car_no = findViewById(R.id.car_no);
        CapacityName = findViewById(R.id.CapacityName);
        StartStation = findViewById(R.id.StartStation);
        EndStation = findViewById(R.id.EndStation);
        OutboundDateTime = findViewById(R.id.OutboundDateTime);
        tvLocation = findViewById(R.id.tv_location);
    }

    /**
     * @description 获取打卡信息
     */
    private void getPoint(String licence) {
        // licence arrives trimmed from the search button. An empty string stops here, before any
        // request is made.
        if (licence.length() == 0) {
            PopuAlertWindow.popuWinAlertSuccess(this, "提示", "请输入内容");
            return;
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes the keyboard so the result card and the dialog are not covered by it.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        mLoadingView.show();
        HashMap<String,Object> map = new HashMap<>();
        map.put("licence",licence);
        // Sent as "longitude,latitude", with mLocation first. Before any fix this is "0.0,0.0".
        map.put("Coordinate",mLocation+","+Latitude);
        // A new SiteService is built for each request, and its reply is observed on the main
        // thread.
        new SiteService()
                .getCard(map,CarCardActivity.this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarCardBean>() {
                    @Override
                    public void onCompleted() {
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isEmpty(e.getMessage())){
                            PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this,"超时","网络超时，请重新提交");
                        }else {
                            PopuAlertWindow.popuWinAlertSuccess(CarCardActivity.this,"错误",e.getMessage());
                        }
                        mLoadingView.dismiss();
                        // The shown text is cleared and ID is reset, so doPoint refuses to submit.
                        // xy and endStation keep the values from the last successful search.
                        ID = 0;
                        car_no.setText("");
                        CapacityName.setText("");
                        StartStation.setText("");
                        EndStation.setText("");
                        OutboundDateTime.setText("");
                    }

                    @Override
                    public void onNext(CarCardBean CarCardBean) {
                        mLoadingView.dismiss();
                        // The check-in button becomes visible only after a successful lookup.
                        submit_btn.setVisibility(View.VISIBLE);
                        car_no.setText(CarCardBean.getNO());//车牌号
                        CapacityName.setText(CarCardBean.getCapacityName());//空/重车
                        StartStation.setText(CarCardBean.getStartStation());//起点
                        EndStation.setText(CarCardBean.getEndStation());//终点
                        OutboundDateTime.setText(CarCardBean.getOutboundDateTime());//出场时间
                        // ID, xy and endStation are what doPoint checks. They are replaced
                        // together on each successful search.
                        ID = CarCardBean.getID();
                        xy = CarCardBean.getCoordinate();
                        endStation = CarCardBean.getEndStation();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic fixes while the screen is not in front. onResume starts them again
        // through checkPermission.
        mLocationClient.stop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        mLoadingView.dismiss();
        super.onDestroy();
        //将此Activity从管理器中移除
        AppManager.getAppManager().removeActivity(this);
    }
}
