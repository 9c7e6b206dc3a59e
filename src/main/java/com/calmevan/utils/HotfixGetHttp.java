/*
 * Hands out ksoap2 transports for the update service, aimed at a static address that starts as
 * CommonUtils.Method.UPDATA_APP and can be replaced at runtime.
 */
package com.calmevan.utils;

import org.ksoap2.transport.HttpTransportSE;

/**
 * 版本更新服务的地址
 */
public class HotfixGetHttp {

    private static final int TIMEOUT = 30 * 1000;
    private static String mServerIP = CommonUtils.Method.UPDATA_APP;

    public static void setmServerIP(String serverIP) {
        // Only transports made after this call use the new address.
        mServerIP = serverIP;
    }

    public static HttpTransportSE getHttpTransoprtSE() {
        return new HttpTransportSE(mServerIP, TIMEOUT);
    }
}
