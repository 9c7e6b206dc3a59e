/*
 * Shows the installed app version beside the latest version reported by a remote SOAP "Version"
 * request, along with that release's info text. A fetch runs once when the screen opens and again
 * on each tap of the refresh button. Each fetch shows a spinner dialog and sends the request.
 * Every callback then posts its work through UIUtils.post, either to dismiss the dialog and fill
 * the text views or to toast the error. A successful reply is parsed for the Data.V and Data.Info
 * fields.
 */
package com.calmevan.ui.mineUI;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmevan.APPConstants;
import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.PackageUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.UIUtils;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionActivity extends BaseActivity{

    private TextView       mCurrentVersion;
    private TextView       mPackageVersion;
    private TextView       mVersionMessage;
    /**
     * Reassigned before every fetch; getVersion shows, and its callbacks dismiss, whatever dialog
     * this field holds when they run.
     */
    private SpotsDialog    mProgressBar;
    /**
     * Filled from the V and Info fields of the last successfully parsed response.
     */
    private String         newVersion;
    private String         newAppMessage;
    private Button         mBtnGetversion;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_controller);
        AppManager.getAppManager().addActivity(this);
        mCurrentVersion = (TextView) findViewById(R.id.info_tv_current_version);
        mPackageVersion = (TextView) findViewById(R.id.info_tv_package_version);
        mVersionMessage = (TextView) findViewById(R.id.text_version_message);
        mBtnGetversion = (Button) findViewById(R.id.bt_getversion);
        mBtnGetversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar = new SpotsDialog(CheckVersionActivity.this, "请稍后");
                getVersion();
            }
        });

       // The dialog must exist before getVersion runs, because getVersion calls show on it
       // immediately.
       mProgressBar = new SpotsDialog(CheckVersionActivity.this, "请稍后");
        getVersion();
    }

    /**
     * Shows the spinner, then sends the request named Version with a FileService instance; each of
     * the three outcomes ends by dismissing the spinner.
     */
    private void getVersion() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.show();
            }
        });

        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> response) {
                UIUtils.post(new Runnable() {

                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        try {
                            // The result must be a JSON object such as
                            // {"Data":{"V":"2.1","Info":"notes"}}; a missing Data, V or Info key
                            // throws JSONException and lands in the catch below.
                            JSONObject jsonObject = new JSONObject(response.result);
                            JSONObject obj = jsonObject.getJSONObject("Data");
                            newVersion = obj.getString("V");
                            newAppMessage = obj.getString("Info");

                            String version = PackageUtils.getVersionName(UIUtils.getContext());

                            // The branch depends on BaseApplication.CURRENT_VERSION, not on the
                            // parsed newVersion; note that mPackageVersion shows the installed
                            // version and mCurrentVersion shows the latest one.
                            if (BaseApplication.CURRENT_VERSION == null) {
                                mPackageVersion.setText(version);
                                mCurrentVersion.setText("当前版本号：获取最新版本号失败");
                            } else {
                                mPackageVersion.setText("当前版本号：" + version);
                                mCurrentVersion.setText("最新版本号：" + newVersion);
                            }
                            // Set in both branches, so the release notes appear even when the
                            // version label reports failure.
                            mVersionMessage.setText(newAppMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The spinner was already dismissed above, so a parse failure leaves
                            // the text views with their earlier contents and only shows this
                            // toast.
                            MyToast.show(BaseApplication.getContext(), "获取最新版本号失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException error, final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast and dismissal run two posts deep; the callback's msg is shown
                        // as is.
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                MyToast.show(BaseApplication.getContext(), msg);
                                mProgressBar.dismiss();

                            }
                        });
                    }
                });

            }

            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                MyToast.show(BaseApplication.getContext(), msg);
                                mProgressBar.dismiss();
                            }
                        });
                    }
                });

            }
        }, "Version", new APPConstants.FileService());
    }

    @Override
    protected void onDestroy() {
        // mProgressBar is always assigned in onCreate before any fetch, so it is non-null here.
        mProgressBar.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
