/*
 * Opens MMCPayActivity with Google Play billing on and three SKU lists, against a
 * PlayBillingService whose owned purchases each test seeds. It inspects the MMCPayController
 * inside the activity's MMCPayFragment. With nothing owned, a purchase flow ends in cancel and the
 * screen stays open. With items owned, setup restores them and finishes with SUCCESS; the test
 * then waits until one inapp purchase is left and three order files are queued. A retried
 * SaveOrderService run leaves those three files in place.
 */
package oms.mmc.pay.gmpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayBillingService;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pay.OrderCache;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.MMCPayFragment;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.service.SaveOrderService;

/** The legacy pay screen with Google Play: unpaid by default; owned items restored as paid, reports queued and retried. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // OrderAsync keeps a static instance; clearing it before each test stops state carrying
        // over from the previous one.
        OrderAsync.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        // Consumes the t1 and t2 tokens so owned items seeded by one test are not still owned in
        // the next.
        PlayBillingService.consume("t1");
        PlayBillingService.consume("t2");
    }

    private MMCPayActivity open() throws InterruptedException {
        PayIntentParams params = new PayIntentParams();
        params.productid = "p1";
        params.serviceContent = new MMCPayController.ServiceContent(1, "{}");
        params.enabGmPay = true;
        params.consumableSkus = new String[]{"online_q1"};
        params.nonConsumableSkus = new String[]{"vip_forever"};
        params.subscribedSkus = new String[]{"vip_month"};
        MMCPayActivity a = Robolectric.buildActivity(MMCPayActivity.class, new Intent(app, MMCPayActivity.class)
                .putExtra(PayIntentParams.COM_MMC_PAY_INTENT_PARAMS, params)).setup().get();
        // Idling with an always-true condition still runs the looper, so work posted during setup
        // has run before the activity is returned.
        idle(() -> true);
        return a;
    }

    /**
     * Polls up to 200 times, 25 ms apart, idling the main looper between checks so results posted
     * from other threads get delivered. One last idle runs whatever the final check posted, and
     * the assertion fails the test on timeout.
     */
    private static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a purchase as JSON, with the GooglePayExtra stored as a string in developerPayload so
     * GooglePayExtra.fromJson can rebuild it.
     */
    private static String purchase(String sku, String token) throws Exception {
        GooglePayExtra extra = new GooglePayExtra();
        extra.setProductId(sku);
        extra.setServiceId("s1");
        extra.setOrderId("o-" + sku);
        extra.setServiceContent(new MMCPayController.ServiceContent(1, "{}"));
        return new JSONObject().put("productId", sku).put("developerPayload", extra.toString())
                .put("purchaseToken", token).put("purchaseState", 0).toString();
    }

    /**
     * The controller lives in the MMCPayFragment the activity added; if no such fragment is found,
     * the test fails.
     */
    private static MMCPayController controller(MMCPayActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MMCPayFragment) return ((MMCPayFragment) f).controller;
        }
        throw new AssertionError("no pay fragment");
    }

    @Test
    public void purchaseIsRefusedAndNothingIsRestored() throws Exception {
        MMCPayActivity a = open();
        MMCPayController c = controller(a);
        assertTrue(c.gmPayManager.iabHelper.setupDone);
        GooglePayExtra extra = GooglePayExtra.fromJson(new JSONObject(purchase("vip_forever", "t0")).getString("developerPayload"));
        // handleGmPay is called directly. The test waits until the manager's flowLog records
        // onGMPayCancel, then expects CANCEL with the activity still open.
        MMCPayController.handleGmPay(c, a, c.gmPayManager, 5, "vip_forever", extra);
        idle(() -> c.gmPayManager.flowLog.toString().contains("onGMPayCancel"));
        assertEquals(PayIntentParams.PAY_STATUS_CANCEL, shadowOf(a).getResultCode());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void ownedItemsAreRestoredAsPaidAndTheReportIsQueued() throws Exception {
        // Seeds two inapp purchases and one subscription; only online_q1 appears in
        // consumableSkus.
        PlayBillingService.own("inapp", purchase("vip_forever", "t1"), "sig1");
        PlayBillingService.own("subs", purchase("vip_month", "t2"), "sig2");
        PlayBillingService.own("inapp", purchase("online_q1", "t3"), "sig3");
        MMCPayActivity a = open();
        idle(a::isFinishing);
        assertEquals(PayIntentParams.PAY_STATUS_SUCCESS, shadowOf(a).getResultCode());
        // Waits until one inapp purchase is left, which fits online_q1 being the consumable one
        // and vip_forever the non-consumable one.
        idle(() -> PlayBillingService.getPurchases("inapp").size() == 1);

        // The order queue is the OrderCache directory; its .lock file is skipped when counting, so
        // 3 means three queued orders.
        File queue = new OrderCache(app).cacheDir;
        java.io.FilenameFilter orders = (d, n) -> !n.equals(".lock");
        idle(() -> queue.list(orders).length == 3);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SaveOrderService.class.getName(), start.getComponent().getClassName());
        // The service is built, but onHandleIntent runs on its own thread while this thread keeps
        // idling the main looper. After it ends, all three orders are still queued.
        SaveOrderService service = Robolectric.buildIntentService(SaveOrderService.class, start).create().get();
        Thread retry = new Thread(() -> service.onHandleIntent(start));
        retry.start();
        idle(() -> !retry.isAlive());
        assertEquals(3, queue.list(orders).length);
    }
}
