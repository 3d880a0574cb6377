/*
 * Builds MMCPayActivity from a PayIntentParams with union pay off, then checks the channel list,
 * the default result and what pressing pay returns. Right after setup the result code is already
 * CANCEL, so leaving without paying reports cancel. Pressing pay finishes off the main thread. The
 * loop therefore sleeps 25 ms and idles the looper, up to 200 times, until the result turns FAIL,
 * and the returned intent carries the params back under the same key.
 */
package oms.mmc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import oms.mmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy pay screen lists its channels; paying ends unpaid (the order server is one of the hidden addresses). */
@RunWith(RobolectricTestRunner.class)
public class MMCPayActivityTest {
    @Test
    public void listsChannelsAndReturnsNotPaid() throws Exception {
        PayIntentParams params = new PayIntentParams();
        params.productid = "p1";
        params.serverid = "s1";
        params.productName = "塔罗解读";
        params.serviceContent = new MMCPayController.ServiceContent(1, "{}");
        params.enabUnionPay = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMCPayActivity.class)
                .putExtra(PayIntentParams.COM_MMC_PAY_INTENT_PARAMS, params);
        MMCPayActivity activity = Robolectric.buildActivity(MMCPayActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.com_velviria_pay_list);
        // With enabUnionPay false, the list holds two channels.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("支付宝", ((MMCPayOnLineParams) list.getAdapter().getItem(0)).paymodeName);
        assertEquals(PayIntentParams.PAY_STATUS_CANCEL, shadowOf(activity).getResultCode());
        shadowOf(Looper.getMainLooper()).idle();
        // Positive heights show the list and the pay button were laid out, not just inflated.
        assertTrue(list.getHeight() > 0 && activity.findViewById(R.id.com_velviria_pay_button).getHeight() > 0);

        activity.findViewById(R.id.com_velviria_pay_button).performClick();
        for (int i = 0; i < 200 && shadowOf(activity).getResultCode() != PayIntentParams.PAY_STATUS_FAIL; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PayIntentParams.PAY_STATUS_FAIL, shadowOf(activity).getResultCode());
        PayIntentParams back = shadowOf(activity).getResultIntent().getParcelableExtra(PayIntentParams.COM_MMC_PAY_INTENT_PARAMS);
        assertEquals("p1", back.productid);
    }
}
