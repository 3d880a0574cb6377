/*
 * Runs a tarot question's paid flow against BackendServer. It signs in, lets the main screen bind
 * the tarot token, gives the user a claimed coupon, submits a question on TarotAskActivity, picks
 * a tier in PayDialog, and completes the order on PayActivity after marking it paid on the server.
 * It then hands the pay result back to the ask screen and sends the question. setUp and tearDown
 * clear the HTTP cache, the TarotPaths and PayPaths state and the preferences, so tests see none
 * of each other's data.
 */
package com.velviria.tarot;

import static com.talvavan.pay.PayScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.talvavan.pay.PayActivity;
import com.velviria.askheart.R;
import com.velviria.base.model.DrawCardModel;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.tarot.activity.MainActivity;
import com.velviria.tarot.activity.MyQuestionActivity;
import com.velviria.tarot.activity.TarotAskActivity;
import com.velviria.tarot.dialog.PayDialog;
import com.velviria.tarot.dialog.SendQuestionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;

import app.common.PrefsHelper;
import app.login.util.LoginUtils;
import backend.BackendServer;
import backend.PayPaths;
import backend.TarotPaths;

/** The ask screen's paid step: its order goes through the pay screen and, once paid, the question is sent. */
@RunWith(RobolectricTestRunner.class)
public class TarotPaidTest {
    @Before
    public void setUp() throws Exception {
        // Without this, OkGo's cache could answer requests with responses from earlier tests.
        OkGo.getInstance().cache.clear();
        TarotPaths.reset();
        PayPaths.orders.clear();
        new PrefsHelper(RuntimeEnvironment.getApplication()); // no tarot token left from an earlier test
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        PrefsHelper.preferences.edit().clear().commit(); // and none left for a later one
    }

    /**
     * Returns the first fragment of that type, whether added or not, or null. Callers dereference
     * the result, so a missing dialog fails with a NullPointerException.
     */
    private static <T extends Fragment> T find(TarotAskActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void paidOrderShowsQuestionSentAndLeadsToMyQuestions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // login_time is now, so the 7200 s token is fresh for the whole test.
        String token = "{\"access_token\":\"uc-1\",\"refresh_token\":\"r\",\"expire_in\":7200,\"login_time\":"
                + System.currentTimeMillis() + "}";
        LoginMsgHandler.getInstance().saveToken(app, token, LoginUtils.parseToken(token));
        LoginMsgHandler.getInstance().saveUserInfo(app, "{}", new TalvavanUserInFo("", "Ann", 0, 1, 0, 0, "13800000000", "7"));
        Robolectric.buildActivity(MainActivity.class).setup(); // the tarot tab binds the tarot token
        // The tarot token arrives asynchronously, so waitFor polls until the "token" preference is
        // written.
        waitFor(() -> PrefsHelper.getString("token", null) != null);
        TarotPaths.coupon = JsonParser.parseString("{\"id\":\"c1\",\"amount\":6,\"receive_num\":1}").getAsJsonObject();
        TarotPaths.claimed.put("uc-1", 1); // a claimed 6-yuan coupon: 9.9 - 6 and 19.9 - 6 to pay

        // The ask screen gets its three cards from the "data" extra; each card's name is built
        // from its id (3, 17, 40).
        DrawCardModel cards = new DrawCardModel();
        cards.data = new ArrayList<>();
        for (int id : new int[]{3, 17, 40}) {
            DrawCardModel.DataBean card = new DrawCardModel.DataBean();
            card.id = id;
            card.name = "牌" + id;
            cards.data.add(card);
        }
        TarotAskActivity ask = Robolectric.buildActivity(TarotAskActivity.class,
                new Intent(app, TarotAskActivity.class).putExtra("data", cards)).setup().get();
        ((TextView) ask.findViewById(R.id.vEdtContent)).setText("今年的事业运如何");
        ask.findViewById(R.id.vTvAction).performClick();
        // The submit tap adds PayDialog through a fragment transaction, which only runs when the
        // looper idles, so the idle must come before find.
        shadowOf(Looper.getMainLooper()).idle();
        PayDialog dialog = find(ask, PayDialog.class);
        // The price views are filled once the price request has answered, so they are read only
        // after getPrices is non-null.
        waitFor(() -> dialog.getPrices() != null);
        assertEquals("3.9元", ((TextView) dialog.requireView().findViewById(R.id.vPayOneTeacherNewPrice)).getText().toString());
        // Choosing the second tier updates the coupon price label synchronously, so no wait is
        // needed before the assertion.
        dialog.requireView().findViewById(R.id.vPayTwoTeacherCos).performClick();
        assertEquals("13.9元", ((TextView) dialog.requireView().findViewById(R.id.vPayCouponPayPrice)).getText().toString());
        dialog.requireView().findViewById(R.id.vPayCouponPayWXLl).performClick();
        // Creating the order is asynchronous. peekNextStartedActivityForResult reads without
        // consuming, so the get on the next line still finds the intent.
        waitFor(() -> shadowOf(ask).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        // 2345 is the request code the ask screen starts the pay screen with, and receiveResult
        // below answers that same request.
        assertEquals(2345, started.requestCode);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // Confirm is pressed only after the pay screen's channels have loaded.
        waitFor(() -> pay.payFragment.channels != null);
        pay.findViewById(com.talvavan.pay.R.id.pay_confirm_btn).performClick();
        // Confirming leaves order tarot1 unpaid on the server and opens cancelDialog. Marking it
        // paid before tapping the sure button is what lets PayActivity finish.
        waitFor(() -> pay.payFragment.cancelDialog != null && pay.payFragment.cancelDialog.isShowing());
        assertEquals("unpaid", PayPaths.orders.get("tarot1").get("status").getAsString());
        PayPaths.markPaid("tarot1");
        pay.payFragment.cancelDialog.sureButton.performClick();
        waitFor(pay::isFinishing);

        // The two activities were built separately, so the pay screen's result code and data are
        // delivered to the ask screen by hand, matched by the original intent.
        shadowOf(ask).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The paid result shows SendQuestionDialog. Its button starts MyQuestionActivity and
        // finishes the ask screen.
        find(ask, SendQuestionDialog.class).requireView().findViewById(R.id.vSendQuestionBt).performClick();
        assertEquals(MyQuestionActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ask.isFinishing());
    }
}
