/*
 * Keeps at most one status view at a time. Each show call removes the previous status view before
 * toggling the content children, then adds the new one last so it sits on top. Passing null brings
 * the content back, and the retry listener is stored so that later status views get it as well.
 */
package com.velviria.tarot.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows either its own children (the content) or one status view in their place: empty, error or no network.
 * A tap on a status view goes to the retry listener.
 */
class MultipleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var statusView: View? = null
    private var retryListener: View.OnClickListener? = null

    fun setOnRetryClickListener(listener: View.OnClickListener) {
        retryListener = listener
        // Also attaches the listener to the status view currently shown, since show() attaches it
        // only to views added later.
        statusView?.setOnClickListener(listener)
    }

    fun showContent() = show(null)

    /**
     * Same as showContent, for callers that signal a load has finished.
     */
    fun complete() = showContent()

    fun showEmpty(message: String) = show(textView(message))

    fun showError() = show(textView("加载失败，点击重试"))

    fun showNoNetwork() = show(textView("网络异常，点击重试"))

    fun showNoNetwork(layoutId: Int, layoutParams: ViewGroup.LayoutParams) {
        // The view is inflated against this layout without being attached, and the given layout
        // params then replace the ones it was inflated with.
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        view.layoutParams = layoutParams
        show(view)
    }

    private fun textView(message: String) = TextView(context).apply {
        text = message
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private fun show(view: View?) {
        // The old status view is removed before the loop, so that the loop only toggles content
        // children and never touches it.
        statusView?.let { removeView(it) }
        statusView = view
        for (i in 0 until childCount) {
            // Content children are visible only when no status view is given; any status view
            // hides all of them.
            getChildAt(i).visibility = if (view == null) View.VISIBLE else View.GONE
        }
        if (view != null) {
            view.setOnClickListener(retryListener)
            addView(view)
        }
    }
}
