/*
 * Moves the layout by finger. ACTION_DOWN stores the raw finger position and the current
 * translation. Once the finger has moved farther than the touch slop, ACTION_MOVE sets the
 * translation to that start plus the finger offset. ACTION_UP calls the listener only when no drag
 * happened. Screen-raw coordinates keep the reference point fixed while the view itself moves.
 */
package calravio.talvavan.com.lib.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout the finger can drag around its parent; a touch that does not move is a tap and goes to the listener.
 */
public class CanDragLayout extends FrameLayout {

    public interface OnDragLayoutClickListener {
        void onClick();
    }

    private OnDragLayoutClickListener listener;
    private float downX, downY, startX, startY;
    private boolean dragged;

    public CanDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragLayoutClickListener(OnDragLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                // Returning true claims the gesture so MOVE and UP come here, and dragged is reset
                // for each new touch.
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // The |= keeps dragged true once the slop is passed. For example, with a slop of
                // 16 px, a finger that goes 20 px out and back to 5 px still drags, and its UP is
                // not a tap.
                dragged |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragged) {
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && listener != null) listener.onClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
