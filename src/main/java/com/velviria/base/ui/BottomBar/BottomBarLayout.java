/*
 * onFinishInflate turns every child into a tab whose click calls setCurrentItem with its index.
 * currentItem starts at 0, and child 0 is marked selected. getItem casts, so every child must be a
 * BottomBarItem.
 */
package com.velviria.base.ui.BottomBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of BottomBarItem children; one is selected at a time (the first at start). A tap or setCurrentItem
 * selects an item and tells the OnItemSelectedListener.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> setCurrentItem(position));
        }
        if (getChildCount() > 0) {
            getItem(0).setStatus(true);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int position) {
        if (onItemSelectedListener != null) {
            // The listener runs before the status swap, so during the callback the previous item
            // still shows as selected.
            onItemSelectedListener.onItemSelected(getItem(position), currentItem, position);
        }
        // Selecting the current item again deselects and reselects it and still notifies. For
        // example, setCurrentItem(0) at start reports previous 0 and current 0.
        getItem(currentItem).setStatus(false);
        currentItem = position;
        getItem(position).setStatus(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private BottomBarItem getItem(int position) {
        return (BottomBarItem) getChildAt(position);
    }
}
