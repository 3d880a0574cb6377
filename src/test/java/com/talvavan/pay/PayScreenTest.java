/*
 * Runs the pay activity the way a host starts it, and checks loading, retry, ordering, coupons and
 * leaving. setUp clears the OkGo cache and the server's product, order and coupon tables, then
 * starts the server and builds a plain host activity; each test registers only what it needs. open
 * builds the params and lets startPay launch for a result. It then builds the pay activity from
 * the captured intent and waits until the info wait view is hidden or its failure layout shows.
 * Orders are read back from the server's orders table.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.PayParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PayPaths;
import pay.dialog.SureDialog;

/** The pay screen as a host app starts it (PayParams.startPay, request 567) against the pay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    /**
     * Plain activity that starts the pay screen and would receive its result.
     */
    private AppCompatActivity host;
    /**
     * Kept so a test can drive lifecycle steps on the pay screen after open.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    @Before
    public void setUp() throws Exception {
        // Cleared so responses from an earlier test cannot satisfy this one, for instance a cached
        // product hiding the load failure the first test expects.
        OkGo.getInstance().cache.clear();
        PayPaths.products.clear();
        PayPaths.orders.clear();
        PayPaths.coupons.clear();
        BackendServer.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Up to 400 rounds of a 10 ms sleep plus a 50 ms advance of the main looper's clock, so
     * delayed posts such as timed polls can fire; fails if the condition never holds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private void open(boolean coupons) throws InterruptedException {
        // Coupon fields are set only on request; the user id must match u1, the user the coupon
        // test stores its coupon under.
        PayParams params = PayParams.genPayParams(host, "app1", PayParams.MODULE_NAME_ZAIXIAN, "r1", "p1");
        if (coupons) {
            params.setUseCoupon(true);
            params.setUserId("u1");
            params.setCouponAppId("app1");
        }
        PayParams.startPay(host, params);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(567, started.requestCode);
        // The pay screen is built from the captured intent, because Robolectric records the start
        // but does not launch it.
        controller = Robolectric.buildActivity(PayActivity.class, started.intent).setup();
        pay = controller.get();
        // Either outcome ends the load: the wait view hides on success and its fail layout shows
        // on error, which the first test needs because no product exists then.
        waitFor(() -> pay.payFragment.infoWaitView.getVisibility() == View.GONE
                || pay.payFragment.infoWaitView.failLayout.getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private JsonObject onlyOrder() {
        assertEquals(1, PayPaths.orders.size());
        return PayPaths.orders.values().iterator().next();
    }

    @Test
    public void showsProductPriceAndChannelsAndRetriesAFailedLoad() throws Exception {
        open(false);
        // No product is registered yet, so the first load fails.
        View fail = pay.payFragment.infoWaitView.failLayout;
        assertEquals(View.VISIBLE, fail.getVisibility());

        // Registering the product before tapping the fail layout makes the retry load succeed.
        PayPaths.product("p1", "塔罗解读", 29.9f);
        fail.performClick();
        ListView channels = pay.findViewById(R.id.pay_list_view);
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 3);
        assertEquals("塔罗解读", text(R.id.pay_info_name));
        // Only the end of the price text is checked, since a label may come before the amount.
        assertTrue(text(R.id.pay_info_price).endsWith("¥29.9"));
        // Without WeChat installed its two channels are left out: a header and the two Alipay rows.
        assertEquals("支付宝", pay.payFragment.channels.get(0).getName());
        assertEquals("alipay_wap", pay.payFragment.channels.get(1).getMark());
    }

    @Test
    public void unpaidOrderShowsDialogsUntilMarkedPaid() throws Exception {
        PayPaths.product("p1", "塔罗解读", 29.9f);
        open(false);
        // A set channel list marks the load as done, so the confirm button has data to order with.
        waitFor(() -> pay.payFragment.channels != null);
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        // Confirming places exactly one order on the server, and with no payment made the cancel
        // dialog appears.
        waitFor(() -> pay.payFragment.cancelDialog != null && pay.payFragment.cancelDialog.isShowing());
        JsonObject order = onlyOrder();
        assertEquals("unpaid", order.get("status").getAsString());

        // "Paid already?" polls the order: still unpaid, so the fail dialog shows.
        pay.payFragment.cancelDialog.sureButton.performClick();
        waitFor(() -> pay.payFragment.failDialog != null && pay.payFragment.failDialog.isShowing());
        // The screen stays open after a failed check, so the order can still be paid.
        assertFalse(pay.isFinishing());

        // Paid elsewhere: coming back to the screen polls again and returns the order.
        PayPaths.markPaid(order.get("id").getAsString());
        pay.payFragment.failDialog.cancelButton.performClick();
        // Stepping the controller through pause, stop, restart, start and resume drives the
        // callbacks that run when the user returns.
        controller.pause().stop().restart().start().resume();
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        // The default of 0 makes a missing status extra fail the check.
        assertEquals(2, result.getIntExtra("pay_status", 0));
        // The order comes back as a JSON string and is parsed here to compare its id with the
        // server's.
        JsonObject returned = JsonParser.parseString(result.getStringExtra("pay_order_data")).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), returned.get("id").getAsString());
    }

    @Test
    public void chosenCouponLowersThePriceAndTheOrderCarriesIt() throws Exception {
        PayPaths.product("p1", "塔罗解读", 29.9f);
        // The coupon is stored under user u1, the id that open(true) sets, with a saving of 5 and
        // a scope amount of 20.
        PayPaths.coupon("u1", JsonParser.parseString("{\"id\":\"c1\",\"name\":\"满20减5\",\"code\":\"CODE5\",\"type\":\"save\","
                + "\"save\":5,\"max_save\":5,\"expired_at\":\"2030-12-31 23:59:59\",\"scope\":{\"coupon_id\":\"sc1\",\"amount\":20}}")
                .getAsJsonObject());
        open(true);
        waitFor(() -> pay.payFragment.channels != null);
        pay.findViewById(R.id.pay_coupon_lay).performClick();
        // Tapping the coupon row starts the coupon list for a result; its request code is reused
        // when the result is delivered back.
        IntentForResult choose = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(785, choose.requestCode);

        // The coupon screen is built from the captured intent and its single row is tapped; its
        // result is then handed to the pay screen by hand with receiveResult.
        PayCouponActivity coupons = Robolectric.buildActivity(PayCouponActivity.class, choose.intent).setup().get();
        ListView list = coupons.findViewById(R.id.pay_coupon_list_view);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(coupons.isFinishing());
        shadowOf(pay).receiveResult(choose.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 29.9 less the saving of 5 gives the final 24.9.
        assertTrue(text(R.id.pay_price_final).endsWith("¥24.9"));

        pay.findViewById(R.id.pay_confirm_btn).performClick();
        waitFor(() -> PayPaths.orders.size() == 1);
        JsonObject order = onlyOrder();
        // The order carries the coupon's scope id sc1, not its own id c1, along with the reduced
        // amount.
        assertEquals("sc1", order.get("coupon_id").getAsString());
        assertEquals(24.9f, order.get("amount").getAsFloat(), 0.001f);
    }

    @Test
    public void backAsksToConfirmLeaving() throws Exception {
        PayPaths.product("p1", "塔罗解读", 29.9f);
        open(false);
        // Back does not finish at once; it shows a confirm dialog whose text is the cancel tip.
        pay.onBackPressed();
        SureDialog sure = (SureDialog) ShadowDialog.getLatestDialog();
        assertEquals(pay.getString(R.string.pay_user_cancel_tip), sure.contentText.getText().toString());
        // Cancel keeps the screen open; the second back then confirms and finishes it.
        sure.cancelButton.performClick();
        assertFalse(pay.isFinishing());

        pay.onBackPressed();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        assertTrue(pay.isFinishing());
    }
}
