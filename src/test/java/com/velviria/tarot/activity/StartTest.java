/*
 * Covers start-up under Robolectric: the application's config and login client, and splash routing
 * for signed-out, signed-in and need_login cases. It also checks the main screen's four tabs, plus
 * the update offer, clipboard share code and login broadcast as seen from AboutActivity. Before
 * each test the HTTP cache and the login state are cleared and the local backend is started, so no
 * earlier response or token leaks in. Local helpers poll the main looper (waitFor), save a token
 * and user the way a login would (signIn), and read the next started activity's class name or null
 * (next).
 */
package com.velviria.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.velviria.askheart.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import app.base.config.AppConfig;
import app.common.PrefsHelper;
import app.login.util.LoginUtils;
import app.util2.AppUtils;
import backend.BackendServer;
import com.lzy.okgo.OkGo;
import login.core.impl.LoginMsgClientImpl;

/** The app's start: application set-up, splash, the main screen's tabs and what every screen's base does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clearing the HTTP client's cache keeps responses cached by an earlier test from being
        // served again.
        OkGo.getInstance().cache.clear();
        LoginMsgHandler.getInstance().clear2(app);
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 seconds). Each round idles the main looper so
     * callbacks posted by background responses run. The final assert fails if the condition never
     * held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void signIn() {
        // login_time is the current time and expire_in is 7200, so the token is fresh when read.
        // The same string is both stored and parsed, and a user record is saved alongside it.
        String token = "{\"access_token\":\"t1\",\"refresh_token\":\"r\",\"expire_in\":7200,\"login_time\":"
                + System.currentTimeMillis() + "}";
        LoginMsgHandler.getInstance().saveToken(app, token, LoginUtils.parseToken(token));
        LoginMsgHandler.getInstance().saveUserInfo(app, "{}",
                new TalvavanUserInFo("", "Ann", 0, 1, 0, 0, "13800000000", "7"));
    }

    /**
     * Returns null when nothing more was started, which lets tests assert that no further screen
     * was launched.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensMainAndTheLoginScreenWhenLoggedOut() {
        // Application start-up has already filled the config params and installed
        // LoginMsgClientImpl as the login client before the test body runs.
        assertNotNull(AppConfig.Holder.INSTANCE.params);
        assertTrue(LoginMsgHandler.getInstance().loginMsgClick instanceof LoginMsgClientImpl);

        // Signed out, the splash finishes after starting the login screen first and then the main
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(LoginDisplayActivity.class.getName(), next(splash));
        assertEquals(MainActivity.class.getName(), next(splash));

        // Signed in, the main screen is the only launch.
        signIn();
        SplashActivity signedIn = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(signedIn));
        assertNull(next(signedIn));

        // The online flag need_login keeps the main screen closed until the user is logged in.
        AppUtils.putPreferenceValue(app, "onlineData", "{\"need_login\":\"true\"}");
        // With need_login set and a login present the main screen opens. After clear2, only the
        // login screen starts and the splash finishes.
        SplashActivity gatedIn = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(gatedIn));
        LoginMsgHandler.getInstance().clear2(app);
        SplashActivity gated = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginDisplayActivity.class.getName(), next(gated));
        assertNull(next(gated));
        assertTrue(gated.isFinishing());
    }

    @Test
    public void bottomBarShowsOneTabAndCapsTheOthers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, main.getMFragmentList().size());
        android.view.ViewGroup bar = main.findViewById(R.id.vMainBottomBar);
        for (int tab = 0; tab < 4; tab++) {
            // After each click, only the clicked tab's fragment is shown and RESUMED, while the
            // hidden ones sit at STARTED.
            bar.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 4; i++) {
                Fragment fragment = main.getMFragmentList().get(i);
                assertEquals(i == tab, !fragment.isHidden());
                assertEquals(i == tab ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED,
                        fragment.getLifecycle().getCurrentState());
            }
        }

        // A recreated main screen holds its four tab pages once, not the restored ones as well.
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // Filtering on the container id counts only the tab pages, not other fragments the
        // activity may hold.
        assertEquals(4, recreated.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.vMainContainer).count());
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        // The backend reports version 99, named 9.9, for this app key. Opening a screen is
        // expected to raise an alert dialog whose title carries 9.9.
        BackendServer.appVersion(AppConfig.Holder.INSTANCE.params.appKey, 99, "9.9", "https://example.com/app.apk");
        Robolectric.buildActivity(AboutActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 9.9", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void clipboardCodeIsSentForAnalysis() throws Exception {
        // The clipboard text holds the code between dollar signs. The backend maps that code to a
        // URL, and the screen is expected to start an activity whose data is that URL.
        BackendServer.shareCode("$abcDEF123456$", "https://example.com/share");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "open $abcDEF123456$ now"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals("https://example.com/share", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void loginBroadcastOfTypeTwoDropsTheStoredToken() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The token is stored after the screen is up. A login broadcast of type 2 addressed to
        // this package must then remove the token key entirely.
        PrefsHelper.preferences.edit().putString("token", "tarot-token").apply();
        about.sendBroadcast(new Intent("mmc.talvavan.login.action")
                .putExtra("talvavan_login_pkg", app.getPackageName()).putExtra("talvavan_login_type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.preferences.contains("token"));
    }
}
