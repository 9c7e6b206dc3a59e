/*
 * Builds a shared frame for tab fragments: onCreate inflates a title-bar layout once, fills its
 * container with the subclass's initView() result and shows the stored user name and station, and
 * onCreateView returns that same view. The bar also carries a clock redrawn every second between
 * onStart and onStop. It has a printer icon driven by saved device preferences and by Bluetooth
 * events on RxBus, and a popup menu of five tools: version check, server test, contacts, site
 * reset and log upload. Subclasses supply initView and may override initData, which runs after the
 * frame is built and again after a successful log upload. Both Rx subscriptions are released in
 * onDestroy.
 */
package com.calmevan.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.backData.GetServiceTimeInfo;
import com.calmevan.data.model.LoginModel;
import com.calmevan.event.EventBluetooth;
import com.calmevan.service.UploadService;
import com.calmevan.ui.LoginActivity;
import com.calmevan.ui.adapter.TitlePopuWindowAdapter;
import com.calmevan.ui.mineUI.CheckVersionActivity;
import com.calmevan.ui.mineUI.ContactMangerActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DataHelper;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.SPUtil;
import com.calmevan.utils.UIUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.DividerItemDecoration;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.RxBus;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseFragment extends Fragment {
    /**
     * Preference keys that setPrinterView reads for the last printer used; absent keys fall back
     * to empty strings and type 0.
     */
    private static  final  String lastDeviceName = "lastDeviceName";
    private static  final  String lastDeviceAddress = "lastDeviceAddress";
    private static  final  String lastDeviceType = "lastDeviceType";
    /**
     * Device type value that checkPrinterConnect treats as a ZK printer.
     */
    private static final  int BULEDEVICE_ZK = 2;
    protected TextView mTvTitle;
    protected TextView mTvTime;
    protected ImageButton mFavorBtnAdd;
    protected FrameLayout mContentContainer;
    private View view;
    private TextView mTvUserName, mTvStation;
    private View mLlUser;
    protected ImageView mIvBluetooth;
    private SPUtil spUtil;
    private String btDeviceAddress;
    private String btDeviceName;
    private int btDeviceType;
    private Timer mTimer;
    protected Activity mActivity;
    private SpotsDialog mSpotsDialog;
    private AlertDialog mDialog;
    /**
     * Accumulates the log text in showInfo; it is reset to empty at each call, so repeated uploads
     * never carry old content.
     */
    private String strLog = "";
    private Subscription mBusSubscription;
    private Subscription mTestServiceSubscription;

    /**
     * The image, text and listener arrays are index-aligned: entry i of each forms menu row i, so
     * all three must keep the same length and order.
     */
    private int[] item_image_id={
            R.drawable.pic_item,
            R.drawable.pic_item,
            R.drawable.pic_item,
            R.drawable.pic_item,
            R.drawable.pic_item
    };
    private String[] item_text={
            "版本检测",
            "测试服务器",
            "常用联系人管理",
            "更新站点",
            "上传日志",
    };

    private View.OnClickListener[] onClickListeners;
    /**
     * Built by initPopupWindow during onCreate; every menu listener dismisses it before acting.
     */
    private PopupWindow pw;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Inflated with no parent and kept for the life of the fragment; onCreateView hands back
        // this one instance.
        view = View.inflate(BaseApplication.getContext(), R.layout.tab_controller, null);
        // mDialog serves the log upload, while mSpotsDialog, created further down, serves the
        // server test.
        mDialog = new SpotsDialog(getActivity(),"正在加载...");
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        spUtil = new SPUtil(BaseApplication.getContext());
        mTvTime = (TextView) view.findViewById(R.id.home_time);
        mIvBluetooth = (ImageView) view.findViewById(R.id.iv_bluetooth);

        mLlUser = view.findViewById(R.id.tab_ll_userinfo);
        mLlUser.setVisibility(View.VISIBLE);
        mLlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLoginDialog();
            }
        });
        initPrintView();
        mFavorBtnAdd = (ImageButton) view.findViewById(R.id.pop_up_window);
        mContentContainer = (FrameLayout) view.findViewById(R.id.fra_layout);
        // Subclass content is built here, during onCreate, so initView runs before onCreateView
        // and must return a view that has no parent.
        mContentContainer.addView(initView());
        mTvUserName = (TextView) view.findViewById(R.id.tab_tv_username);
        mTvStation = (TextView) view.findViewById(R.id.tab_tv_station);
        // A null result leaves the name and station views with their layout text.
        LoginModel loginModel = (LoginModel) DataHelper.getDeviceData(BaseApplication.getContext(), "USER_INFO");
        if(loginModel!=null){
            mTvUserName.setText(loginModel.getUserName());
            String station = CommonUtils.getDeliveryStation(loginModel.StationID);
            mTvStation.setText(station);
        }
        // Runs after the frame and user info are set up, but before mSpotsDialog and the popup
        // menu exist.
        initData();
        mSpotsDialog = new SpotsDialog(mActivity,"努力加载中...");
        //初始化设置
        onClickListeners = new View.OnClickListener[item_image_id.length];

        //点击监听:版本检测
        onClickListeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                startActivity(new Intent(getActivity(), CheckVersionActivity.class));
            }
        };
        //点击监听:测试服务器
        onClickListeners[1] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                testService();
            }
        };
        //点击监听:常用联系人管理
        onClickListeners[2] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                startActivity(new Intent(getActivity(), ContactMangerActivity.class));
            }
        };
        //点击监听:更新站点
        onClickListeners[3] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                goToAlertDialog();
            }
        };
        //点击监听:上传日志
        onClickListeners[4] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                // The log text is also written to logcat before it is uploaded.
                String s = showInfo();
                Log.i("zhou","日志:"+s);
                strToService(s);
            }
        };
        // Must follow the listener setup above, because the adapter receives the filled
        // onClickListeners array; the listeners in turn rely on pw, which exists once this
        // returns.
        initPopupWindow();
        //为popupwindow绑定popupwindow的点击事件
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.pop_up_window);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the menu is open closes it; otherwise the window is dimmed to 0.8
                // alpha and the menu is shown, and the dismiss listener later restores full alpha.
                if (pw.isShowing()) {
                    pw.dismiss();
                } else {
                    changeWindowAlpha(0.8f);//设置透明
                    popupWindowShow(v);
                }
            }
        });
        // Saved printer preferences are read off the main thread; checkPrinterConnect then decides
        // the icon state.
        new Thread(){
            @Override
            public void run() {
                setPrinterView();
            }
        }.start();
    }

    //Json
    private void strToService(final String s) {
        // Sends the log text as the UploadLog call. A Status of 200 dismisses the dialog after 500
        // ms and reruns initData, while an unparsable reply dismisses it at once.
        mDialog.show();
        final SOAPHttpUtils httpUtils = new SOAPHttpUtils();
        httpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                     JSONObject json = new JSONObject(result);
                     int status = json.getInt("Status");
                     if(status == 200){
                         UIUtils.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 mDialog.dismiss();
                                 initData();
                             }
                         },500);
                     }
                 }catch (Exception e){
                     mDialog.dismiss();
                 }
            }

            @Override
            public void onFailure(SOAPHttpException ex, final String strMsg) {
                // Failure and timeout both dismiss the dialog and show a toast through
                // UIUtils.post; a timeout shows the message passed by the callback, a failure
                // shows a fixed text.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                                MyToast.show(getActivity(),"提交失败");
                            }
                        });
                    }
                });
            }
            @Override
            public void onTimeout(final String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                                MyToast.show(getActivity(),strMsg);
                            }
                        });
                    }
                });
            }
        },"UploadLog",s);
    }

    /**
     * Reads the whole log file line by line and returns it with each line ended by a newline, so
     * lines a and b give a, newline, b, newline. A missing file prints a stack trace and returns
     * an empty string.
     */
    private String showInfo(){
        // 日志由 MyLog 经 LogFileUtils2 写入 (外部 files/Logs/0_log.txt)
        File file = new File(BaseApplication.getContext().getExternalFilesDir("Logs"), "0_log.txt");
        FileInputStream f = null;
        strLog = "";
        try {
            f = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(f,"UTF-8");
            BufferedReader bf = new BufferedReader(reader);
            String s ="";
            while ((s = bf.readLine())!=null){
                strLog = strLog + s + "\n";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only the file stream is closed here; closing it releases the file the reader
            // wrappers read from.
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strLog;
    }
    /**
     * 蓝牙打印连接
     */

    private void initPrintView(){
        // An EventBluetooth of a connected printer marks the printer as connected and shows the
        // icon. connectType is set to ZK only for ZK events; other events leave it as it was.
        mBusSubscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Objects of other types on the shared bus are ignored.
                if (o instanceof EventBluetooth) {
                    EventBluetooth evenetBluetooth = (EventBluetooth) o;
                    if(evenetBluetooth.connectType == EventBluetooth.ConnectType.ZK){
                        BaseApplication.connectType = EventBluetooth.ConnectType.ZK;
                    }
                    if (evenetBluetooth.isConnected){
                        BaseApplication.isPrinterConnected = true;
                        // The name and address are kept only in fields here; nothing in this class
                        // writes them back to the preferences that setPrinterView reads.
                        BaseFragment.this.btDeviceName = evenetBluetooth.deviceName;
                        BaseFragment.this.btDeviceAddress = evenetBluetooth.deviceAddress;
                        preformBluetoothConnect();
                    }
                }
            }
        });
    }

    /**
     * Loads the last printer's address, name and type; empty or zero defaults make
     * checkPrinterConnect hide the icon.
     */
    private void setPrinterView() {
        //进来先看下上次有没有连接
        btDeviceAddress = spUtil.getString(lastDeviceAddress, "");
        btDeviceName = spUtil.getString(lastDeviceName, "");
        btDeviceType = spUtil.getInt(lastDeviceType,0);
        checkPrinterConnect();
    }

    private void checkPrinterConnect() {
        // A missing address or name, or type 0, hides the icon. Type 2 with the app-wide connected
        // flag already true keeps ZK as the connection type and shows the icon. Any other case
        // clears the flag and hides the icon; for example, saved type 2 while the flag is false
        // ends hidden with the flag false.
        if (("".equals(btDeviceAddress)) || ("".equals(btDeviceName))) {
            mIvBluetooth.setVisibility(View.GONE);
        }else{
            if (btDeviceType == 0) {
                mIvBluetooth.setVisibility(View.GONE);
            }else{
                // This branch only restores state for a connection the app already reports; it
                // opens no Bluetooth connection itself.
                if (btDeviceType == BULEDEVICE_ZK && BaseApplication.isPrinterConnected) {
                    BaseApplication.mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                    BaseApplication.isPrinterConnected = true;
                    BaseApplication.connectType = EventBluetooth.ConnectType.ZK;
                    preformBluetoothConnect();
                }else {
                    BaseApplication.isPrinterConnected = false;
                    preformBluetoothDisConnect();
                }
            }
        }
   }

    private void preformBluetoothDisConnect() {
        // Both icon helpers run the change through runOnUiThread, because callers such as
        // setPrinterView may run off the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvBluetooth.setVisibility(View.GONE);
            }
        });
    }

    private void preformBluetoothConnect() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvBluetooth.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 去登陆页
     */
    private void gotToLogin() {
        // Login is started before the host activity finishes; the upload service is flagged to
        // stop and the saved car values are reset in between.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        UploadService.isStopServer = true;
        clearCarSP();
        getActivity().finish();
    }
    /**
     * 清空车辆SP数据
     */
    private void clearCarSP() {
        // -1 is written to each car key as its cleared value.
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_ID", -1);
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_IOTYPEID", -1);
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_STATUS", -1);
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_USER_ID", -1);
    }

    /**
     * Confirm leads to gotToLogin; cancel only closes the dialog.
     */
    private void goToLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotToLogin();
                dialog.dismiss();
            }
        }).setTitle("重新登陆").setMessage("是否重新登陆？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    private void testService() {
        mSpotsDialog.show();
        // Success is reported only from onCompleted; emitted values are ignored, and an error
        // shows the failure popup. Both paths dismiss the loading dialog, and the subscription is
        // kept so that onDestroy can cancel a check still pending.
        mTestServiceSubscription = SiteService.getInstants().getServiceTime(getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetServiceTimeInfo>() {
                    @Override
                    public void onCompleted() {
                        PopuAlertWindow.popuWinAlertSuccess(mActivity, "恭喜", "成功连接到服务器");
                        mSpotsDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PopuAlertWindow.popuWinAlertSuccess(mActivity, "错误", "连接到服务器失败");
                        mSpotsDialog.dismiss();
                    }

                    @Override
                    public void onNext(GetServiceTimeInfo getServiceTimeInfo) {

                    }
                });
    }

    /**
     * 重置确认：重新登录后重新初始化站点数据
     */
    private void goToAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the preference flag is set here; the toast tells the user that it applies
                // after signing in again.
                new SPUtil(getActivity().getApplicationContext()).putBoolean("First_boot_app19", true);
                MyToast.show(getActivity(),"重置成功，重新登录之后生效");
                dialog.dismiss();
            }
        }).setTitle("重置").setMessage("是否重置？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /*
    显示弹窗
     */
    private void popupWindowShow(View v) {

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The menu's x is the screen width minus the anchor's measured width minus dp2px(73), and
        // its y is dp2px(64) from the top. With a 1080-pixel screen, a 96-pixel button and
        // dp2px(73) of 219, x is 765.
        int weight = UIUtils.dp2px(73);
        int height = UIUtils.dp2px(64);
        Point point = new Point();
        //通过Point获取屏幕的宽度
        wm.getDefaultDisplay().getSize(point);
        pw.showAtLocation(v, Gravity.NO_GRAVITY, point.x - v.getMeasuredWidth() - weight, height);
    }
    /*
    修改及恢复窗口透明度
     */
    private void changeWindowAlpha(float v) {
        // Dims the whole activity window: it is called with 0.8 when the menu opens and with 1
        // from the dismiss listener.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = v;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
    }
    /*
    创建popupwindow并设置弹窗
     */
    private void initPopupWindow() {

        // A one-column grid gives a vertical list whose rows come from the three index-aligned
        // arrays.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_up_window, null);
        RecyclerView rv = (RecyclerView) popupView.findViewById(R.id.rv_pw);
        rv.setLayoutManager(new GridLayoutManager(getActivity(),1));//竖向列表
        rv.setAdapter(new TitlePopuWindowAdapter(item_image_id,item_text,onClickListeners));
        rv.addItemDecoration(new DividerItemDecoration(getActivity(),1));//绘制分割线
        //创建弹窗
        pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置弹窗背景
        Drawable drawable = getResources().getDrawable(R.drawable.popupwindow_bg);
        pw.setBackgroundDrawable(drawable);
        //设置焦点
        pw.setFocusable(true);
        //设置点击其他区域消失
        pw.setOutsideTouchable(true);
        //设置弹窗消失监听
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by menu item, button or outside tap, passes through
                // here and brings back full window alpha.
                changeWindowAlpha(1f);
            }
        });
    }

    @Override
    public void onStart() {
        // A cancelled Timer cannot be rescheduled, so each onStart creates a new one; it fires at
        // once and then every 1000 ms on its own thread until onStop cancels it.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
               showTime();
            }
        },0,1000);
        super.onStart();
    }

    private void showTime() {
        String time = DateTimeUtils.getDate(BaseApplication.getmSystemTime());
        // Drops everything from the first dot and turns each space into a line break, so a text
        // shaped like yyyy-MM-dd HH:mm:ss.SSS shows the date above the time.
        final String finalTime = time.split("\\.")[0].replace(" ", "\r\n");
        // The view update is handed to UIUtils.post rather than done on the timer thread.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mTvTime.setText(finalTime);
            }
        });
    }

    @Override
    public void onStop() {
        mTimer.cancel();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the RxBus listener and any pending server check; the clock timer is already
        // stopped in onStop.
        if (mBusSubscription != null && !mBusSubscription.isUnsubscribed()) {
            mBusSubscription.unsubscribe();
        }
        if (mTestServiceSubscription != null && !mTestServiceSubscription.isUnsubscribed()) {
            mTestServiceSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass result is discarded, and the view built in onCreate is returned each
        // time.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Optional hook run at the end of frame setup and again after a successful log upload.
     */
    protected void initData() {
    }

    /**
     * Supplies the content placed in the frame's container; it is called once, from onCreate.
     */
    protected abstract View initView();
}
