/*
 * Checks the questions screens under Robolectric: the list built from the local ask.txt file, its
 * refresh and empty state, and the question detail loaded from a seeded backend. It also covers
 * voice playback depending on which token views the detail, and push routing. setUp deletes
 * ask.txt, signs in user 0, clears ExoPlayerManager.instance, starts the backend and seeds
 * question 7 for token t-ann with DETAIL. openDetail stores a token and opens question 7's detail,
 * returning only once the question text has loaded. The voice tests pass t-ann to reach the
 * unlocked player and t-bob to reach the lock.
 */
package com.velviria.tarot.activity;

import static com.velviria.askheart.Ui.next;
import static com.velviria.askheart.Ui.signIn;
import static com.velviria.askheart.Ui.tab;
import static com.velviria.askheart.Ui.text;
import static com.velviria.askheart.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.Player;
import com.velviria.askheart.AskHeartQuestionDetailActivity;
import com.velviria.askheart.R;
import com.velviria.base.utils.ExoPlayerManager;
import com.velviria.tarot.fragment.PersonFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.PrefsHelper;
import app.event.UserEvent;
import app.login.util.LoginUtils;
import app.push2.PushRouter;
import backend.BackendServer;
import backend.QuestionPaths;

/** My questions (the local ask.txt), a paid question's detail with the voice answer, and push routing. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest {
    /**
     * Collects every UserEvent posted on the default EventBus while registered, so the push test
     * can count them and read their type.
     */
    public static class Events {
        final List<UserEvent> got = new ArrayList<>();

        @Subscribe
        public void on(UserEvent event) {
            got.add(event);
        }
    }

    /**
     * Detail response for question 7: a 12-second voice answer at media_id, a teacher nickname,
     * and three cards with face values 1, 0 and 1. The second card, face 0, is the one the
     * three-card test reads; detailWithOneCardShowsIt trims this to the first card.
     */
    static final String DETAIL = "{\"ask\":\"Will I pass?\",\"ask_time\":1000,\"status\":2,\"media_time\":12,"
            + "\"answer_time\":\"2024-05-01\",\"media_id\":\"https://media.example/a7.mp3\",\"teacher\":{\"avatar\":\"\","
            + "\"nickname\":\"Luna\"},\"tarot\":[{\"name\":\"Fool\",\"face\":1,\"image\":\"\"},{\"name\":\"Star\",\"face\":0,"
            + "\"image\":\"\"},{\"name\":\"Sun\",\"face\":1,\"image\":\"\"}]}";

    @Before
    public void setUp() throws Exception {
        // Deleting ask.txt first means a test that writes no questions sees the empty state.
        new File(LoginUtils.getDataDirPath(), "ask.txt").delete();
        signIn(0);
        ExoPlayerManager.instance = null;
        BackendServer.start();
        QuestionPaths.seed(7, "t-ann", DETAIL);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Writes ask.txt as the ask screen does: the questions' JSON joined by '&'. */
    static void saveQuestions(String entries) throws Exception {
        File dir = new File(LoginUtils.getDataDirPath());
        // The directory is created so the write does not fail when the data directory does not
        // exist yet.
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "ask.txt"))) {
            out.write(entries);
        }
    }

    @Test
    public void listsSavedQuestionsRefreshesAndOpensOne() throws Exception {
        // Two entries at times 1000 and 2000 ms; the second row shows "New job?", the second entry
        // in the file.
        saveQuestions("{\"content\":\"Will I pass?\",\"time\":1000}&{\"content\":\"New job?\",\"time\":2000}");
        Activity main = tab(PersonFragment.class).requireActivity();
        main.findViewById(R.id.vPersonQuestionCons).performClick();
        MyQuestionActivity activity = next(main, MyQuestionActivity.class);
        RecyclerView list = activity.findViewById(R.id.vMyQuestionRv);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("New job?", text(list.getChildAt(1), R.id.vItemMyQuestContent));
        assertEquals("Ann", text(list.getChildAt(1), R.id.vItemMyQuestionName));

        // A time two days back (2 × 86,400,000 ms before now) gives a row time in full yyyy-MM-dd
        // HH:mm form. The expected text is formatted from the same millisecond value with the same
        // pattern.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86_400_000L;
        saveQuestions("{\"content\":\"Will I pass?\",\"time\":1000}&{\"content\":\"New job?\",\"time\":2000}"
                + "&{\"content\":\"Move abroad?\",\"time\":" + twoDaysAgo + "}");
        // The SwipeRefreshLayout is the first child of the vMyQuestionSv container. Its private
        // mListener is read by reflection and called directly in place of a pull gesture, so the
        // list reloads ask.txt and grows to three rows.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) activity.findViewById(R.id.vMyQuestionSv)).getChildAt(0);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> list.getChildCount() == 3);
        String day = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(twoDaysAgo));
        assertEquals(day, text(list.getChildAt(2), R.id.vItemMyQuestionTime));

        // Clicking the third row opens the detail screen, which carries that question's content
        // and the same formatted time.
        list.getChildAt(2).performClick();
        AskHeartQuestionDetailActivity detail = next(activity, AskHeartQuestionDetailActivity.class);
        assertEquals("Move abroad?", text(detail.getWindow().getDecorView(), R.id.vQuestionContentTv));
        assertEquals(day, text(detail.getWindow().getDecorView(), R.id.vQuestionUserTime));
    }

    @Test
    public void showsEmptyStateWithoutQuestions() {
        // Built with no ask.txt, so the list is hidden and the status view's last child holds the
        // empty-state text.
        MyQuestionActivity activity = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        ViewGroup status = activity.findViewById(R.id.vMyQuestionStatusView);
        assertEquals(View.GONE, activity.findViewById(R.id.vMyQuestionRv).getVisibility());
        assertEquals("暂无更多提问", ((TextView) status.getChildAt(status.getChildCount() - 1)).getText().toString());
    }

    static QuestionDetailActivity openDetail(String token) throws InterruptedException {
        // The stored token decides the viewer: the backend seed ties question 7 to t-ann.
        PrefsHelper.preferences.edit().putString("token", token).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("data", 7);
        QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        // The seeded question text appearing shows the detail response has arrived and been bound
        // to the views.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.vQuestionContentTv).equals("Will I pass?"));
        return activity;
    }

    @Test
    public void detailShowsTheAnswerAndPlaysTheVoiceForTheAsker() throws Exception {
        QuestionDetailActivity activity = openDetail("t-ann");
        assertEquals("Luna", ((TextView) activity.findViewById(R.id.vQuestionTeacherTv)).getText().toString());
        // "12s" comes from media_time 12, and the second card row shows the second tarot entry,
        // Star with face 0.
        assertEquals("12s", ((TextView) activity.findViewById(R.id.vQuestionTeacherMTime)).getText().toString());
        assertEquals("Star·逆位", ((TextView) activity.findViewById(R.id.vQuestionContentTvTwo)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.vQuestionTeacherMLock).getVisibility());

        // As the asker, a click starts the player on media_id. Advancing the main looper two
        // seconds is then expected to bring the play state to END.
        activity.findViewById(R.id.vQuestionTeacherCons).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExoPlayerManager.PlayState.START, activity.getPlayerManager().playState);
        assertEquals("https://media.example/a7.mp3", activity.getPlayerManager().currentUrl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ExoPlayerManager.PlayState.END, activity.getPlayerManager().playState);
    }

    @Test
    public void detailWithOneCardShowsIt() throws Exception {
        // Cuts DETAIL just before the Star entry and closes the array with "]}", leaving only the
        // Fool card, so the single-card text view is filled.
        QuestionPaths.seed(7, "t-ann", DETAIL.substring(0, DETAIL.indexOf(",{\"name\":\"Star\"")) + "]}");
        QuestionDetailActivity activity = openDetail("t-ann");
        assertEquals("Fool·正位", ((TextView) activity.findViewById(R.id.vQuestionContentTvOne)).getText().toString());
        assertEquals("Luna", ((TextView) activity.findViewById(R.id.vQuestionTeacherTv)).getText().toString());
    }

    @Test
    public void voiceIsLockedForOthers() throws Exception {
        // With another token the lock is visible. A click then shows exactly one more toast, sets
        // no URL and leaves the player idle.
        QuestionDetailActivity activity = openDetail("t-bob");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vQuestionTeacherMLock).getVisibility());
        // The count is read before the click so earlier toasts in the run do not affect the
        // comparison.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.vQuestionTeacherCons).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(activity.getPlayerManager().currentUrl);
        assertEquals(Player.STATE_IDLE, activity.getPlayerManager().player.getPlaybackState());
    }

    @Test
    public void answerPushOpensMyQuestionsAndAnUnknownOneDoesNothing() {
        Events events = new Events();
        // Registering before routing captures the UserEvent the router posts. Unregistering in
        // finally keeps a failed assertion from leaving this subscriber on the shared default bus.
        EventBus.getDefault().register(events);
        try {
            // A my_question_answer push under global_type user starts MyQuestionActivity and posts
            // a UserEvent of type 1.
            new PushRouter().openInnerMoudle(RuntimeEnvironment.getApplication(),
                    "{\"global_type\":\"user\",\"func_type\":\"my_question_answer\"}");
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MyQuestionActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(1, events.got.get(0).getType());

            // An unhandled func_type starts nothing and posts no further event, so the collected
            // count stays at 1.
            new PushRouter().openInnerMoudle(RuntimeEnvironment.getApplication(),
                    "{\"global_type\":\"user\",\"func_type\":\"gift\"}");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(1, events.got.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
