package com.velviria.talvavan.login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.sdk.config.AppContext;
import app.login.util.LoginUtils;

/** The login state as the login screens leave it: token expiry rule and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginMsgHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginMsgHandler handler = LoginMsgHandler.getInstance();

    @Before
    public void setUp() {
        AppContext.AppContextHolder.instance.context = app;
        handler.clear2(app);
    }

    /** Saves a token issued minutesAgo with a two-hour lifetime, and a user, as a login does. */
    private void logIn(int minutesAgo) {
        String json = "{\"access_token\":\"tok\",\"refresh_token\":\"ref\",\"expire_in\":7200,\"login_time\":"
                + (System.currentTimeMillis() - minutesAgo * 60_000L) + "}";
        handler.saveToken(app, json, LoginUtils.parseToken(json));
        handler.saveUserInfo(app, "{}", new TalvavanUserInFo("", "Ann", 0, 1, 0, 0, "13800000000", "7"));
    }

    @Test
    public void loggedInUntilOneHourBeforeExpiry() {
        logIn(59);
        assertTrue(handler.isLoggedIn());
        assertEquals("13800000000", handler.getPhone());
        logIn(61);
        assertFalse(handler.isLoggedIn());
        assertNull(handler.getPhone());
    }

    @Test
    public void exitLoginClearsStateAndBroadcastsLogout() {
        logIn(1);
        handler.exitLogin(app);
        assertFalse(handler.isLoggedIn());
        assertNull(handler.getAccessToken());
        assertEquals("", handler.getLoginKey(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("mmc.talvavan.login.action", last.getAction());
        assertEquals(2, last.getIntExtra("talvavan_login_type", 0));
    }
}
