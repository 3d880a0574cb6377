/*
 * Records each touch position on the view into the shared WebImageSaver, truncated to whole
 * pixels, and returns false so the view still handles the event.
 */
package app.web;

import android.view.MotionEvent;
import android.view.View;

public class WebTouchListener implements View.OnTouchListener {


    public final WebImageSaver saver;

    public WebTouchListener(WebImageSaver saver) {
        this.saver = saver;
    }

    // 获取相对于分享的Web上的Touch点的坐标，以便放置PopWindow
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        saver.touchX = (int) event.getX();
        saver.touchY = (int) event.getY();
        return false;
    }
}
