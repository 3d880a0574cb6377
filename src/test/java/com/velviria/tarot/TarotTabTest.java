package com.velviria.tarot;

import static com.velviria.tarot.TarotFlowTest.signIn;
import static com.velviria.tarot.TarotFlowTest.text;
import static com.velviria.tarot.TarotFlowTest.toasted;
import static com.velviria.tarot.TarotFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.velviria.askheart.R;
import com.velviria.base.model.DrawCardModel;
import com.velviria.tarot.activity.ConstellationDetailActivity;
import com.velviria.tarot.activity.ConstellationMoreActivity;
import com.velviria.tarot.activity.TarotAskActivity;
import com.velviria.tarot.activity.TarotDisabuseActivity;
import com.velviria.tarot.dialog.CouponDialog;
import com.velviria.tarot.dialog.PayDialog;
import com.velviria.tarot.fragment.TarotAnswerFragment;
import com.velviria.tarot.view.taror.TarotSortHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import backend.TarotPaths;
import oms.mmc.tools.OnlineData;

/** The tarot tab, hosted in a plain activity until MainActivity holds it, and the draw and ask screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TarotFlowTest.App.class)
public class TarotTabTest {
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        TarotPaths.reset();
        // A new start of the app: no online-data request in flight and no cached answers.
        OnlineData.instance = null;
        com.lzy.okgo.OkGo.getInstance().cache.clear();
        BackendServer.start();
        TarotPaths.article("k1", "愚者的含义", "新的开始");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private TarotAnswerFragment showTab() {
        TarotAnswerFragment tab = new TarotAnswerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void feedListsRefreshesPagesAndShowsEmptyAndError() throws Exception {
        TarotAnswerFragment tab = showTab();
        RecyclerView feed = tab.requireView().findViewById(R.id.vTarotRv);
        waitFor(() -> toasted("没有更多数据"));
        assertEquals(0, feed.getAdapter().getItemCount());

        for (int i = 1; i <= 12; i++) TarotPaths.question(i, "问题" + i, i % 2 + 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> feed.getAdapter().getItemCount() == 10);
        assertEquals("问题12", text(feed.getChildAt(0), R.id.vItemTarotQuestContent));
        assertEquals("未解答", text(feed.getChildAt(0), R.id.vItemTarotQuestionAnswer));

        tab.requireView().findViewById(R.id.vTarotLoadMore).performClick();
        waitFor(() -> feed.getAdapter().getItemCount() == 12);

        TarotPaths.feedDown = "服务维护中";
        tab.requireView().findViewById(R.id.vTarotLoadMore).performClick();
        waitFor(() -> toasted("服务维护中"));
        assertEquals(12, feed.getAdapter().getItemCount());
    }

    @Test
    public void knowledgeOpensDetailAndMore() throws Exception {
        TarotAnswerFragment tab = showTab();
        RecyclerView knowledge = tab.requireView().findViewById(R.id.vTarotKnowledgeRv);
        waitFor(() -> knowledge.getChildCount() == 1);
        knowledge.getChildAt(0).findViewById(R.id.vItemTarotKnowledgeCos).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ConstellationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("k1", detail.getStringExtra("data"));
        tab.requireView().findViewById(R.id.vTarotKnowledgeMore).performClick();
        assertEquals(ConstellationMoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUserCouponShowsAndIsClaimed() throws Exception {
        BackendServer.onlineParams("2072", "{\"coupon_dialog_show\":\"true\"}");
        OnlineData.getInstance().requestData(host, "2072", () -> { });
        waitFor(() -> "true".equals(OnlineData.getInstance().getCachedString(host, "coupon_dialog_show", "")));
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", "c1");
        coupon.addProperty("name", "新人问答券");
        coupon.addProperty("amount", 5);
        coupon.addProperty("receive_num", 1);
        TarotPaths.coupon = coupon;
        signIn(host);

        showTab();
        waitFor(() -> find(CouponDialog.class) != null);
        CouponDialog dialog = find(CouponDialog.class);
        assertEquals("新人问答券", text(dialog.requireView(), R.id.vCouponDialogContent));
        dialog.requireView().findViewById(R.id.CouponDialogBt).performClick();
        waitFor(() -> find(CouponDialog.class) == null);
        assertEquals(1, (int) TarotPaths.claimed.get("uc-1"));
    }

    @Test
    public void threePicksFillTheSlotsAndOpenTheAskScreen() throws Exception {
        TarotSortHelper.INSTANCE.resetIndex();
        TarotDisabuseActivity draw = Robolectric.buildActivity(TarotDisabuseActivity.class).setup().get();
        View action = draw.findViewById(R.id.vDisabuseActionLayout);
        waitFor(() -> action.getVisibility() == View.VISIBLE);
        action.performClick();
        ViewGroup deck = draw.findViewById(R.id.vTarotSortLayout);
        waitFor(() -> draw.findViewById(R.id.vResultLayout).getVisibility() == View.VISIBLE);
        for (int pick = 1; pick <= 3; pick++) {
            deck.getChildAt(0).performClick();
            int slot = pick;
            int name = new int[]{R.id.tv_cardName1, R.id.tv_cardName2, R.id.tv_cardName3}[pick - 1];
            waitFor(() -> draw.findViewById(name).getVisibility() == View.VISIBLE || slot == 3 && draw.isFinishing());
        }
        Intent ask = shadowOf(draw).getNextStartedActivity();
        assertEquals(TarotAskActivity.class.getName(), ask.getComponent().getClassName());
        DrawCardModel cards = (DrawCardModel) ask.getSerializableExtra("data");
        assertEquals(3, cards.data.size());
        assertEquals(cards.data.get(0).name + "·" + (cards.data.get(0).face == 0 ? "逆位" : "正位"),
                ((TextView) draw.findViewById(R.id.tv_cardName1)).getText().toString());
    }

    @Test
    public void askRefusesAnEmptyQuestionAndOpensThePayDialog() throws Exception {
        signIn(host);
        DrawCardModel cards = new DrawCardModel();
        cards.code = 1;
        cards.data = new ArrayList<>();
        for (int id : new int[]{3, 17, 40}) {
            DrawCardModel.DataBean card = new DrawCardModel.DataBean();
            card.id = id;
            card.name = "牌" + id;
            card.image = "https://img.example/" + id + ".png";
            cards.data.add(card);
        }
        Intent intent = new Intent(host, TarotAskActivity.class).putExtra("data", cards);
        TarotAskActivity ask = Robolectric.buildActivity(TarotAskActivity.class, intent).setup().get();
        assertEquals("牌17·逆位", ((TextView) ask.findViewById(R.id.vTvSecond)).getText().toString());
        ask.findViewById(R.id.vTvAction).performClick();
        assertTrue(toasted("记得先填问题!"));
        assertNull(find(ask, PayDialog.class));

        ((TextView) ask.findViewById(R.id.vEdtContent)).setText("今年的事业运如何");
        Thread.sleep(600); // the submit button ignores a second tap within 500 ms
        ask.findViewById(R.id.vTvAction).performClick();
        idle(0);
        PayDialog pay = find(ask, PayDialog.class);
        waitFor(() -> pay.getPrices() != null);
        assertEquals("29.9元", text(pay.requireView(), R.id.vPayThreeTeacherOldPrice));
        assertEquals("今年的事业运如何", pay.getQuestion());
        assertEquals("3,17,40", pay.getTarotIds());
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(host, type);
    }

    private static <T extends Fragment> T find(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }
}
