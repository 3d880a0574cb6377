package com.velviria.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.pay.PayActivity;
import com.velviria.askheart.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.tarot.activity.ConstellationDetailActivity;
import com.velviria.tarot.activity.ConstellationMoreActivity;
import com.velviria.tarot.dialog.PayDialog;
import com.velviria.tarot.dialog.LeaveTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import analytics.sdk.config.AppContext;
import app.base.BaseApplication;
import app.common.PrefsHelper;
import app.common.UnionLoginHelper;
import app.login.util.LoginUtils;
import backend.BackendServer;
import backend.TarotPaths;

/** The tarot tab's jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TarotFlowTest.App.class)
public class TarotFlowTest {
    /** The app's base application until the start issue brings TarotApplication (its SDK set-up) in. */
    public static class App extends BaseApplication {
        @Override
        public void configure() {
        }
    }

    @Before
    public void setUp() throws Exception {
        TarotPaths.reset();
        BackendServer.start();
        TarotPaths.article("k1", "愚者的含义", "新的开始");
        TarotPaths.article("k2", "恋人的含义", "选择");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** A toast of the app's own (custom view) with that text was shown. */
    static boolean toasted(String message) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            if (view != null && message.equals(text(view, R.id.base_toast_content))) return true;
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs in as the login screens do and binds the tarot token, as the tab does for a signed-in user. */
    static void signIn(Activity activity) throws InterruptedException {
        AppContext.AppContextHolder.instance.context = activity.getApplication();
        String json = "{\"access_token\":\"uc-1\",\"refresh_token\":\"r\",\"expire_in\":7200,\"login_time\":"
                + System.currentTimeMillis() + "}";
        LoginMsgHandler.getInstance().saveToken(activity, json, LoginUtils.parseToken(json));
        LoginMsgHandler.getInstance().saveUserInfo(activity, "{}", new TalvavanUserInFo("", "Ann", 0, 1, 0, 0, "13800000000", "7"));
        UnionLoginHelper.INSTANCE.bindUnion(activity);
        waitFor(() -> PrefsHelper.getString("token", null) != null);
    }

    @Test
    public void moreListsArticlesAndOpensDetail() throws Exception {
        ConstellationMoreActivity more = Robolectric.buildActivity(ConstellationMoreActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.vConstellationMoreRv);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("恋人的含义", text(list.getChildAt(1), R.id.vItemKnowledgeContent));
        list.getChildAt(1).findViewById(R.id.vItemTarotKnowledgeCos).performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals("k2", started.getStringExtra("data"));

        ConstellationDetailActivity detail = Robolectric.buildActivity(ConstellationDetailActivity.class, started).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.vConstellationDetailContent).equals("选择"));
        assertEquals("恋人的含义", text(detail.getWindow().getDecorView(), R.id.vConstellationDetailTitle));
    }

    @Test
    public void payDialogShowsTiersOrdersUnpaidAndConfirmsLeaving() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        signIn(host);
        PayDialog pay = (PayDialog) PayDialog.Factory.newInstance("我的感情会顺利吗", "3,17,40").show(host.getSupportFragmentManager());
        waitFor(() -> pay.getPrices() != null);
        View root = pay.requireView();
        assertEquals("19.9元", text(root, R.id.vPayTwoTeacherOldPrice));

        root.findViewById(R.id.vPayTwoTeacherCos).performClick();
        assertEquals("19.9元", text(root, R.id.vPayDialogPrice));
        root.findViewById(R.id.vPayCouponPayWXLl).performClick();
        ShadowActivity.IntentForResult paying = null;
        for (int i = 0; i < 250 && paying == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            paying = shadowOf(host).getNextStartedActivityForResult();
        }
        assertEquals(2345, paying.requestCode);
        assertEquals(PayActivity.class.getName(), paying.intent.getComponent().getClassName());
        assertEquals("unpaid", TarotPaths.orders.get("tarot1").get("status").getAsString());
        assertEquals("3", TarotPaths.orders.get("tarot1").get("teacher_num").getAsString());

        root.findViewById(R.id.vPayDialogClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LeaveTipDialog leave = (LeaveTipDialog) host.getSupportFragmentManager().getFragments().get(1);
        leave.requireView().findViewById(R.id.vLeaveDialogCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag(pay.getTag()));
    }
}
