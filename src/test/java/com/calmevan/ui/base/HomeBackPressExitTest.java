package com.calmevan.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.KeyEvent;

import com.calmevan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Back on the home screen warns once and leaves when pressed again at once. Leaving ends with
 * System.exit(0), which Robolectric does not intercept (app classes are not instrumented); the
 * shadow below stops the home screen right after its finish(), the last step before the exit, so
 * the test JVM lives on. The test runs in a sandbox of its own (an instrumented package that holds
 * no class), since a sandbox shared with earlier tests keeps giving activities the plain shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBackPressExitTest {

    /** Thrown in place of the process exit that follows the home screen's finish(). */
    static class Left extends RuntimeException {
    }

    @Implements(Activity.class)
    public static class ShadowLeavingActivity extends ShadowActivity {
        @Implementation
        @Override
        protected void finish() {
            super.finish();
            if (realActivity instanceof BaseHomeActivity) {
                throw new Left();
            }
        }
    }

    @Test
    @Config(shadows = ShadowLeavingActivity.class, instrumentedPackages = "com.calmevan.ui.base.exit")
    public void backWarnsOnceThenLeaves() {
        TestSupport.startServer();
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        home.dispatchKeyEvent(back);
        assertEquals("请再按一次返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        try {
            home.dispatchKeyEvent(back);
            fail("the second back did not leave");
        } catch (Left expected) {
            assertTrue(home.isFinishing());
        }
    }
}
