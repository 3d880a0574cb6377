/*
 * Opens MMCPrizeActivity with only a user id and waits for the prize list request to fail. The
 * loop sleeps 25 ms and advances the main looper 100 ms at a time, up to 200 rounds, until the
 * reload layout turns visible. That view must also have a height, and the refresh layout must have
 * stopped refreshing.
 */
package oms.mmc.pay.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import oms.mmc.R;
import oms.mmc.pay.PayIntentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prize list's request goes to one of the order server's hidden addresses, so it shows its reload view. */
@RunWith(RobolectricTestRunner.class)
public class MMCPrizeActivityTest {
    @Test
    public void unreachablePrizeListShowsTheReloadView() throws Exception {
        PayIntentParams params = new PayIntentParams();
        params.userid = "u1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMCPrizeActivity.class)
                .putExtra(PayIntentParams.COM_MMC_PAY_INTENT_PARAMS, params);
        MMCPrizeActivity activity = Robolectric.buildActivity(MMCPrizeActivity.class, intent).setup().get();
        View reload = activity.findViewById(R.id.lingji_reload_lay);
        for (int i = 0; i < 200 && reload.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            // idleFor advances the looper clock, so delayed posts run as well as those already
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertTrue(reload.getHeight() > 0);
        assertEquals(false, activity.refreshLayout.isRefreshing());
    }
}
