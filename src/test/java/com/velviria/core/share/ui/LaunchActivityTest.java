/*
 * Checks the launch-image flow against BackendServer. One image is registered, the splash and main
 * screens are set up, and the application's started activities are polled for about three seconds
 * (120 rounds of 25 ms plus idles). Exactly one LaunchActivity intent must appear. That intent
 * then builds two separate screens: one shows the image must stay open through back presses until
 * its time runs out, the other shows a tap finishes the screen and opens the link. The server is
 * started before and stopped after each test.
 */
package com.velviria.core.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;

import app.base.config.AppConfig;
import backend.BackendServer;
import com.velviria.tarot.activity.MainActivity;
import com.velviria.tarot.activity.SplashActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Launch ad (native graphics, as the start command): the offered image is downloaded and shown once per start, for its time; a tap runs its action; back is swallowed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {
    @Before
    public void start() throws Exception {
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void offeredImageIsShownForItsTimeAndATapRunsItsAction() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 4×3 PNG is written with ImageIO; its width of 4 later proves that the shown
        // bitmap was decoded from these bytes.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // The image is registered under the app's configured appKey, so the app's own launch
        // request receives it. The URL is the one the tap must open.
        BackendServer.launchImage(AppConfig.Holder.INSTANCE.params.appKey, 1, png.toByteArray(), 1, "https://activity.tarot.example/a", 3);
        Application app = RuntimeEnvironment.getApplication();
        // Started intents are read from the application rather than from one activity, so it does
        // not matter which of these two screens asks for the launch image.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Intent> launches = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            // Drains the application's started-activity queue each round and keeps only
            // LaunchActivity intents; the other screens the app starts are dropped.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (LaunchActivity.class.getName().equals(next.getComponent().getClassName())) {
                    launches.add(next);
                }
            }
        }
        // Exactly one intent, although polling went on for seconds, shows the image is offered
        // once per start.
        assertEquals(1, launches.size());
        Intent intent = launches.get(0);

        LaunchActivity shown = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        assertEquals(4, ((BitmapDrawable) shown.imageView.getDrawable()).getBitmap().getWidth());
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // idleFor advances the looper's clock. After 2 s the screen is still open despite the back
        // presses, and after a third second it has finished, so it stays up for between two and
        // three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shown.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown.isFinishing());

        // A fresh screen is built from the same intent, so the tap case does not inherit the first
        // screen's elapsed timer or its finished state.
        LaunchActivity tapped = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        tapped.imageView.performClick();
        // The tap finishes the screen at once and starts an intent whose data is the registered
        // link.
        assertTrue(tapped.isFinishing());
        Intent opened = shadowOf(tapped).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://activity.tarot.example/a", opened.getDataString());
    }
}
