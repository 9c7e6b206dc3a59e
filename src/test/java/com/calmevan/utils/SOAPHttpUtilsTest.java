/*
 * Checks that a SOAP request to an address where nothing listens ends in onTimeout with its
 * message. call records whichever of the three callbacks fires as its name plus text, waits on
 * TestSupport.waitFor until one has, and returns that string, so one comparison checks both which
 * callback ran and what it said.
 */
package com.calmevan.utils;

import static org.junit.Assert.assertEquals;

import com.calmevan.BaseApplication;
import com.calmevan.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The reply rule that no job test takes: no reply reaches onTimeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SOAPHttpUtilsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static String call(String... request) {
        // A one-element array, because the anonymous callback can only capture a final local but
        // must still hand its outcome back to this method.
        final String[] outcome = new String[1];
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                outcome[0] = "success " + info.result;
            }

            @Override
            public void onFailure(SOAPHttpException e, String message) {
                outcome[0] = "failure " + message;
            }

            @Override
            public void onTimeout(String message) {
                outcome[0] = "timeout " + message;
            }
        }, request);
        TestSupport.waitFor("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        });
        return outcome[0];
    }

    @Test
    public void noServerReachesOnTimeout() {
        String address = BaseApplication.SERVICE_IP;
        // Nothing listens on port 9 of the loopback address, so the request can get no reply from
        // any server.
        BaseApplication.SERVICE_IP = "http://127.0.0.1:9/android.asmx";
        try {
            assertEquals("timeout 连接服务器超时", call("ServerTime"));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests of the
            // same run pointed at the dead address.
            BaseApplication.SERVICE_IP = address;
        }
    }
}
