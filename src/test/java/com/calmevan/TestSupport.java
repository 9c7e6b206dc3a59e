package com.calmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calmevan.standin.StandInServer;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: the stand-in server, waiting for the app's worker threads, typing.
 */
public class TestSupport {

    public static void startServer() {
        StandInServer.startOnce();
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on worker threads
     * and are posted to it), failing after the timeout.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the next activity that the given one starts (passing over the permission requests,
     * which Robolectric records as started intents without a component).
     */
    public static Intent waitForStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor("an activity started by " + activity, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                while (started[0] != null && started[0].getComponent() == null) {
                    started[0] = shadowOf(activity).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Waits for a toast with this text.
     */
    public static void waitForToast(final String text) {
        waitFor("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
