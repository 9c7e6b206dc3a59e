/*
 * Runs the app-update flow. A dialog that cannot be cancelled shows the update notes, and
 * confirming it locks the login button and shows a progress indicator. It then calls the "Upgrade"
 * SOAP method, decodes the Base64 reply into a package file, and on success either asks for the
 * install permission or opens the system installer. Every failure or timeout shows a toast and
 * calls disMissDialog, which unlocks the button and hides the progress views. The package path is
 * fixed in the constructor, and each download overwrites it.
 */
package com.calmevan.view.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmevan.APPConstants;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.UIUtils;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.wechatimageselector.utils.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 版本更新: 提示新版本, 通过 Upgrade 下载安装包, 再交给系统安装
 */
public class UpdateManager {

    /**
     * When the install permission is requested, the result is delivered to mActivity's
     * onRequestPermissionsResult under this code; the installer can then be opened with the public
     * sendMsgInstall.
     */
    private static final int REQUEST_INSTALL_PERMISSION = 10010;

    private final Context mContext;
    private final String mUpdateMsg;
    private final Button mLogin;
    private final DotProgressBar mProgressBar;
    private final TextView mTvLogin;
    private final Activity mActivity;
    private AlertDialog mDialog;
    private File mApkFile;

    public UpdateManager(Context context, String updateMsg, Button login, DotProgressBar progressBar,
                         TextView tvLogin, Activity activity) {
        mContext = context;
        mUpdateMsg = updateMsg;
        mLogin = login;
        mProgressBar = progressBar;
        mTvLogin = tvLogin;
        mActivity = activity;
        // The folder is the app-specific external files directory, and the name is fixed, so every
        // download replaces the previous package.
        mApkFile = new File(context.getExternalFilesDir(null), "UpdateAppRelease.apk");
    }

    /**
     * 显示更新说明, 确认后下载
     */
    public void checkUpdateInfo() {
        // Because setCancelable(false) is used, Back does not close the dialog. The dialog has one
        // button, and AlertDialog closes itself when that button is pressed.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(mUpdateMsg)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk();
                    }
                })
                .show();
    }

    private void downloadApk() {
        // Stays locked until disMissDialog runs on a failure, so the login button cannot be used
        // mid-download.
        mLogin.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvLogin.setVisibility(View.VISIBLE);
        mTvLogin.setText("正在下载新版本");
        // The reply text is expected to be the whole package encoded as Base64.
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                try {
                    FileOutputStream out = new FileOutputStream(mApkFile);
                    // The whole package is decoded in memory, at three bytes for every four Base64
                    // characters. For example, a 40,000,000-character reply becomes a
                    // 30,000,000-byte file.
                    out.write(Base64.decode(info.result, Base64.DEFAULT));
                    out.close();
                } catch (IOException e) {
                    // A write failure goes through the same failure path as a network error, so
                    // the user gets a toast and the views are reset. The return keeps the install
                    // step from running with a missing or partial file.
                    onFailure(null, "安装包保存失败");
                    return;
                }
                // The view updates are handed to UIUtils.post instead of being made inside the
                // network callback.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvLogin.setText("下载完成");
                        // canRequestPackageInstalls exists only from API 26, and the version check
                        // keeps it from being called on older systems. When the permission is
                        // already granted, or the system is older, the installer opens right away.
                        if (Build.VERSION.SDK_INT >= 26 && !mContext.getPackageManager().canRequestPackageInstalls()) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PERMISSION);
                        } else {
                            sendMsgInstall();
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException e, final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(mContext, message);
                        disMissDialog();
                    }
                });
            }

            @Override
            public void onTimeout(String message) {
                // A timeout is handled exactly like a failure, with the timeout message shown as
                // the toast.
                onFailure(null, message);
            }
        }, "Upgrade", new APPConstants.FileService());
    }

    /**
     * 打开系统安装界面
     */
    public void sendMsgInstall() {
        // The authority must match a FileProvider declared for this package whose paths cover the
        // external files directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mApkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because
        // mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Can be called when the dialog was never shown or is already closed, because the null and
     * isShowing checks skip the dismiss call.
     */
    public void disMissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mLogin.setClickable(true);
        mProgressBar.setVisibility(View.GONE);
        mTvLogin.setVisibility(View.GONE);
    }
}
