/*
 * Opens home-area screens by starting them directly. show swaps MineFragment and then PayFragment
 * into the home screen's tab container and idles the main looper. PopuWindowActivity is built once
 * with no extras and once with an alert intent. The tests assert titles, the next started
 * activity, finishing state and the message shown.
 */
package com.calmevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.ui.mineUI.CheckVersionActivity;
import com.calmevan.widget.PopuWindowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens of the home area that nothing in the app opens: they open when started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnroutedHomeScreensTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void mineAndPayTabsOpenInTheHomeScreen() {
        // logIn returns the intent the home screen is built with, so the screen starts under user
        // 1001.
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();
        Fragment mine = show(home, new MineFragment());
        assertEquals("我的", ((TextView) mine.getView().findViewById(R.id.tv_title)).getText().toString());
        mine.getView().findViewById(R.id.wo_txt_version).performClick();
        // The version row's tap is seen only as the next entry in the activity's started-activity
        // queue, not as a running screen.
        assertEquals(CheckVersionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Fragment pay = show(home, new PayFragment());
        assertEquals("付款", ((TextView) pay.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void popupScreenAsksToLogInAgainOrShowsAMessage() {
        PopuWindowActivity exit = Robolectric.buildActivity(PopuWindowActivity.class).setup().get();
        // exitbutton0 is called directly with the exit layout as its view argument; it starts
        // LoginActivity and finishes the popup screen.
        exit.exitbutton0(exit.findViewById(R.id.exit_layout));
        assertEquals(LoginActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // With ALERT_MODEL set to 1, the screen shows the UMENG_MESSAGE extra in its umeng_message
        // view.
        Intent alert = new Intent(RuntimeEnvironment.getApplication(), PopuWindowActivity.class)
                .putExtra(PopuWindowActivity.ALERT_MODEL, 1).putExtra(PopuWindowActivity.UMENG_MESSAGE, "新版本");
        PopuWindowActivity message = Robolectric.buildActivity(PopuWindowActivity.class, alert).setup().get();
        assertEquals("新版本", ((TextView) message.findViewById(R.id.umeng_message)).getText().toString());
    }

    private static Fragment show(BaseHomeActivity home, Fragment fragment) {
        // commitNow attaches the fragment before returning, so getView is not null for the caller;
        // the idle then runs anything the fragment posted.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}
