package app.ui.widget.graphics.draw;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;

/**
 * Drives an animated view from its own thread: message 1001 renders a frame and schedules the next one every
 * frameTime ms while running (resume() to pause()); message 1002 renders one frame. Subclasses render.
 */
public abstract class DrawManager {
    public interface TouchHandler {
        boolean handleTouch(MotionEvent event);
    }

    public final Handler drawHandler;
    public boolean keepLooper;
    public int width;
    public int height;
    /**
     * Written on the UI thread and read on the draw thread.
     */
    public volatile boolean running;
    public long frameTime = 16;
    public TouchHandler touchHandler = event -> false;

    public DrawManager() {
        HandlerThread thread = new HandlerThread("DrawManager");
        thread.start();
        drawHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A pending frame that arrives after pause() is dropped, which ends the loop.
                if (msg.what == 1001 && !running) return;
                render();
                // The next frame is queued after rendering, so frames are frameTime plus the
                // render time apart.
                if (msg.what == 1001) sendEmptyMessageDelayed(1001, frameTime);
            }
        };
    }

    /** Draws the current frame; the base draws nothing. */
    public void draw(Canvas canvas) {
    }

    public void resume() {
        running = true;
        // Dropping the queued frame first keeps repeated resume() calls from running two loops.
        drawHandler.removeMessages(1001);
        drawHandler.sendEmptyMessage(1001);
    }

    public void pause() {
        running = false;
        drawHandler.removeMessages(1001);
    }

    public abstract void render();
}
