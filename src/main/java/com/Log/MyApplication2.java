/*
 * Application subclass that adds nothing; onCreate runs BaseApplication2's SDK setup.
 */
package com.Log;

public class MyApplication2 extends BaseApplication2 {

    @Override
    public void onCreate() {

        super.onCreate();
    }
}
