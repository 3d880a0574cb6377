package com.velviria.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.message.PushAgent;
import com.velviria.askheart.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.tarot.fragment.PersonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import analytics.sdk.config.AppContext;
import app.common.PrefsHelper;
import app.login.util.LoginUtils;
import backend.BackendServer;
import login.core.impl.LoginMsgClientImpl;

/** The "Me" tab's rows and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginMsgHandler login = LoginMsgHandler.getInstance();

    @Before
    public void start() throws Exception {
        BackendServer.start();
        new PrefsHelper(app);
        AppContext.AppContextHolder.instance.context = app;
        login.setLoginMsgClick(new LoginMsgClientImpl());
        login.clear2(app);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private void logIn() {
        String json = "{\"access_token\":\"tok\",\"refresh_token\":\"ref\",\"expire_in\":7200,\"login_time\":" + System.currentTimeMillis() + "}";
        login.saveToken(app, json, LoginUtils.parseToken(json));
        login.saveUserInfo(app, "{}", new TalvavanUserInFo("", "Ann", 0, 1, 0, 0, "13800000000", "7"));
    }

    private static String opened(AppCompatActivity host, int row) {
        host.findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndLoginOnlyRowsAskForLogin() {
        AppCompatActivity out = MessageScreensTest.host(new PersonFragment());
        String loginScreen = "com.velviria.talvavan.login.ui.LoginDisplayActivity";
        assertEquals(loginScreen, opened(out, R.id.vPersonQuestionCons));
        assertEquals(loginScreen, opened(out, R.id.PersonCouponCons));
        assertEquals(loginScreen, opened(out, R.id.vPersonLl));
        assertEquals(SettingActivity.class.getName(), opened(out, R.id.vPersonSettingCons));
        assertEquals(WebViewActivity.class.getName(), opened(out, R.id.vPersonDayLuckCons));

        logIn();
        AppCompatActivity in = MessageScreensTest.host(new PersonFragment());
        assertEquals("Ann", ((TextView) in.findViewById(R.id.vPersonNameTv)).getText().toString());
        assertEquals(MyQuestionActivity.class.getName(), opened(in, R.id.vPersonQuestionCons));
        assertEquals(CouponActivity.class.getName(), opened(in, R.id.PersonCouponCons));
    }

    @Test
    public void settingsClearCacheSwitchPushAndLogOut() throws Exception {
        Files.write(new File(app.getCacheDir(), "big.bin").toPath(), new byte[3 * 1024 * 1024]);
        logIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = screen.findViewById(R.id.vSettingCache);
        assertEquals("已有缓存3.00MB", cache.getText().toString());
        screen.findViewById(R.id.vSettingCacheCons).performClick();
        assertEquals("已有缓存0.0MB", cache.getText().toString());
        assertFalse(new File(app.getCacheDir(), "big.bin").exists());

        screen.findViewById(R.id.vSettingMessage).performClick();
        assertFalse(PushAgent.getInstance(app).enabled);
        assertFalse(PrefsHelper.preferences.getBoolean("push_open", true));
        screen.findViewById(R.id.vSettingMessage).performClick();
        assertTrue(PushAgent.getInstance(app).enabled);
        assertTrue(PrefsHelper.preferences.getBoolean("push_open", false));

        View logout = screen.findViewById(R.id.vSettingLoginOut);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(login.isLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());
    }
}
