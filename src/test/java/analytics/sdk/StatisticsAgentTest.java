/*
 * Checks that analytics requests are held in the local log store while no login exists, and are
 * sent together after sign-in. The server is started inside the test rather than in a setup
 * method. The After method resets the static consent flag and stops the server.
 */
package analytics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velviria.askheart.Ui;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import analytics.sdk.config.PrivacyPolicyConfig;
import analytics.sdk.request.HttpRequest;
import analytics.sdk.store.LogStore;
import backend.BackendServer;

/** Events are kept while logged out (no consent), then go to the log host in one batch once the user logs in. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAgentTest {
    @After
    public void stop() {
        PrivacyPolicyConfig.Policy.Consent.granted = false;
        BackendServer.stop();
    }

    /**
     * Queues a marker task on the shared executor and waits up to ten seconds for it to run, as a
     * settle point for background work queued before it.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void eventsWaitForConsentByLoginThenUploadInOneBatch() throws Exception {
        BackendServer.start();
        BackendServer.analyticsBatches.clear();
        LoginMsgHandler.getInstance().clear2(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 10; i++) {
            HttpRequest.HttpRequestBuilder builder = StatisticsAgent.getInstance().newRequestBuilder();
            builder.params.put("$module", "tab" + i);
            builder.build().execute();
        }
        drain();
        Thread.sleep(300);
        assertEquals(0, BackendServer.analyticsBatches.size());
        // The stored cache string holding the last module name shows the events were kept rather
        // than dropped.
        assertTrue(LogStore.instance().prefs.getString("logStrCache", "").contains("tab9"));

        Ui.signIn(0);
        StatisticsAgent.getInstance().flushAsync();
        drain();
        // Waits up to five seconds (100 rounds of 50 ms) for the first batch; the exact count of
        // one then shows all ten events went in a single upload.
        for (int i = 0; i < 100 && BackendServer.analyticsBatches.isEmpty(); i++) Thread.sleep(50);
        assertEquals(1, BackendServer.analyticsBatches.size());
        String batch = BackendServer.analyticsBatches.get(0);
        assertTrue(batch.contains("\"$module\":\"tab0\"") && batch.contains("\"$module\":\"tab9\""));
        assertTrue(batch.contains("\"event_id\":\"$Click\""));
    }
}
