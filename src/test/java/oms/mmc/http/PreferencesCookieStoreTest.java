/*
 * Checks that a PreferencesCookieStore built on the same Context reads back cookies saved by an
 * earlier instance, with value, domain, path and secure flag intact, and that clearExpired drops
 * past-due cookies from storage.
 */
package oms.mmc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cookies outlive the store that saved them, field by field; expired ones are cleared. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesCookieStoreTest {

    @Test
    public void cookiesAreReadBackByANewStoreAndExpiredOnesCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        BasicClientCookie session = new BasicClientCookie("sid", "abc");
        session.setDomain("example.com");
        session.setPath("/");
        session.setSecure(true);
        BasicClientCookie day = new BasicClientCookie("day", "1");
        // This cookie expires 60 seconds ahead, so the check 120 seconds ahead finds it past,
        // while the session cookie has no expiry date and stays.
        day.setExpiryDate(new Date(System.currentTimeMillis() + 60000));
        PreferencesCookieStore store = new PreferencesCookieStore(ctx);
        store.addCookie(session);
        store.addCookie(day);

        PreferencesCookieStore again = new PreferencesCookieStore(ctx);
        assertEquals(2, again.getCookies().size());
        // The test looks up the map entry under name followed by domain.
        Cookie read = again.cookies.get("sidexample.com");
        assertEquals("abc example.com / true", read.getValue() + " " + read.getDomain() + " " + read.getPath() + " " + read.isSecure());
        assertTrue(again.clearExpired(new Date(System.currentTimeMillis() + 120000)));
        // A third store confirms the removal was saved, not only held in memory.
        assertEquals(1, new PreferencesCookieStore(ctx).getCookies().size());
    }
}
