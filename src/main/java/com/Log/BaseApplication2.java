/*
 * Application subclass that passes itself to SDKManager2.init during onCreate, after the
 * superclass setup.
 */
package com.Log;

import android.app.Application;

public class BaseApplication2 extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化SDK
        SDKManager2.init(this);
    }

}
