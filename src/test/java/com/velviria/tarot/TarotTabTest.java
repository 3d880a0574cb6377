/*
 * Exercises the tarot tab of the main screen using the Ui helpers and TarotPaths data on
 * BackendServer. It covers the question feed's empty, refresh, paging and error states; knowledge
 * articles opening the detail and list screens; the new-user coupon dialog across two starts; and
 * drawing three cards, asking, and leaving an unpaid order. setUp makes each test a fresh start
 * and seeds two articles, k1 and k2, which the knowledge test opens in that order. Preferences are
 * not cleared here, so signInAndBind waits for a token the reset backend knows, not just any
 * stored token.
 */
package com.velviria.tarot;

import static com.velviria.askheart.Ui.next;
import static com.velviria.askheart.Ui.signIn;
import static com.velviria.askheart.Ui.tab;
import static com.velviria.askheart.Ui.text;
import static com.velviria.askheart.Ui.toasted;
import static com.velviria.askheart.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.talvavan.pay.PayActivity;
import com.velviria.askheart.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.tarot.activity.ConstellationDetailActivity;
import com.velviria.tarot.activity.ConstellationMoreActivity;
import com.velviria.tarot.activity.TarotAskActivity;
import com.velviria.tarot.activity.TarotDisabuseActivity;
import com.velviria.tarot.dialog.CouponDialog;
import com.velviria.tarot.dialog.LeaveTipDialog;
import com.velviria.tarot.dialog.PayDialog;
import com.velviria.tarot.fragment.TarotAnswerFragment;
import com.velviria.tarot.view.taror.TarotSortHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.common.PrefsHelper;
import app.common.UnionLoginHelper;
import backend.BackendServer;
import backend.TarotPaths;
import oms.mmc.tools.OnlineData;

/** The tarot tab of the main screen: the feed, knowledge articles, the new-user coupon, draw, ask and the paid order. */
@RunWith(RobolectricTestRunner.class)
public class TarotTabTest {
    @Before
    public void setUp() throws Exception {
        TarotPaths.reset();
        // A new start of the app: no online-data request in flight, no cached answers, signed out.
        OnlineData.instance = null;
        com.lzy.okgo.OkGo.getInstance().cache.clear();
        LoginMsgHandler.getInstance().clear2(RuntimeEnvironment.getApplication());
        BackendServer.start();
        // k1 is seeded first, so it is the first item in both knowledge lists; k2 is the second.
        TarotPaths.article("k1", "愚者的含义", "新的开始");
        TarotPaths.article("k2", "恋人的含义", "选择");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void feedListsRefreshesPagesAndShowsEmptyAndError() throws Exception {
        View tab = tab(TarotAnswerFragment.class).requireView();
        RecyclerView feed = tab.findViewById(R.id.vTarotRv);
        // With no questions seeded, the first load finds none and shows this toast, and the feed
        // stays empty.
        waitFor(() -> toasted("没有更多数据"));
        assertEquals(0, feed.getAdapter().getItemCount());

        // Twelve questions, numbered 1 to 12 in their text.
        for (int i = 1; i <= 12; i++) TarotPaths.question(i, "问题" + i, i % 2 + 1);
        // The feed's parent is the SwipeRefreshLayout. Its private mListener is read by reflection
        // and called directly, just as a pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(feed.getParent(), "mListener").onRefresh();
        // A page holds 10: of 12 questions the refresh shows 10, and load more adds the remaining
        // 2.
        waitFor(() -> feed.getAdapter().getItemCount() == 10);
        // Question 12 at the top shows the feed lists the most recent first.
        assertEquals("问题12", text(feed.getChildAt(0), R.id.vItemTarotQuestContent));
        assertEquals("未解答", text(feed.getChildAt(0), R.id.vItemTarotQuestionAnswer));

        tab.findViewById(R.id.vTarotLoadMore).performClick();
        waitFor(() -> feed.getAdapter().getItemCount() == 12);

        // feedDown makes the feed request fail with that message. The toast shows it and the 12
        // items already loaded remain.
        TarotPaths.feedDown = "服务维护中";
        tab.findViewById(R.id.vTarotLoadMore).performClick();
        waitFor(() -> toasted("服务维护中"));
        assertEquals(12, feed.getAdapter().getItemCount());
    }

    @Test
    public void knowledgeOpensDetailAndMore() throws Exception {
        TarotAnswerFragment tab = tab(TarotAnswerFragment.class);
        RecyclerView knowledge = tab.requireView().findViewById(R.id.vTarotKnowledgeRv);
        waitFor(() -> knowledge.getChildCount() == 2);
        knowledge.getChildAt(0).findViewById(R.id.vItemTarotKnowledgeCos).performClick();
        // next asserts that the tab's host started the detail screen and builds it; the article
        // content then loads asynchronously.
        Activity detail = next(tab.requireActivity(), ConstellationDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.vConstellationDetailContent).equals("新的开始"));

        tab.requireView().findViewById(R.id.vTarotKnowledgeMore).performClick();
        Activity more = next(tab.requireActivity(), ConstellationMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.vConstellationMoreRv);
        waitFor(() -> list.getChildCount() == 2);
        // The second item in the More list is k2, so the detail must show its content and title.
        list.getChildAt(1).findViewById(R.id.vItemTarotKnowledgeCos).performClick();
        Activity second = next(more, ConstellationDetailActivity.class);
        waitFor(() -> text(second.getWindow().getDecorView(), R.id.vConstellationDetailContent).equals("选择"));
        assertEquals("恋人的含义", text(second.getWindow().getDecorView(), R.id.vConstellationDetailTitle));
    }

    @Test
    public void newUserCouponShowsAndIsClaimed() throws Exception {
        // Sets coupon_dialog_show to "true" in the online parameters that BackendServer serves for
        // this key.
        BackendServer.onlineParams("YOUR_APP_KEY", "{\"coupon_dialog_show\":\"true\"}");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", "c1");
        coupon.addProperty("name", "新人问答券");
        coupon.addProperty("amount", 5);
        coupon.addProperty("receive_num", 1);
        TarotPaths.coupon = coupon;
        // The coupon is offered only to a signed-in user whose tarot token is bound.
        signInAndBind();
        // The first start fetches the online parameters; the next one offers the coupon.
        Activity first = tab(TarotAnswerFragment.class).requireActivity();
        // The first start only fetches and caches the parameter; the wait ends once the cached
        // value reads "true".
        waitFor(() -> "true".equals(OnlineData.getInstance().getCachedString(first, "coupon_dialog_show", "")));

        FragmentActivity main = tab(TarotAnswerFragment.class).requireActivity();
        // The dialog appears after the coupon request answers. find skips fragments that are not
        // added, so after dismissal it returns null.
        waitFor(() -> find(main, CouponDialog.class) != null);
        CouponDialog dialog = find(main, CouponDialog.class);
        assertEquals("新人问答券", text(dialog.requireView(), R.id.vCouponDialogContent));
        dialog.requireView().findViewById(R.id.CouponDialogBt).performClick();
        waitFor(() -> find(main, CouponDialog.class) == null);
        // A claimed count of 1 for uc-1, the token signIn saves, shows the claim request reached
        // the backend.
        assertEquals(1, (int) TarotPaths.claimed.get("uc-1"));
    }

    @Test
    public void drawThreeCardsAskAndOrderUnpaid() throws Exception {
        signInAndBind();
        // TarotSortHelper.INSTANCE is shared by every test in the JVM, so its index is reset
        // before drawing.
        TarotSortHelper.INSTANCE.resetIndex();
        TarotAnswerFragment tab = tab(TarotAnswerFragment.class);
        tab.requireView().findViewById(R.id.vTarotCalSendLl).performClick();
        TarotDisabuseActivity draw = next(tab.requireActivity(), TarotDisabuseActivity.class);
        View action = draw.findViewById(R.id.vDisabuseActionLayout);
        waitFor(() -> action.getVisibility() == View.VISIBLE);
        action.performClick();
        ViewGroup deck = draw.findViewById(R.id.vTarotSortLayout);
        waitFor(() -> draw.findViewById(R.id.vResultLayout).getVisibility() == View.VISIBLE);
        for (int pick = 1; pick <= 3; pick++) {
            // Each pick taps whichever card is first in the deck at that moment.
            deck.getChildAt(0).performClick();
            int slot = pick;
            int name = new int[]{R.id.tv_cardName1, R.id.tv_cardName2, R.id.tv_cardName3}[pick - 1];
            // After picks 1 and 2, that slot's name turns visible. After pick 3 the screen may
            // already have finished on its way to the ask screen, so finishing also ends the wait.
            // slot and name are copies because the lambda needs effectively final values.
            waitFor(() -> draw.findViewById(name).getVisibility() == View.VISIBLE || slot == 3 && draw.isFinishing());
        }
        // The card in the second slot must reappear on the ask screen.
        String second = ((TextView) draw.findViewById(R.id.tv_cardName2)).getText().toString();
        TarotAskActivity ask = next(draw, TarotAskActivity.class);
        assertEquals(second, text(ask.getWindow().getDecorView(), R.id.vTvSecond));
        ask.findViewById(R.id.vTvAction).performClick();
        // An empty question shows this toast and opens no PayDialog.
        assertEquals(true, toasted("记得先填问题!"));
        assertNull(find(ask, PayDialog.class));

        ((TextView) ask.findViewById(R.id.vEdtContent)).setText("今年的事业运如何");
        Thread.sleep(600); // the submit button ignores a second tap within 500 ms
        ask.findViewById(R.id.vTvAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PayDialog pay = find(ask, PayDialog.class);
        waitFor(() -> pay.getPrices() != null);
        View root = pay.requireView();
        // No coupon is claimed here, so the second tier costs the full 19.9, against 13.9 after
        // the 6-yuan coupon in TarotPaidTest.
        assertEquals("29.9元", text(root, R.id.vPayThreeTeacherOldPrice));
        root.findViewById(R.id.vPayTwoTeacherCos).performClick();
        assertEquals("19.9元", text(root, R.id.vPayDialogPrice));
        root.findViewById(R.id.vPayCouponPayWXLl).performClick();
        // Each poll consumes one started-for-result intent, so any other activity started is
        // dropped while polling continues until PayActivity appears.
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
            return started != null && PayActivity.class.getName().equals(started.intent.getComponent().getClassName());
        });
        // The pay screen is never built here, so order tarot1 stays unpaid on the server and the
        // dialog still holds the question.
        JsonObject order = TarotPaths.orders.get("tarot1");
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("3", order.get("teacher_num").getAsString());
        assertEquals("今年的事业运如何", pay.getQuestion());

        // Closing PayDialog opens LeaveTipDialog. Its cancel button, after an idle, leaves
        // PayDialog removed.
        root.findViewById(R.id.vPayDialogClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(ask, LeaveTipDialog.class).requireView().findViewById(R.id.vLeaveDialogCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(ask, PayDialog.class));
    }

    /** Signs in and binds the tarot token, as the tab does for a signed-in user. */
    private static void signInAndBind() throws InterruptedException {
        // Minute 0 means the token is issued now and stays fresh for the whole test.
        signIn(0);
        // bindUnion requests the tarot token and stores it in PrefsHelper under "token".
        UnionLoginHelper.INSTANCE.bindUnion(RuntimeEnvironment.getApplication());
        // TarotPaths.reset empties users, so a token left in preferences by an earlier test does
        // not end this wait.
        waitFor(() -> TarotPaths.users.containsKey(PrefsHelper.getString("token", "")));
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only added fragments count, so a dialog that has been removed reads as null.
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }
}
