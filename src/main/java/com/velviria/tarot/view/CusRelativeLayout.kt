package com.velviria.tarot.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * RelativeLayout that keeps touches from its children while [intercept] is set (while a card moves).
 */
class CusRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    var intercept = false

    /**
     * While set, every touch goes to this layout's onTouchEvent. A child already handling a
     * gesture gets ACTION_CANCEL.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = intercept || super.onInterceptTouchEvent(ev)
}
