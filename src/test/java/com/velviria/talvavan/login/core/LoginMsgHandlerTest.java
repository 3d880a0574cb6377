/*
 * Checks the expiry rule kept by the shared LoginMsgHandler singleton. setUp empties it with
 * clear2 before each test, so no earlier login remains.
 */
package com.velviria.talvavan.login.core;

import static com.velviria.askheart.Ui.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login state as the login screens leave it: the token expiry rule. */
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
        // signIn saves a 7200 s (120 min) token issued N minutes ago. At 59 minutes it still
        // counts as logged in, at 61 minutes it does not, and getPhone then returns null.
        signIn(59);
        assertTrue(handler.isLoggedIn());
        assertEquals("13800000000", handler.getPhone());
        // Saving again overwrites the first token, so this check sees only the 61-minute login.
        signIn(61);
        assertFalse(handler.isLoggedIn());
        assertNull(handler.getPhone());
    }
}
