/*
 * Drives the ask-a-teacher screens under Robolectric against tags and teachers registered on the
 * server. setUp starts the server, resets the ask tables and registers two tags and three
 * teachers: Ann and Cid under love, Bob under career, each with its own score and answer count.
 * Helpers collect texts by view id, find a tag's page fragment by searching nested fragment
 * managers, and read teacher names from a page's adapter. tab opens the tab and waits until the
 * tag grid and both pages are filled. Tests cover the tab, its retry, the profile and question
 * flow, the sorted and paged list, and a cancelled tag load.
 */
package com.velviria.askheart;

import static com.velviria.askheart.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.tarot.dialog.SendQuestionDialog;
import app.ui.dialog.LoadingDialog;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import com.velviria.tarot.fragment.AskHeartItemFragment;
import com.velviria.tarot.fragment.AskHeatFragment;
import com.velviria.tarot.model.AskTeacherListModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import app.login.util.LoginUtils;
import backend.AskPaths;
import backend.BackendServer;

/** The ask-a-teacher tab, all teachers, the teacher profile and the free question. */
@RunWith(RobolectricTestRunner.class)
public class AskHeartFlowTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AskPaths.clear();
        AskPaths.tags("love", "career");
        teacher("Ann", 4.1, 30, "love");
        teacher("Bob", 4.9, 5, "career");
        teacher("Cid", 4.5, 80, "love");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Builds the teacher JSON by string concatenation, so names and tags must not contain quotes;
     * the avatar is empty and education is fixed to MA, which the profile test reads back.
     */
    private static void teacher(String name, double score, int answers, String tag) {
        AskPaths.teacher("{\"name\":\"" + name + "\",\"avatar\":\"\",\"score\":" + score + ",\"answer_num\":" + answers
                + ",\"education\":\"MA\",\"mock_teacher_tag\":[{\"tag\":\"" + tag + "\"}]}");
    }

    /**
     * Depth-first collection of the text of every view with the id. Each match is cast to
     * TextView, so the id must sit only on text views. With View.NO_ID it gathers the texts of
     * views that have no id.
     */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getId() == id) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /**
     * Breadth-first search: the list grows with each fragment's children while the index walks it,
     * so pages nested in child managers are reached. A page matches when its arguments hold the
     * tag under data.
     */
    private static AskHeartItemFragment page(FragmentActivity activity, String tag) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f instanceof AskHeartItemFragment && tag.equals(f.getArguments().getString("data"))) return (AskHeartItemFragment) f;
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * Reads names straight from the adapter's data list, so it counts loaded items, not only rows
     * on screen.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(AskHeartItemFragment page) {
        RecyclerView rv = page.requireView().findViewById(R.id.vAskTeacherItemRv);
        List<String> out = new ArrayList<>();
        for (AskTeacherListModel.DataBeanX.DataBean t : ((BaseQuickAdapter<AskTeacherListModel.DataBeanX.DataBean, ?>) rv.getAdapter()).getData()) {
            out.add(t.getName());
        }
        return out;
    }

    /**
     * Waits for two tag labels in the grid, with one teacher on the career page and two on the
     * love page, as setUp registered.
     */
    private static FragmentActivity tab() throws Exception {
        FragmentActivity activity = Ui.tab(AskHeatFragment.class).requireActivity();
        View root = activity.findViewById(R.id.vMainContainer);
        waitFor(() -> texts(root, R.id.vAskHeartTopTv).size() == 2 && page(activity, "career") != null
                && names(page(activity, "career")).size() == 1 && names(page(activity, "love")).size() == 2);
        return activity;
    }

    @Test
    public void tabShowsGridAndOnePagePerTagWithItsTeachers() throws Exception {
        FragmentActivity activity = tab();
        View root = activity.findViewById(R.id.vMainContainer);
        assertEquals(List.of("love", "career"), texts(root, R.id.vAskHeartTopTv));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vAskHeartVp)).getAdapter().getCount());
        // Ann before Cid matches the order they were registered in setUp.
        assertEquals(List.of("Ann", "Cid"), names(page(activity, "love")));
        assertEquals(List.of("Bob"), names(page(activity, "career")));

        ((RecyclerView) activity.findViewById(R.id.vAskHeartTopRv)).getChildAt(1).performClick();
        // Grid cell 1 opened the more screen, with that index in its data extra.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(AskHeartMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("data", 0));
    }

    @Test
    public void tabRetryAfterAFailedLoadFillsGridAndPages() throws Exception {
        BackendServer.stop(); // no server at start: the hosts are unknown, as offline
        FragmentActivity activity = Ui.tab(AskHeatFragment.class).requireActivity();
        ViewGroup status = activity.findViewById(R.id.vAskHeartStatusView);
        // The failure text is found among the status view's children that have no id.
        waitFor(() -> texts(status, View.NO_ID).contains("加载失败，点击重试"));
        BackendServer.start();
        // Child 1 of the status view is the retry target; the server is back by then, so the retry
        // can load.
        status.getChildAt(1).performClick();
        View grid = activity.findViewById(R.id.vAskHeartTopRv);
        waitFor(() -> page(activity, "career") != null && texts(grid, R.id.vAskHeartTopTv).size() == 2);
        assertEquals(List.of("love", "career"), texts(grid, R.id.vAskHeartTopTv));
    }

    @Test
    public void teacherProfileFreeQuestionIsSavedOnlyWhenWrittenAndLoggedIn() throws Exception {
        Ui.signIn(0);
        // The ask file is removed after sign-in, so whether it exists reflects only this test's
        // sends.
        File ask = new File(LoginUtils.getDataDirPath(), "ask.txt");
        ask.delete();
        FragmentActivity activity = tab();
        RecyclerView rv = page(activity, "love").requireView().findViewById(R.id.vAskTeacherItemRv);
        // Row 1 of the love page is Cid, whose consult button opens the profile.
        rv.getChildAt(1).findViewById(R.id.vAskHeartAskCons).performClick();
        Activity detail = Ui.next(activity, AskHeartDetailActivity.class);
        assertEquals("Cid", ((TextView) detail.findViewById(R.id.vAskHeartDetailName)).getText().toString());
        assertEquals("MA", ((TextView) detail.findViewById(R.id.vAskDetailTeachIntroduce)).getText().toString());
        detail.findViewById(R.id.vAskDetailFreeAsk).performClick();
        AskHeartAskActivity screen = Ui.next(detail, AskHeartAskActivity.class);
        View send = screen.findViewById(R.id.vAskHeartAskSend);
        // Sending with an empty field shows a toast and writes nothing.
        send.performClick();
        assertEquals("还未填写问题", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.exists());

        ((TextView) screen.findViewById(R.id.vAskHeartAskEt)).setText(" Will I pass? ");
        assertEquals("14/140字", ((TextView) screen.findViewById(R.id.vAskTvTextNum)).getText().toString());
        send.performClick();
        // The saved content is trimmed and stored with a numeric time in one JSON object.
        assertTrue(Files.readString(ask.toPath()).matches("\\{\"content\":\"Will I pass\\?\",\"time\":\\d+}"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // Advancing the main clock by one second lets the loading dialog close, after which the
        // send dialog fragment is present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SendQuestionDialog));

        // Logged out, the send button opens the login screen instead.
        LoginMsgHandler.getInstance().clear2(screen);
        send.performClick();
        assertEquals(LoginDisplayActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Splitting on & still gives one part, so the logged-out send appended nothing.
        assertEquals(1, Files.readString(ask.toPath()).split("&").length);
    }

    @Test
    public void moreListsSortsAndPagesTeachers() throws Exception {
        // Adds ten more love teachers, T0 to T9, with scores 3.0 to 3.9 and answer counts 0 to 9,
        // making twelve love teachers in all.
        for (int i = 0; i < 10; i++) teacher("T" + i, 3.0 + i / 10.0, i, "love");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskHeartMoreActivity.class);
        AskHeartMoreActivity activity = Robolectric.buildActivity(AskHeartMoreActivity.class, intent).setup().get();
        // The first page shows ten of the twelve love teachers.
        waitFor(() -> page(activity, "love") != null && names(page(activity, "love")).size() == 10);
        AskHeartItemFragment love = page(activity, "love");
        // Before any sort the list starts in registration order: Ann, Cid, then T0.
        assertEquals(List.of("Ann", "Cid", "T0"), names(love).subList(0, 3));

        // Tapping this control reorders by score, highest first: Cid 4.5, Ann 4.1, then T9 at 3.9
        // above the other T teachers.
        love.requireView().findViewById(R.id.vAskHeartMoreGoodRl).performClick();
        waitFor(() -> names(love).get(0).equals("Cid"));
        assertEquals(List.of("Cid", "Ann", "T9"), names(love).subList(0, 3));

        RecyclerView rv = love.requireView().findViewById(R.id.vAskTeacherItemRv);
        // Scrolling to the last loaded row loads the next page, which adds the two lowest scorers,
        // T1 at 3.1 and T0 at 3.0.
        rv.scrollToPosition(9);
        waitFor(() -> names(love).size() == 12);
        assertEquals(List.of("T1", "T0"), names(love).subList(10, 12));
    }

    @Test
    public void failedTagLoadOffersRetry() throws Exception {
        // Two latches hold the tag request on the server: entered shows it arrived, and release
        // lets the handler finish.
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // Replaces the tag route with a handler that blocks for up to five seconds until released,
        // then closes the exchange.
        BackendServer.route("/ask/tags", ex -> {
            entered.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskHeartMoreActivity.class);
            AskHeartMoreActivity activity = Robolectric.buildActivity(AskHeartMoreActivity.class, intent).setup().get();
            assertTrue(entered.await(5, TimeUnit.SECONDS));
            // Cancelling every OkGo call while the request is held makes the client fail, which
            // brings up the network error text.
            OkGo.getInstance().client.dispatcher().cancelAll();
            View status = activity.findViewById(R.id.vMoreStatusView);
            waitFor(() -> texts(status, View.NO_ID).contains("网络异常，点击重试"));
            // The held handler is released and the normal routes are registered again before the
            // retry, so the retry gets the tags.
            release.countDown();
            AskPaths.register();
            ((ViewGroup) status).getChildAt(1).performClick();
            waitFor(() -> page(activity, "career") != null);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.vAskHeartMoreVp).getVisibility());
        } finally {
            // Repeated in finally so a failed assertion leaves neither a blocked handler nor the
            // replaced route for later tests.
            release.countDown();
            AskPaths.register();
        }
    }
}
