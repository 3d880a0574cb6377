/*
 * Tests the carrier one-key login under Robolectric. The login client launches the display
 * activity, a button there opens QuickLoginFragment, and the test ticks its checkbox and presses
 * login. setUp clears the login state, the SDK test token and lastAuthPageTime, and tearDown
 * clears the token again. With no token the screen finishes with a toast and falls back to
 * LoginFragment. With a token, the backend stores a user keyed "sy:" plus the token and the app
 * becomes logged in.
 */
package login.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.AccountPaths;
import backend.BackendServer;
import base.data.prefs.PreferenceStore;

/** The one-key carrier login screen, opened from the register screen and the user center, through the SDK copy. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        LoginMsgHandler.getInstance().clear2(app);
        OneKeyLoginManager.setTestToken(null);
        PreferenceStore.lastAuthPageTime = 0;
    }

    @After
    public void tearDown() {
        OneKeyLoginManager.setTestToken(null);
        BackendServer.stop();
    }

    /**
     * Builds LoginDisplayActivity from the intent the application last started, the one launched
     * by goRegist or goUserCenter.
     */
    private Activity next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginDisplayActivity.class, i).setup().get();
    }

    /**
     * Polls up to 250 rounds of 20 ms (about 5 seconds), idling the main looper between checks.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idling after the click lets the button's intent be sent before it is read and checked to
     * target QuickLoginFragment.
     */
    private static Activity oneKey(Activity from, int button) {
        from.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(QuickLoginFragment.class, i.getSerializableExtra("display_fragment_clazz"));
        Activity a = Robolectric.buildActivity(LoginDisplayActivity.class, i).setup().get();
        ((CheckBox) a.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        a.findViewById(R.id.talvavan_quick_login_btn).performClick();
        return a;
    }

    @Test
    public void withoutCarrierNumberFallsBackToTheLoginScreen() throws Exception {
        LoginMsgHandler.getInstance().loginMsgClick.goRegist(app);
        Activity a = oneKey(next(), R.id.talvavan_login_other_account_btn);
        // The quick screen finishing marks the end of the attempt in both tests, after which its
        // toast and next launch can be read.
        await(a::isFinishing);
        assertEquals("手机号获取失败，请用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginFragment.class, shadowOf(a).getNextStartedActivity().getSerializableExtra("display_fragment_clazz"));
    }

    @Test
    public void carrierTokenLogsInThroughTheBackend() throws Exception {
        LoginMsgHandler.getInstance().loginMsgClick.goUserCenter(app);
        OneKeyLoginManager.setTestToken("carrier-token-1");
        Activity a = oneKey(next(), R.id.talvavan_user_center_login_layout);
        await(a::isFinishing);
        assertTrue(LoginMsgHandler.getInstance().isLoggedIn());
        assertTrue(AccountPaths.users.containsKey("sy:carrier-token-1"));
    }
}
