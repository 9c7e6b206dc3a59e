/*
 * Builds the settings tab and sends each entry to its action: opening the version, contact and
 * login screens, checking the server, resetting a stored flag, or logging out. initView inflates
 * the layout and wires a listener onto every view; initData only sets the inherited title.
 * testService is the one asynchronous path. It shows a loading dialog, subscribes to the
 * server-time request on the main thread and keeps the Subscription so that onDestroyView can
 * cancel it. Logging out sets UploadService's stop flag, clears the saved car values and finishes
 * the host activity.
 */
package com.calmevan.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.backData.GetServiceTimeInfo;
import com.calmevan.service.UploadService;
import com.calmevan.ui.base.BaseFragment;
import com.calmevan.ui.mineUI.AboutCalmevanActivity;
import com.calmevan.ui.mineUI.CheckVersionActivity;
import com.calmevan.ui.mineUI.ContactMangerActivity;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.SPUtil;
import com.calmevan.utils.UIUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;

import dmax.dialog.SpotsDialog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MineFragment extends BaseFragment {

    /**
     * Root of the inflated layout, returned by initView as the fragment's content view.
     */
    private LinearLayout mLayout;
    TextView mWoTxtVersion;
    TextView mTxtContactsManger;
    TextView mTtUploadLog;
    TextView mTxtNumalSetting;
    TextView mTxtAbout;
    Button mBtnExit;
    private TextView mTxtRest;
    /**
     * Created once in initView and reused by every testService call. It is shown before the
     * request and dismissed in both terminal callbacks.
     */
    SpotsDialog mSpotsDialog;
    /**
     * Held so onDestroyView can cancel a pending check. Each testService call overwrites it with
     * the newest subscription.
     */
    private Subscription mServiceSubscription;

    @Override
    protected View initView() {
        // Inflated with a null parent, so the root has no parent layout params until the fragment
        // attaches it.
        mLayout = (LinearLayout) View.inflate(BaseApplication.getContext(), R.layout.activity_setting, null);
        mWoTxtVersion = (TextView) mLayout.findViewById(R.id.wo_txt_version);
        mTxtContactsManger = (TextView) mLayout.findViewById(R.id.txt_contacts_manger);
        mTtUploadLog = (TextView) mLayout.findViewById(R.id.txt_upload_log);
        mTxtNumalSetting = (TextView) mLayout.findViewById(R.id.txt_numal_setting);
        mTxtAbout = (TextView) mLayout.findViewById(R.id.txt_about);
        mBtnExit = (Button) mLayout.findViewById(R.id.btn_exit);
        mTxtRest = (TextView) mLayout.findViewById(R.id.txt_reset_updatatime);
        mSpotsDialog = new SpotsDialog(mActivity,"努力加载中...");
        mWoTxtVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //版本信息
                goToCheckVersion();
            }
        });

        mTxtContactsManger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactManger();
            }
        });
        mTtUploadLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The general-settings entry runs the server connection check rather than opening a
        // screen.
        mTxtNumalSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testService();
            }
        });
        mTxtAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuilding();
            }
        });
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotToLogin();
            }
        });
        // The reset entry asks for confirmation before anything is written.
        mTxtRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAlertDialog();
            }
        });
        return mLayout;
    }

    /**
     * 检测服务器是否开启
     */
    private void testService(){
        // Shown first so the user sees progress while the request runs; onCompleted and onError
        // each dismiss it.
        mSpotsDialog.show();
        Observable<GetServiceTimeInfo> observable = SiteService.getInstants().getServiceTime(getContext());
        // observeOn moves the callbacks to the main thread because they show popups and dismiss
        // the dialog. No subscribeOn is set, so the thread the request runs on depends on the
        // Observable that SiteService returns.
        mServiceSubscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetServiceTimeInfo>() {
            @Override
            public void onCompleted() {
                // Success is reported on completion, not in onNext. For example, a stream that
                // emits one GetServiceTimeInfo and then completes shows the success popup once,
                // while one that emits and then errors shows the failure popup instead.
                PopuAlertWindow.popuWinAlertSuccess(mActivity,"恭喜","成功连接到服务器");
                mSpotsDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                PopuAlertWindow.popuWinAlertSuccess(mActivity,"错误","连接到服务器失败");
                mSpotsDialog.dismiss();
            }

            @Override
            public void onNext(GetServiceTimeInfo getServiceTimeInfo) {
            }
        });
    }

    /**
     * 去往联系人编辑界面
     */
    private void goToContactManger() {
        Intent intent = new Intent(getActivity(), ContactMangerActivity.class);
        startActivity(intent);
    }
    private void goToAboutActivity() {
        Intent intent = new Intent(getActivity(), AboutCalmevanActivity.class);
        startActivity(intent);
    }

    private void goToAlertDialog(){
        new AlertDialog.Builder(getContext())
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written through SPUtil using the application context. The
                        // toast tells the user it applies after logging in again, so nothing on
                        // this screen reacts to the change.
                        SPUtil spUtil = new SPUtil(getActivity().getApplicationContext());
                        spUtil.putBoolean("First_boot_app19",true);
                        Toast.makeText(mActivity,"重置成功，重新登录之后生效",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .setTitle("重置")
                .setMessage("是否重置？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                        dialog.dismiss();
                    }
                })
                .show();
    }
    private void showBuilding() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity,"正在建设中",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void gotToLogin() {
        // The login screen is started before the host activity finishes, so the task still has an
        // activity to show once this one closes.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        //停止服务器
        UploadService.isStopServer = true;
        // 清除CarSP
        clearCarSP();
        getActivity().finish();
    }

    private void clearCarSP() {
        // Each of the four car keys is overwritten with -1 rather than removed.
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_ID", -1);
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_IOTYPEID", -1);
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_STATUS", -1);
        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_USER_ID", -1);
    }

    @Override
    public void initData() {
        // mTvTitle is inherited from BaseFragment; this is the only data this tab sets up.
        mTvTitle.setText("我的");
    }

    @Override
    public void onDestroyView() {
        // The guard skips a check that never started or has already ended. Unsubscribing before
        // super stops late callbacks from touching the dialog and mActivity after the view is torn
        // down.
        if (mServiceSubscription != null && !mServiceSubscription.isUnsubscribed()) {
            mServiceSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void goToCheckVersion() {
        Intent intent = new Intent(getActivity(), CheckVersionActivity.class);
        startActivity(intent);
    }
}
