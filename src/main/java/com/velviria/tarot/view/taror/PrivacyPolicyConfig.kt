package com.velviria.tarot.view.taror

import android.animation.TypeEvaluator
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import kotlin.math.PI
import kotlin.math.sin

/**
 * The deck wave (TarotSortHelper names it under this name): card [index] of 78 moves from the pile along an arc
 * to its place in the spread across the screen, tilting with its position.
 */
class PrivacyPolicyConfig(private val index: Int) : TypeEvaluator<TarortPoint> {

    override fun evaluate(fraction: Float, startValue: TarortPoint, endValue: TarortPoint): TarortPoint {
        // Spreads 78 cards over 77 gaps across the width, less both margins and one card. For
        // example, width 1080, margin 30 and height 200 give 820 / 77 ≈ 10.65 px.
        val step = (PlatformScheduler.getScreenWidth() - 2 * TarotSortHelper.cardMargin - TarotSortHelper.cardHeight) / 77f
        // Runs from 0 for the first card to 1 for the last.
        val place = index / 77f
        val point = TarortPoint(
            startValue.x + fraction * index * step,
            startValue.y - fraction * sin(PI * place).toFloat() * PlatformScheduler.dpToPxDensity(20f)
        )
        // At fraction 1 the tilt runs from -10° for the first card to +10° for the last; the arc
        // peaks 20 dp up for the middle card.
        point.angle = fraction * (place - 0.5f) * 20f
        return point
    }
}
