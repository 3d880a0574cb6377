/*
 * Reserves and paints separators of at least one pixel between RecyclerView items in a linear
 * list. getItemOffsets leaves a gap after each item along the chosen axis. onDraw then fills that
 * gap with paint's color, choosing drawVertical or drawHorizontal by the same orientation test.
 * The paint and the bounds rectangle are shared by every draw pass, and bounds is overwritten
 * before each drawRect.
 */
package com.velviria.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

public class CommItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels. It stays 1 unless the constructor gets a positive size, so both 0 and
     * -3 give 1.
     */
    public int dividerSize = 1;
    /**
     * Scratch rectangle reset for each divider drawn, so after a pass it holds only the last one.
     */
    public Rect bounds = new Rect(0, 0, 0, 0);
    public int orientation;
    public Paint paint = new Paint();

    public CommItemDecoration(int orientation, @ColorInt int dividerColor, int dividerSize) {
        this.orientation = orientation;
        if (dividerSize > 0) {
            this.dividerSize = dividerSize;
        }
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Any orientation other than LinearLayout.VERTICAL, not only HORIZONTAL, takes the
        // right-hand gap.
        if (orientation == LinearLayout.VERTICAL) {
            // Every item, the last included, gets this bottom gap, while drawVertical paints
            // nothing under the last child.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    // Draws a divider to the right of each child.
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's right edge plus its margin. For example, right
            // 300, rightMargin 8 and size 2 fill x from 308 to 310.
            final int right = child.getRight() + params.rightMargin;
            final int left = right + dividerSize;
            bounds.set(right, top, left, bottom);
            canvas.drawRect(bounds, paint);
        }
    }

    // Draws an inset divider below each child except the last.
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // Both ends are pulled in from the padded edges by PlatformScheduler.dpToPxDensity(10.0F).
        final int left = parent.getPaddingLeft() + PlatformScheduler.dpToPxDensity(10.0F);
        final int right = parent.getWidth() - parent.getPaddingRight() - PlatformScheduler.dpToPxDensity(10.0F);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, bottom 200, bottomMargin 4 and size 2 give a band from y 204 to 206.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            // This check comes after the coordinates are computed but before drawing, so the last
            // visible child ends the loop with no divider.
            if (i == childCount - 1) {
                return;
            }
            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }
}
