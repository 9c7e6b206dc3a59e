/*
 * Broadcast receiver that checks whether a fixed package is installed by asking PackageManager for
 * its info. If the lookup succeeds, it starts that package's launch activity.
 */
package com.calmevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 开机后启动指定应用
 *
 */

public class BootStartBroadReceive extends BroadcastReceiver {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.cn.seuic.homedemo";

    /**
     * 应用是否安装
     */
    private boolean isInstall;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("TAG", "开机自动服务自动启动.....");

        try
        {
            // Throws NameNotFoundException when the package is absent, which clears isInstall so
            // no launch is attempted.
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            isInstall = false;
        }
        if(isInstall)
        {
            Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            context.startActivity(intent1);
        }

    }
}
