/*
 * A ViewPager whose height is set to the tallest of its current children rather than taken from
 * its parent.
 */
package com.velviria.tarot.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 自定义viewpager
 * 内部child高度不一致，以最高的为基准
 */
class CusViewPage : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An UNSPECIFIED height lets each child report its natural height, while the width
            // keeps the pager's own spec.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) height = h
        }

        // The maximum is passed as EXACTLY, fixing the pager at that height; with no children it
        // becomes 0.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY))
    }
}
