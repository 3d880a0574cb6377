/*
 * Crawls the app's screens once under Robolectric. It starts BackendServer and queues the
 * manifest's launcher intent. For each queued intent it builds that activity, runs the main looper
 * so replies can arrive, prints the screen's class and visible texts, and saves a PNG of its
 * window. Each activity a screen started that has a component is appended to the queue, so screens
 * are visited breadth first. BackendServer.stop sits in finally, so a screen that throws still
 * shuts the server down.
 */
package com.velviria.askheart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The start command (README), not a test: Robolectric, the app's host here, builds the application from the
 * manifest; this starts the backend stand-in, launches the launcher activity, follows the activities each screen
 * starts, and prints every screen with the texts it shows, saving a screenshot of each in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ArrayDeque<Intent> intents = new ArrayDeque<>();
            // getLaunchIntentForPackage resolves the launcher activity declared in the manifest,
            // and its component names the first class to build.
            intents.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            while (!intents.isEmpty()) {
                Intent intent = intents.poll();
                // The class is loaded by name, and asSubclass throws ClassCastException for a
                // component that is not an Activity, which ends the run.
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives create, start, post-create, resume and visible, so the views are
                // attached before print reads them.
                Activity screen = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                print(screen);
                // Robolectric hands the started intents back newest first; follow them in the order started.
                ArrayDeque<Intent> started = new ArrayDeque<>();
                Intent next;
                // Drains every intent this screen started; the loop ends at the first null.
                while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                    started.push(next);
                }
                for (Intent startedIntent : started) {
                    // An implicit intent has no component to build here, so it is only reported
                    // and never queued.
                    if (startedIntent.getComponent() != null) {
                        intents.add(startedIntent);
                    } else {
                        System.out.println("  starts outside the app: " + startedIntent);
                    }
                }
            }
        } finally {
            BackendServer.stop();
        }
    }

    /** Lets the screen's requests to the stand-in come back. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle plus a 50 ms sleep give background requests about one second of
        // real time. Each idle runs whatever callbacks they have posted so far.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs callbacks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity screen) throws Exception {
        // The decor view's root spans the whole window, not just the content view, so the
        // screenshot and the texts cover everything drawn.
        View root = screen.getWindow().getDecorView().getRootView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // "(finished)" flags a screen that called finish() during setup.
        System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
        System.out.println("  shows: " + texts);
        // An unmeasured window has zero size and createBitmap rejects zero dimensions, so such a
        // screen gets its texts printed but no screenshot.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named by simple class name, so a screen built twice overwrites its
            // earlier PNG.
            File out = new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("  screenshot: " + out.getPath());
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text are collected;
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The recursion is depth first in child order, so texts are listed in layout
                // order.
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
