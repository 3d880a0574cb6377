package app.core.data.cesuan.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touches on the floating icon: a short press calls the click listener when one is given; the touch is never
 * consumed, so the drag layout around the icon still drags and reports its own tap.
 */
public class IconTouchListener implements View.OnTouchListener {

    private long downTime;
    private final View.OnClickListener clickListener;

    public IconTouchListener(long downTime, View.OnClickListener clickListener) {
        this.downTime = downTime;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only duration decides a click. An up within the long-press timeout clicks, however far
        // the finger moved.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The constructor's downTime is only a start value; every press overwrites it.
            downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null
                && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
            clickListener.onClick(v);
        }
        return false;
    }
}
