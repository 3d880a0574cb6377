/*
 * Drives a full phone-code login from the profile tab under Robolectric and checks which analytics
 * uploads the backend server records. setUp starts the server, empties its recorded batches and
 * clears any stored login, so each run begins logged out. tearDown resets the static consent flag
 * and stops the server. The test waits on two kinds of asynchrony: idleUntil waits on main-looper
 * work, and drain waits on background executor work by queuing a marker task and waiting up to ten
 * seconds for it to run.
 */
package analytics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.velviria.askheart.Ui;
import com.velviria.tarot.fragment.PersonFragment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.sdk.config.PrivacyPolicyConfig;
import backend.AccountPaths;
import backend.BackendServer;

/** A login through the Me tab accepts the privacy policy: the user profile goes to the log host; logged out, nothing does. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOnLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.analyticsBatches.clear();
        LoginMsgHandler.getInstance().clear2(app);
    }

    @After
    public void tearDown() {
        // Consent is a static flag, so it is reset here; otherwise a granted state would carry
        // into later tests that run in the same process.
        PrivacyPolicyConfig.Policy.Consent.granted = false;
        BackendServer.stop();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then running queued main-looper tasks each round
     * (about five seconds in all), and fails if the condition still does not hold.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void loginThroughTheMeTabConsentsAndUploadsUntilLogout() throws Exception {
        Activity main = Ui.tab(PersonFragment.class).requireActivity();
        main.findViewById(com.velviria.askheart.R.id.vPersonLl).performClick();
        Activity a = Ui.next(main, LoginDisplayActivity.class);
        ((CheckBox) a.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        ((EditText) a.findViewById(R.id.talvavan_login_phone_number_et)).setText("13500000077");
        a.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        // The verification code is read from what the server recorded for this number, so the code
        // request must have reached it first.
        idleUntil(() -> AccountPaths.codes.containsKey("13500000077"));
        ((EditText) a.findViewById(R.id.talvavan_login_virfy_number_et)).setText(AccountPaths.codes.get("13500000077"));
        a.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        // The login screen finishing marks the login as complete.
        idleUntil(a::isFinishing);
        // Background work from the login settles before the flush and again after it, so the
        // upload has been handed off before the server is polled.
        drain();
        StatisticsAgent.getInstance().flushAsync();
        drain();
        idleUntil(() -> BackendServer.analyticsBatches.stream().anyMatch(b -> b.contains("\"$phone\":\"13500000077\"")));

        LoginMsgHandler.getInstance().exitLogin(app);
        // Batch count at logout; the event built below must not add to it.
        int sent = BackendServer.analyticsBatches.size();
        StatisticsAgent.getInstance().newEventBuilder().build("after_logout").submit();
        StatisticsAgent.getInstance().flushAsync();
        drain();
        // An upload that should not happen gives no signal, so a fixed pause gives a stray batch
        // time to arrive before the count is compared.
        Thread.sleep(300);
        assertEquals(sent, BackendServer.analyticsBatches.size());
    }
}
