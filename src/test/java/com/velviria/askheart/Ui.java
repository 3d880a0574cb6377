package com.velviria.askheart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.tarot.activity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.login.util.LoginUtils;

/** Steps the tests share: wait for the stand-in's answers, open a tab of the main screen, read views, sign in. */
public final class Ui {
    /**
     * Checks once before waiting, so a condition that already holds costs nothing. At most 250
     * rounds of 20 ms sleep and 40 ms looper time, about 5 s real and 10 s looper, before the
     * assertion fails.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 250 && !ok; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /** Starts the main screen and taps its bottom bar item of that tab. */
    public static <T extends Fragment> T tab(Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the first fragment of the type in the list. Its index must equal the bottom-bar
        // child index; if no fragment matches, the loop runs past the end and throws.
        int i = 0;
        while (!type.isInstance(main.getMFragmentList().get(i))) i++;
        ((ViewGroup) main.findViewById(R.id.vMainBottomBar)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(main.getMFragmentList().get(i));
    }

    /** Builds the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The message is the class actually started, so a mismatch shows which screen opened.
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A toast of the app's own (custom view) with that text was shown. */
    public static boolean toasted(String message) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            // Plain-text toasts have no custom view and are skipped.
            if (view != null && message.equals(text(view, R.id.base_toast_content))) return true;
        }
        return false;
    }

    /** Leaves the login state a login leaves: a two-hour token issued minutesAgo and the user Ann. */
    public static void signIn(int minutesAgo) {
        Application app = RuntimeEnvironment.getApplication();
        // login_time is in epoch milliseconds: signIn(61) sets it 3,660,000 ms back. expire_in is
        // in seconds, 7200 being two hours.
        String json = "{\"access_token\":\"uc-1\",\"refresh_token\":\"r\",\"expire_in\":7200,\"login_time\":"
                + (System.currentTimeMillis() - minutesAgo * 60_000L) + "}";
        LoginMsgHandler.getInstance().saveToken(app, json, LoginUtils.parseToken(json));
        LoginMsgHandler.getInstance().saveUserInfo(app, "{}", new TalvavanUserInFo("", "Ann", 0, 1, 0, 0, "13800000000", "7"));
    }
}
