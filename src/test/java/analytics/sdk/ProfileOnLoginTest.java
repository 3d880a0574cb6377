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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.sdk.config.PrivacyPolicyConfig;
import backend.AccountPaths;
import backend.BackendServer;

/** A login through the login screen sends the user profile to the log host, once the user consented. */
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
        PrivacyPolicyConfig.Policy.Consent.granted = false;
        BackendServer.stop();
    }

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
    public void profileIsSentAfterConsent() throws Exception {
        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(app);
        Activity a = Robolectric.buildActivity(LoginDisplayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((CheckBox) a.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        ((EditText) a.findViewById(R.id.talvavan_login_phone_number_et)).setText("13500000077");
        a.findViewById(R.id.talvavan_login_virfy_number_btn).performClick();
        idleUntil(() -> AccountPaths.codes.containsKey("13500000077"));
        ((EditText) a.findViewById(R.id.talvavan_login_virfy_number_et)).setText(AccountPaths.codes.get("13500000077"));
        a.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        idleUntil(a::isFinishing);
        drain();
        Thread.sleep(300);
        assertEquals(0, BackendServer.analyticsBatches.size());

        PrivacyPolicyConfig.Policy.Consent.granted = true;
        StatisticsAgent.getInstance().flushAsync();
        drain();
        idleUntil(() -> BackendServer.analyticsBatches.stream().anyMatch(b -> b.contains("\"$phone\":\"13500000077\"")));
    }
}
