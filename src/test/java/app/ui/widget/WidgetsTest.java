/*
 * Drives several UI widgets inside Robolectric activities and checks what they visibly do: the
 * network settings dialog's toggles and self-dismissal, the guide dialog fragment's theme,
 * tap-to-close and absence after recreation, StatusBarHelper's light status bar flag, and
 * TouchImageView's pressed mask. Posted work is run by idling the main looper, either until it is
 * empty or for a span of simulated time.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.util.statusbar.StatusBarHelper;
import oms.mmc.R;
import oms.mmc.widget.GuideShowFragmentDialog;
import oms.mmc.widget.TouchImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The widgets' jobs: network dialog toggles, the guide dialog, light/dark status bar, the touch image's pressed mask. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * A fully set-up plain Activity, shared by the tests that need only a context and a window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void networkDialogButtonsOpenTheirSettings() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off so that the later toggle click has a change to make.
        wifi.setWifiEnabled(false);
        NetworkSettingsDialog dialog = new NetworkSettingsDialog(activity, 0);
        dialog.show();
        dialog.findViewById(R.id.oms_mmc_toggle_gprs).performClick();
        // The mobile-data toggle opens the system settings screen rather than switching anything
        // itself.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.oms_mmc_toggle_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        // Six simulated seconds are enough for the dialog to dismiss itself after the toggles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guideDialogShowsFramelessAndATapClosesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuideShowFragmentDialog.GuideDialog guide = new GuideShowFragmentDialog.GuideDialog();
        // contentView is set before show because it is the view whose tap closes the dialog.
        guide.contentView = new View(host);
        guide.show(host.getSupportFragmentManager(), "guide");
        // The fragment transaction that show starts is posted; idling commits it and creates the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.requireDialog().isShowing());
        assertEquals(R.style.OMSMMCGuideDialog, guide.getTheme());
        assertTrue(guide.requireDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // A single ACTION_UP at the origin, with zero down and event times, serves as the tap.
        guide.contentView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());

        ActivityController<FragmentActivity> turned = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuideShowFragmentDialog.GuideDialog shown = new GuideShowFragmentDialog.GuideDialog();
        shown.contentView = new View(turned.get());
        shown.show(turned.get().getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity while the dialog shows checks that the guide is not restored by
        // the fragment manager.
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("guide"));
    }

    @Test
    public void statusBarTurnsLightAndDark() {
        View decor = activity.getWindow().getDecorView();
        StatusBarHelper.setLightStatusBar(activity, true);
        // Light mode sets the light-status-bar bit in the decor view's flags and makes the status
        // bar color transparent.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        StatusBarHelper.setLightStatusBar(activity, false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void touchImageShowsItsMaskWhilePressed() {
        TouchImageView image = new TouchImageView(activity);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The image is opaque red, so the pixel checked below can only come from the pressed
        // layer.
        bitmap.eraseColor(0xFFFF0000);
        image.setImageBitmap(bitmap);
        image.setPressed(true);
        // While pressed, the state-chosen drawable is a bitmap whose first pixel equals the mask
        // value, not the image's red.
        assertEquals(0x60000000, ((BitmapDrawable) image.touchDrawable.getCurrent()).getBitmap().getPixel(0, 0));
        image.setPressed(false);
        // Once released, the chosen drawable is a plain color.
        assertTrue(image.touchDrawable.getCurrent() instanceof ColorDrawable);
    }
}
