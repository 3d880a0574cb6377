package com.velviria.talvavan.login.core;

import static com.velviria.askheart.Ui.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login state as the login screens leave it: token expiry rule and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginMsgHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginMsgHandler handler = LoginMsgHandler.getInstance();

    @Before
    public void setUp() {
        handler.clear2(app);
    }

    @Test
    public void loggedInUntilOneHourBeforeExpiry() {
        signIn(59);
        assertTrue(handler.isLoggedIn());
        assertEquals("13800000000", handler.getPhone());
        signIn(61);
        assertFalse(handler.isLoggedIn());
        assertNull(handler.getPhone());
    }

    @Test
    public void exitLoginClearsStateAndBroadcastsLogout() {
        signIn(1);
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
