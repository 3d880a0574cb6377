/*
 * An image view that plays an endless horizontal nudge, built and started by startSwipeHint and
 * cancelled by stopSwipeHint.
 */
package com.velviria.tarot.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 手势滑动动画
 */
class TranslationFingerAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    var translationAnimator: ObjectAnimator? = null

    /**
     * 开始手势滑动动画
     */
    fun startSwipeHint() {
        var currentX = translationX;
        // The keyframes run from the current offset to an absolute -20 and back, so each 1500 ms
        // loop ends where it began; for example, 10 goes to -20 and then back to 10.
        translationAnimator = ObjectAnimator.ofFloat(this, "translationX", currentX, -20f, currentX)
        translationAnimator?.apply {
            duration = 1500 // 动画总时长
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    /**
     * 停止动画
     */
    fun stopSwipeHint() {
        // Cancelling leaves translationX at whatever value the animation had reached.
        translationAnimator?.cancel()
    }
}
