/*
 * Exercises the Me tab's rows and the settings screen under Robolectric, with a local backend
 * running and any stored login cleared before each test. opened clicks a row and returns the class
 * name of the activity that click started, so each row can be matched to its target screen. The
 * row test checks the signed-out targets first, then signs in and checks the targets again. The
 * settings test walks cache clearing, the push switch and logging out on one screen.
 */
package com.velviria.tarot.activity;

import static com.velviria.askheart.Ui.next;
import static com.velviria.askheart.Ui.signIn;
import static com.velviria.askheart.Ui.tab;
import static com.velviria.askheart.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.velviria.askheart.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.UserCenterFragment;
import com.velviria.tarot.fragment.PersonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.common.PrefsHelper;
import backend.BackendServer;

/** The "Me" tab's rows and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // clear2 drops any stored login so each test starts signed out.
        LoginMsgHandler.getInstance().clear2(app);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Reads the next started intent from the host's shadow, so each call consumes exactly the
     * launch its click produced.
     */
    private static String opened(Activity host, int row) {
        host.findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndLoginOnlyRowsAskForLogin() {
        Activity out = tab(PersonFragment.class).requireActivity();
        String loginScreen = "com.velviria.talvavan.login.ui.LoginDisplayActivity";
        // Signed out, the questions, coupon and profile rows all lead to the login screen, while
        // settings and daily luck open their own screens.
        assertEquals(loginScreen, opened(out, R.id.vPersonQuestionCons));
        assertEquals(loginScreen, opened(out, R.id.PersonCouponCons));
        assertEquals(loginScreen, opened(out, R.id.vPersonLl));
        assertEquals(SettingActivity.class.getName(), opened(out, R.id.vPersonSettingCons));
        assertEquals(WebViewActivity.class.getName(), opened(out, R.id.vPersonDayLuckCons));

        signIn(0);
        Activity in = tab(PersonFragment.class).requireActivity();
        assertEquals("Ann", text(in.getWindow().getDecorView(), R.id.vPersonNameTv));
        assertEquals(MyQuestionActivity.class.getName(), opened(in, R.id.vPersonQuestionCons));
        assertEquals(CouponActivity.class.getName(), opened(in, R.id.PersonCouponCons));
        // Signed in, the profile row starts a host activity whose display_fragment_clazz extra
        // names UserCenterFragment.
        in.findViewById(R.id.vPersonLl).performClick();
        assertEquals(UserCenterFragment.class, shadowOf(in).getNextStartedActivity().getSerializableExtra("display_fragment_clazz"));
    }

    @Test
    public void settingsClearCacheSwitchPushAndLogOut() throws Exception {
        // A 3 MiB file (3 × 1024 × 1024 bytes) in the cache dir makes the cache label show 3.00MB.
        // After clearing, the file is gone and the label shows 0.0MB, a one-decimal form for zero.
        Files.write(new File(app.getCacheDir(), "big.bin").toPath(), new byte[3 * 1024 * 1024]);
        signIn(0);
        Activity main = tab(PersonFragment.class).requireActivity();
        main.findViewById(R.id.vPersonSettingCons).performClick();
        SettingActivity screen = next(main, SettingActivity.class);
        TextView cache = screen.findViewById(R.id.vSettingCache);
        assertEquals("已有缓存3.00MB", cache.getText().toString());
        screen.findViewById(R.id.vSettingCacheCons).performClick();
        assertEquals("已有缓存0.0MB", cache.getText().toString());
        assertFalse(new File(app.getCacheDir(), "big.bin").exists());

        // Each click flips both the push agent and the push_open preference. Each getBoolean
        // default is the opposite of the expected value, so a missing key would fail the check.
        screen.findViewById(R.id.vSettingMessage).performClick();
        assertFalse(PushAgent.getInstance(app).enabled);
        assertFalse(PrefsHelper.preferences.getBoolean("push_open", true));
        screen.findViewById(R.id.vSettingMessage).performClick();
        assertTrue(PushAgent.getInstance(app).enabled);
        assertTrue(PrefsHelper.preferences.getBoolean("push_open", false));

        // Logging out clears the login and hides the logout button itself.
        View logout = screen.findViewById(R.id.vSettingLoginOut);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(LoginMsgHandler.getInstance().isLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());
    }
}
