package com.calmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calmevan.standin.StandInServer;
import com.calmevan.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
     * and are posted to it), failing after the timeout. Its clock moves on with the real time
     * waited, as a device's does, so the screens' delayed steps run.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /**
     * Logs in through the launcher's login screen as a user does and waits until it opens the home
     * screen; returns that intent (the ticket, user and station are stored by then).
     */
    public static Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStarted(login);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
