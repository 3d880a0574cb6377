/*
 * Checks that the list fragment renders the items stored on the server under a key, and that
 * tapping an item's button opens its URL. The server is started in the test, given a JSON array
 * whose first entry holds two material items, and stopped afterwards. The fragment is added to a
 * bare activity with commitNow so its view exists at once. The test then polls the view tree until
 * title views appear.
 */
package calravio.talvavan.com.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.CalravioPaths;
import calravio.talvavan.com.lib.R;

@RunWith(RobolectricTestRunner.class)
public class CalraVioFragmentTest {

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void listShowsStoredItemsAndTapOpensItsTarget() throws Exception {
        BackendServer.start();
        CalravioPaths.store("calravio-tab", "[{\"material\":[{\"title\":\"Love reading\",\"url\":\"https://x.example/love\"},"
                + "{\"title\":\"Career\",\"extend_info\":\"{\\\"content\\\":\\\"this year\\\"}\",\"url\":\"https://x.example/career\"}]}]");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalraVioFragment fragment = new CalraVioFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<View> titles = new ArrayList<>();
        // Up to 250 rounds of a 20 ms sleep plus a main-looper idle (about five seconds). The loop
        // ends on the first pass that finds any title, so both items must be bound by then for the
        // count of two to hold.
        for (int i = 0; i < 250 && titles.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            find(fragment.rootView, R.id.fslp_kysp_title_tv, titles);
        }
        assertEquals(2, titles.size());
        assertEquals("Love reading", ((TextView) titles.get(0)).getText().toString());
        assertEquals("Career", ((TextView) titles.get(1)).getText().toString());

        List<View> buttons = new ArrayList<>();
        find(fragment.rootView, R.id.fslp_kysp_once_go, buttons);
        // Button index 1 belongs to the second item, so the started intent must carry the career
        // URL.
        buttons.get(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://x.example/career", started.getDataString());
    }

    /**
     * Depth-first walk that collects every view with the id in tree order, which is the order the
     * title and button assertions rely on.
     */
    private static void find(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
