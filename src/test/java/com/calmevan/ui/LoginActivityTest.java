package com.calmevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.StationDB;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.utils.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.type(login, R.id.et_username, user);
        TestSupport.type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void clerkLogsInSyncsStationsAndSeesHomeWithHisName() {
        LoginActivity login = logIn("1001", "123456");
        Intent home = TestSupport.waitForStarted(login);

        assertEquals(BaseHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, PreferencesUtils.getInt(login, "STATION_ID"));
        assertFalse(new StationDB(login).getAllItems().isEmpty());
        final BaseHomeActivity activity = Robolectric.buildActivity(BaseHomeActivity.class, home).setup().get();
        TestSupport.waitFor("the header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tab_tv_username) != null;
            }
        });
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tab_tv_username)).getText().toString());
    }

    @Test
    public void emptyPasswordShowsTheAppsMessageAndSendsNothing() {
        LoginActivity login = logIn("1001", "");

        assertEquals(login.getString(R.string.PSW_OR_USERNAME_EMPTY), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedService());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = logIn("1001", "wrong");
        TestSupport.waitForToast("用户名或密码错误");

        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
    }
}
