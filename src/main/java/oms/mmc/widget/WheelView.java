package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

import oms.mmc.widget.wheel.WheelVerticalView;

/**
 * Keeps its own listener lists and passes each of the superclass's notify callbacks on to every
 * listener in them.
 */
public class WheelView extends WheelVerticalView {
	/**
	 * Constructor
	 */
	public WheelView(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scrolling listeners
	 */
	public List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	/**
	 * Clicking listeners
	 */
	public List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	/**
	 * Changing listeners
	 */
	public List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	/**
	 * Set the listener for changed event
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		// The lists accept duplicates and null. A listener added twice is called twice, and a
		// remove call drops only one occurrence. A null entry throws NullPointerException on the
		// next notify.
		changingListeners.add(listener);
	}

	/**
	 * Remove the listener for changed event
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	/**
	 * Set the listener for scrolling event
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Remove the listener for scrolling event
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * Set the listener for item clicking event
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/**
	 * Remove the listener for item clicking event
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	/**
	 * Notifies changing listeners
	 * 
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value
	 */
	@Override
	public void notifyChangingListeners(int oldValue, int newValue) {
		// Listeners run in registration order. The lists use fail-fast iterators, so adding or
		// removing a listener inside a callback throws ConcurrentModificationException. Nothing
		// here is synchronized, so registration and notification belong on one thread.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Notifies listeners about starting scrolling
	 */
	@Override
	public void notifyScrollingStarted() {
		// The same ordering and no-modification rule applies to scroll and click listeners.
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	/**
	 * Notifies listeners about ending scrolling
	 */
	@Override
	public void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Notifies listeners about clicking
	 */
	@Override
	public void notifyClickingListeners(int item) {
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, item);
		}
	}

	/**
	 * Wheel changed listener interface. <br>
	 * The onChanged() method is called whenever current wheel position is
	 * changed.
	 */
	public interface OnWheelChangedListener {
		/**
		 * Callback method to be invoked when current item changed
		 * 
		 * @param wheel
		 *            the wheel view whose state has changed
		 * @param oldValue
		 *            the old value of current item
		 * @param newValue
		 *            the new value of current item
		 */
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/**
	 * Wheel scrolled listener interface. <br>
	 * The onScrollingStarted() method is called when Wheel View's scrolling is
	 * started. <br>
	 * The onScrollingFinished() method is called when Wheel View's scrolling is
	 * finished.
	 */
	public interface OnWheelScrollListener {
		/**
		 * Callback method to be invoked when scrolling started.
		 * 
		 * @param wheel
		 *            the wheel view whose state has changed
		 */
		void onScrollingStarted(WheelView wheel);

		/**
		 * Callback method to be invoked when scrolling ended.
		 * 
		 * @param wheel
		 *            the wheel view whose state has changed
		 */
		void onScrollingFinished(WheelView wheel);
	}

	/**
	 * Wheel clicked listener interface. <br>
	 * The onItemClicked() method is called when Wheel View's item was clicked
	 */
	public interface OnWheelClickedListener {
		/**
		 * Callback method to be invoked when current item clicked
		 * 
		 * @param wheel
		 *            the wheel view
		 * @param itemIndex
		 *            the index of clicked item
		 */
		void onItemClicked(WheelView wheel, int itemIndex);
	}
}
