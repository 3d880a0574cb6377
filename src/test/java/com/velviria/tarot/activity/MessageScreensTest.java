/*
 * Drives the message, coupon and privacy screens under Robolectric against a local backend whose
 * message and coupon lists the tests seed and then inspect. Each test starts the backend with both
 * lists emptied. It then opens a screen through the shared Ui helpers (tab, next, waitFor, text).
 * Loading does not finish at once, so conditions are awaited with waitFor before asserting. Checks
 * cover what the views show and what the backend lists hold after the screen has acted on them.
 */
package com.velviria.tarot.activity;

import static com.velviria.askheart.Ui.next;
import static com.velviria.askheart.Ui.signIn;
import static com.velviria.askheart.Ui.tab;
import static com.velviria.askheart.Ui.text;
import static com.velviria.askheart.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qiyukf.unicorn.api.Unicorn;
import com.velviria.askheart.R;
import com.velviria.tarot.fragment.CouponFragment;
import com.velviria.tarot.fragment.MessageFragment;
import com.velviria.tarot.fragment.PersonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.PrefsHelper;
import backend.BackendServer;
import backend.MessagePaths;

/** The messages tab, system messages, customer service, the Me tab's coupons and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /**
     * The lists are emptied after the backend starts so each test sees only the messages and
     * coupons it seeds itself.
     */
    @Before
    public void start() throws Exception {
        BackendServer.start();
        MessagePaths.messages.clear();
        MessagePaths.coupons.clear();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void badgeCountsUnreadAndSystemMessagesListThemMarkThemReadAndClearThem() throws Exception {
        // Two unread messages are seeded with the same timestamp, so the unread badge is expected
        // to read their count, "2".
        MessagePaths.message("New answer", "Your question was answered", 1600000000L);
        MessagePaths.message("Refund", "Your refund is done", 1600000000L);
        Activity host = tab(MessageFragment.class).requireActivity();
        TextView point = host.findViewById(R.id.vMessagePoint);
        // The badge text arrives with the unread count from the backend, so it is awaited rather
        // than read straight after the tab opens.
        waitFor(() -> "2".equals(point.getText().toString()));
        assertEquals(View.VISIBLE, point.getVisibility());

        host.findViewById(R.id.vMessageCons).performClick();
        SystemMessageActivity screen = next(host, SystemMessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.vSystemMessageRv);
        // Opening the list is expected to mark every message read on the backend (is_read becomes
        // 1). The wait therefore covers both the adapter's row count and the server-side state.
        waitFor(() -> list.getAdapter().getItemCount() == 2
                && MessagePaths.messages.stream().allMatch(m -> m.get("is_read").getAsInt() == 1));
        // Measuring and laying the list out at 480 by 800 makes it bind child views, so
        // getChildAt(0) and getChildAt(1) return rows to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Rows keep the seeded order: the first row's title and the second row's body are checked.
        assertEquals("New answer", text(list.getChildAt(0), R.id.vItemSMTv));
        assertEquals("Your refund is done", text(list.getChildAt(1), R.id.vItemSMContent));

        screen.findViewById(R.id.vSystemMessageRemove).performClick(); // 清空
        ViewGroup status = screen.findViewById(R.id.vSystemMessageStatusView);
        // Clearing must empty the backend list and leave the empty-state TextView as the status
        // view's last child, which the next line compares.
        waitFor(() -> MessagePaths.messages.isEmpty() && status.getChildAt(status.getChildCount() - 1) instanceof TextView);
        assertEquals("暂时还没有消息哦", ((TextView) status.getChildAt(status.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void customerServiceRowOpensTheChat() {
        // Resetting the recorded source first means a non-null value afterwards can only come from
        // this click.
        Unicorn.lastSource = null;
        tab(MessageFragment.class).requireView().findViewById(R.id.vMessageQYCons).performClick();
        assertNotNull(Unicorn.lastSource);
        assertTrue(Unicorn.lastTitle.endsWith("客服"));
    }

    @Test
    public void couponScreenShowsOnePagePerTypeWithItsCoupons() throws Exception {
        // The coupon screen needs both a stored token and a signed-in user. Coupons of types 0, 1
        // and 2 are then seeded, one of each.
        PrefsHelper.preferences.edit().putString("token", "tok").commit();
        signIn(0);
        MessagePaths.coupon(0, "Ask 10% off", "5", 1700000000L);
        MessagePaths.coupon(1, "Used one", "8", 1700000000L);
        MessagePaths.coupon(2, "Expired one", "3", 1700000000L);
        Activity main = tab(PersonFragment.class).requireActivity();
        main.findViewById(R.id.PersonCouponCons).performClick();
        CouponActivity screen = next(main, CouponActivity.class);
        ViewPager pager = screen.findViewById(R.id.vCouponVp);
        // One pager page per coupon type: three types, three pages.
        assertEquals(3, pager.getAdapter().getCount());
        String[] names = {"Ask 10% off", "Used one", "Expired one"};
        for (int type = 0; type < 3; type++) {
            // Switching the page and idling the main looper lets that page's fragment create its
            // view before instantiateItem hands the fragment back.
            pager.setCurrentItem(type);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((CouponFragment) pager.getAdapter().instantiateItem(pager, type)).requireView();
            RecyclerView list = page.findViewById(R.id.vCouponDetailRv);
            // Each type has exactly one coupon, so each page's list ends with one row whose
            // content equals the name seeded for that type, e.g. type 1 gives "Used one".
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals(names[type], text(list.getChildAt(0), R.id.vItemCouponContent));
        }
    }

    @Test
    public void privacyPageShowsPolicyOrAgreement() {
        // With no extras the page shows the policy text. The int extra data set to 1 switches it
        // to the agreement title and text.
        TarotPrivacyActivity policy = Robolectric.buildActivity(TarotPrivacyActivity.class).setup().get();
        assertEquals(policy.getString(R.string.ask_private_privacy), text(policy.getWindow().getDecorView(), R.id.vPrivacyContent));
        Intent agreement = new Intent(RuntimeEnvironment.getApplication(), TarotPrivacyActivity.class).putExtra("data", 1);
        TarotPrivacyActivity other = Robolectric.buildActivity(TarotPrivacyActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(other.getWindow().getDecorView(), R.id.vPrivacyTitle));
        assertEquals(other.getString(R.string.ask_user_privacy), text(other.getWindow().getDecorView(), R.id.vPrivacyContent));
    }
}
