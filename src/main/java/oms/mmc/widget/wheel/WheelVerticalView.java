/*
 * Draws a vertical picker of adapter items and moves it by drag, fling or tap. Touch gestures and
 * the Scroller both feed scrollBy, which keeps a pixel offset and moves currentItem by one each
 * time the offset passes half an item height. After the finger lifts, step runs once per animation
 * frame: it plays the fling or tap scroll, then snaps the offset back to zero. Text size sets the
 * item height, which in turn sets both the measured height and the row spacing in onDraw.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import app.ui.widget.adapter.AbstractWheelAdapter;

/**
 * Vertical wheel: draws the adapter's items around the current one, scrolls by drag or fling and snaps
 * to an item; cyclic wheels wrap around. Subclasses receive the change, scroll and click notices.
 */
public class WheelVerticalView extends View {
	public AbstractWheelAdapter viewAdapter;
	public int currentItem;
	public boolean cyclic;
	/**
	 * Rows the view asks to be tall enough for; onDraw also paints one extra row past each edge.
	 */
	public int visibleItems = 5;
	/** Pixels the items are moved up from the current item's place while scrolling. */
	public int offset;
	/**
	 * Scroller position already applied by step; it is reset to 0 before each new scroll, since
	 * every scroll here starts at 0.
	 */
	public int lastY;
	public boolean scrolling;
	/**
	 * True from touch down until up or cancel; while true, step does nothing, so the finger alone
	 * moves the wheel.
	 */
	public boolean touching;
	public int textColor = 0xff333333;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Scroller scroller;
	public final GestureDetector detector;
	/** Moves the wheel along the fling or snap scroll, one frame a run, and reports the end. */
	public final Runnable step = new Runnable() {
		@Override
		public void run() {
			// A tap or fling that arrives without onDown leaves scrolling false, and step then
			// does nothing.
			if (!scrolling || touching) {
				return;
			}
			// Only the change since the last frame goes to scrollBy, because scrollBy adds to
			// offset and does not set it.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				scrollBy(y - lastY);
				lastY = y;
				postOnAnimation(this);
			} else if (offset != 0) {
				// Snap to the nearest item.
				lastY = 0;
				// Scrolls by -offset over 200 ms, so offset ends at 0: with offset -22, the scroll
				// adds 22.
				scroller.startScroll(0, 0, 0, -offset, 200);
				postOnAnimation(this);
			} else {
				scrolling = false;
				notifyScrollingFinished();
			}
		}
	};
	public final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The item count may have shrunk, so the current item is clamped again.
			setCurrentItem(currentItem);
		}
	};

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		// The default is 18sp; an adapter with an item layout replaces it.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling or snap, so the finger takes over at once.
				scroller.forceFinished(true);
				if (!scrolling) {
					scrolling = true;
					notifyScrollingStarted();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dy is positive when the finger moves up, which raises offset and moves the items
				// up.
				scrollBy((int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastY = 0;
				// The velocity is negated so that it runs the same way as onScroll's dy; the wide
				// bounds leave scrollBy to stop a non-cyclic wheel at its ends.
				scroller.fling(0, 0, 0, (int) -vy, 0, 0, -1000000, 1000000);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap 120 px below the centre, with 72 px rows, gives round(1.67) = 2 rows down.
				int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
				int count = getItemsCount();
				int item = currentItem + rows;
				if (cyclic && count > 0) {
					item = (item % count + count) % count;
				} else {
					item = Math.max(0, Math.min(item, count - 1));
				}
				notifyClickingListeners(item);
				lastY = 0;
				// Scrolls by whole rows, so when step runs out the offset is already 0 and the
				// tapped row is centred.
				scroller.startScroll(0, 0, 0, rows * itemHeight(), 300);
				return true;
			}
		});
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		if (viewAdapter != null) {
			// The old adapter must not keep calling this view after it is replaced.
			viewAdapter.unregisterDataSetObserver(observer);
		}
		viewAdapter = adapter;
		// The item layout's text view gives the text size and colour.
		if (adapter.itemResource != 0) {
			TextView item = (TextView) LayoutInflater.from(getContext()).inflate(adapter.itemResource, null)
					.findViewById(adapter.itemTextResource);
			// The item height follows the text size, which is why requestLayout is called below.
			paint.setTextSize(item.getTextSize());
			textColor = item.getCurrentTextColor();
		}
		adapter.registerDataSetObserver(observer);
		// Clamps the current item to the new adapter's count.
		setCurrentItem(currentItem);
		requestLayout();
	}

	public int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	public int itemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes are clamped to the first or last item. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items, min gives -1 and max gives 0, so the index becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void scrollBy(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		int item = currentItem;
		offset += dy;
		// With h = 72, offset 0 and dy 50: 50 > 36, so item goes up by one and offset becomes -22,
		// the next row drawn 22 px lower than centre.
		for (; offset > h / 2; offset -= h) {
			item++;
		}
		for (; offset < -h / 2; offset += h) {
			item--;
		}
		if (cyclic) {
			item = (item % count + count) % count;
		} else if (item < 0 || item >= count) {
			// At the end of a non-cyclic wheel the offset and any fling are dropped, and
			// setCurrentItem clamps item back in range.
			offset = 0;
			scroller.forceFinished(true);
		}
		setCurrentItem(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// The flag is set before the detector runs, so a tap or fling seen on UP starts a scroller
		// that step may play.
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		detector.onTouchEvent(event);
		if (!touching) {
			// Removing first keeps a single step chain going per gesture.
			removeCallbacks(step);
			postOnAnimation(step);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		int h = itemHeight();
		float center = getHeight() / 2f;
		// Adding half of ascent plus descent centres the text on the middle row; subtracting
		// offset moves every row up by the scroll.
		float baseline = center - (paint.ascent() + paint.descent()) / 2 - offset;
		paint.setColor(0xffdddddd);
		canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, paint);
		canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, paint);
		// For 5 visible items i runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			}
			CharSequence text = index < 0 || index >= count ? null : viewAdapter.getItemText(index);
			if (text != null) {
				paint.setColor(textColor);
				// setColor also resets the alpha, so setAlpha must come after it; only the centre
				// row is opaque.
				paint.setAlpha(i == 0 ? 255 : 110);
				canvas.drawText(text.toString(), getWidth() / 2f, baseline + i * h, paint);
			}
		}
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
	}

	protected void notifyScrollingStarted() {
	}

	protected void notifyScrollingFinished() {
	}

	protected void notifyClickingListeners(int item) {
	}
}
