/*
 * Runs the tarot card animations on a shared singleton: fanning out a face-down deck, flipping a
 * tapped card, flying it into one of three result slots, and a tip animation that hides three
 * views. The setters must run before a deck is tapped, because the flip and result steps read the
 * URL list, name list, slot views and listener from this object. A tap on a deck card runs
 * flipCard, whose flip update listener loads the face through Glide and then schedules
 * moveCardToTarget. That method's end listener calls showCardResult. currentIndex is shared
 * through this whole chain and picks the slot and the list entry, cycling 1, 2, 3.
 */
package com.velviria.tarot.view.taror

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import app.base.BaseApplication
import com.velviria.tarot.view.CusRelativeLayout

import kotlin.math.tan

/**
 * The object keeps the slot views, name views and listener set below until they are replaced,
 * which is why the static field leak lint check is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object TarotSortHelper {
    /**
     * Width, height and left margin are applied to every deck card in setupCardDeck; cardHeight
     * and cardMargin also set the flip's horizontal target and the result of getMaxCardCount.
     */
    @JvmField var cardWidth = PlatformScheduler.dpToPxDensity(45f)
    @JvmField var cardHeight = PlatformScheduler.dpToPxDensity(70f)
    @JvmField var cardMargin = PlatformScheduler.dpToPxDensity(30f)
    /**
     * 0 after resetIndex and before the first flip, then 1 to 3; it is used both as a slot number
     * and, minus one, as an index into imageUrls and cardNames.
     */
    @JvmField var currentIndex = 0

    /**
     * The three result slots; moveCardToTarget reads their screen positions and showCardResult
     * loads the chosen face into them.
     */
    @JvmField var cardView1: ImageView? = null
    @JvmField var cardView2: ImageView? = null
    @JvmField var cardView3: ImageView? = null

    @JvmField var cardNameView1: TextView? = null
    @JvmField var cardNameView2: TextView? = null
    @JvmField var cardNameView3: TextView? = null

    /**
     * Indexed with currentIndex - 1, so each list needs at least three entries for all three slots
     * to show a card.
     */
    @JvmField var imageUrls: List<String>? = null
    @JvmField var cardNames: List<String>? = null
    @JvmField var bottomLayoutListener: OnShowBottomLayout? = null

    /**
     * onShowTextView fires from each deck card's wave animation end, onShowBottomLayout(index)
     * when a card lands in a slot, and onStartSortCard when the tip animation ends.
     */
    interface OnShowBottomLayout {
        fun onShowTextView()
        fun onShowBottomLayout(index: Int)
        fun onStartSortCard()
    }

    fun setCardViews(vCardPosition1: ImageView, vCardPosition2: ImageView, vCardPosition3: ImageView) {
        cardView1 = vCardPosition1
        cardView2 = vCardPosition2
        cardView3 = vCardPosition3
    }

    fun setImageUrls(imgUrls: List<String>) {
        imageUrls = imgUrls
    }

    fun setBottomLayoutListener(onShowBottomLayout: OnShowBottomLayout) {
        bottomLayoutListener = onShowBottomLayout
    }

    fun setCardNames(names: List<String>) {
        cardNames = names
    }

    /**
     * Makes the next flip use slot 1 and the first list entries, since flipCard adds one before
     * use.
     */
    fun resetIndex() {
        currentIndex = 0
    }

    fun setCardNameViews(tvCardname1: TextView, tvCardname2: TextView, tvCardname3: TextView) {
        cardNameView1 = tvCardname1
        cardNameView2 = tvCardname2
        cardNameView3 = tvCardname3
    }

    /**
     * Adds 78 face-down cards lying sideways (rotation 90) and starts the wave. With a null
     * context nothing is added, but the wave still runs on the now empty container.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setupCardDeck(context: Context?, container: CusRelativeLayout?) {
        if (container != null) {
            // Clears any cards from an earlier deal so repeated calls do not stack decks.
            container.removeAllViews()
            for (i in 0 until 78) {
                if (context != null) {
                    val cardView = ImageView(context)
                    container.addView(cardView)

                    cardView.rotation = 90f
                    cardView.setImageResource(R.drawable.live_room_tarot_back)
                    // Reading layoutParams only works after addView, which gives the card
                    // RelativeLayout params to modify.
                    val layoutParams = cardView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.width = cardWidth
                    layoutParams.height = cardHeight
                    layoutParams.leftMargin = cardMargin
                    cardView.layoutParams = layoutParams

                    // Each card gets its own listener bound to this container, so a tap flips only
                    // the tapped view.
                    cardView.setOnClickListener(CardClickListener(container))
                }
            }
            animateCardWave(container)
        }
    }

    private class CardClickListener(private val cardLayout: CusRelativeLayout) : View.OnClickListener {
        override fun onClick(v: View) {
            flipCard(cardLayout, v as ImageView)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun flipCard(container: CusRelativeLayout, cardView: ImageView) {
        // Stays true until showCardResult sets it back to false. If the face image fails to load,
        // moveCardToTarget is never scheduled and it stays true.
        container.intercept = true
        // Cycles the slot: from 0 the taps give 1, 2, 3, and the fourth tap wraps back to 1.
        currentIndex = if (currentIndex >= 3) {
            1
        } else {
            currentIndex + 1
        }

        val deltaRotation = 10f;
        val deltaRotationX = deltaRotation
        // the angle is passed to tan() as is, without converting degrees to radians
        val deltaRotationY = (deltaRotation / tan((90 - cardView.rotation).toDouble())).toFloat()
        val moveRotation = ObjectAnimator.ofFloat(cardView, "translationX", deltaRotationX)
        val moveRotationY = ObjectAnimator.ofFloat(cardView, "translationY", deltaRotationY)
        moveRotation.setAutoCancel(true)
        moveRotationY.setAutoCancel(true)

        // Turns the card from its fanned angle to upright while it slides, so its width and height
        // swap on screen.
        val rotateAnimator = ObjectAnimator.ofFloat(cardView, "rotation", cardView.rotation, 0f)

        val dx: Float = cardView.translationX - (cardView.layoutParams as RelativeLayout.LayoutParams).leftMargin
        val dy: Float = cardView.translationY - 30 + (cardView.layoutParams as RelativeLayout.LayoutParams).topMargin
        // Target x is (screen width - margin - height) / 2; for example, 1080, 90 and 210 give
        // 390.
        val translationAnimator =
            ObjectAnimator.ofFloat(cardView, "translationX", dx, ((PlatformScheduler.getScreenWidth().minus(cardMargin).minus(cardHeight)) / 2).toFloat())
        val translationYAnimator = ObjectAnimator.ofFloat(cardView, "translationY", dy, 0f)

        val trans = AnimatorSet()
        trans.playTogether(rotateAnimator, translationAnimator, translationYAnimator)

        // After the upright move the card drops 350 and grows to 2.5 times its size; the listener
        // raises it above the other deck cards as this starts.
        val animator = ObjectAnimator.ofFloat(cardView, "translationY", 0f, 350f)
        animator.addListener(BringToFrontListener(cardView))
        val scaleXAnimator = ObjectAnimator.ofFloat(cardView, "scaleX", 1.0f, 2.5f)
        val scaleYAnimator = ObjectAnimator.ofFloat(cardView, "scaleY", 1.0f, 2.5f)
        val scale = AnimatorSet()
        scale.play(animator).with(scaleXAnimator).with(scaleYAnimator).after(trans)

        // The 180-degree turn around the vertical axis is ordered after trans. Its update listener
        // swaps in the face partway through.
        val flipAnimator = ObjectAnimator.ofFloat(cardView, "rotationY", 0f, 180f)
        flipAnimator.addUpdateListener(CardFlipUpdateListener(container, cardView))

        val animatorSet = AnimatorSet()
        animatorSet.play(trans).with(scale).before(flipAnimator)
        // Applies 1000 ms to every child animator in the set, not to the set as a whole.
        animatorSet.setDuration(1000)
        animatorSet.start()
    }

    private class BringToFrontListener(private val cardView: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            cardView.bringToFront()
        }
    }

    /**
     * A new instance is built for each flip, so faceLoaded starts false for every card.
     */
    private class CardFlipUpdateListener(private val container: CusRelativeLayout, private val cardView: ImageView) : ValueAnimator.AnimatorUpdateListener {
        private var faceLoaded = false

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            // The face image is swapped in only after rotationY passes 90, when the card is
            // edge-on and its back is turned away. This listener runs on every frame from there to
            // 180, so the load is started only on the first of those frames.
            if (value > 90 && !faceLoaded) {
                faceLoaded = true
                // The URL is chosen by currentIndex at the moment this frame runs, not at tap
                // time.
                Glide.with(BaseApplication.instance)
                    .load(imageUrls?.get(currentIndex - 1))
                    .error(R.drawable.live_room_tarot_back)
                    .listener(object : RequestListener<String, GlideDrawable> {
                        // Returning false lets Glide show the error drawable, the card back; no
                        // move to a slot follows.
                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide set the face on the card; the move starts
                            // 800 ms later so the face can be seen, and it reads currentIndex when
                            // it runs.
                            android.os.Handler().postDelayed({ moveCardToTarget(container, cardView, currentIndex) }, 800)
                            return false
                        }
                    })
                    .into(cardView)
            }
        }
    }

    /**
     * Moves the enlarged card along a straight path from its current translation to the chosen
     * slot and shrinks it from 2.5 to 2 over 1000 ms, then shows the result.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun moveCardToTarget(container: CusRelativeLayout, cardView: ImageView, currentIndex: Int) {
        val containerLocation = IntArray(2)
        container.getLocationOnScreen(containerLocation)
        val targetLocation = IntArray(2)

        val path = Path()
        path.moveTo(cardView.translationX, cardView.translationY)

        // The slot position is converted to container coordinates by subtracting the container's
        // screen location. An index outside 1 to 3 leaves the path with only its start point, and
        // a null slot view leaves targetLocation at 0, 0.
        when (currentIndex) {
            1 -> {
                cardView1?.getLocationOnScreen(targetLocation)
                path.lineTo((targetLocation[0] - containerLocation[0]).toFloat(), (targetLocation[1] - containerLocation[1]).toFloat())
            }

            2 -> {
                cardView2?.getLocationOnScreen(targetLocation)
                path.lineTo((targetLocation[0] - containerLocation[0]).toFloat(), (targetLocation[1] - containerLocation[1]).toFloat())
            }

            3 -> {
                cardView3?.getLocationOnScreen(targetLocation)
                path.lineTo((targetLocation[0] - containerLocation[0]).toFloat(), (targetLocation[1] - containerLocation[1]).toFloat())
            }
        }

        // Drives translationX and translationY together from the path's x and y.
        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(cardView, "translationX", "translationY", path)
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(cardView, "scaleX", 2.5f, 2f)
        val scaleYAnimator = ObjectAnimator.ofFloat(cardView, "scaleY", 2.5f, 2f)
        animatorSet.play(objectAnimator).with(scaleXAnimator).with(scaleYAnimator)
        animatorSet.setDuration(1000)
        animatorSet.interpolator = LinearInterpolator()

        animatorSet.addListener(ShowResultListener(cardView, container))
        animatorSet.start()
    }

    /**
     * Every child is cast to ImageView, so the container must hold only deck cards.
     */
    fun animateCardWave(container: RelativeLayout) {
        for (i in container.childCount - 1 downTo 0) {
            val cardView = container.getChildAt(i) as ImageView
            // The last child gets evaluator argument 0 and the first gets childCount - 1. Start
            // and end points are both 0, 0, so the evaluator alone decides the positions and
            // angles.
            val animator: ValueAnimator = ValueAnimator.ofObject(
                PrivacyPolicyConfig(container.childCount - 1 - i), TarortPoint(0f, 0f),
                TarortPoint(0f, 0f)
            )
            animator.addUpdateListener(CardPointUpdateListener(cardView))
            animator.interpolator = LinearInterpolator()
            animator.setDuration(4000).start()
            // The listener is added per card, so onShowTextView fires once for each card, 78 times
            // for a full deck.
            animator.addListener(TextShowListener())
        }
    }

    private class CardPointUpdateListener(private val cardView: ImageView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val point: TarortPoint = animation.animatedValue as TarortPoint
            cardView.translationX = point.x
            cardView.translationY = point.y
            // A card whose angle is 0 keeps the sideways 90 degrees set in setupCardDeck.
            cardView.rotation = 90 - point.angle
        }
    }

    private class TextShowListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            bottomLayoutListener?.onShowTextView()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * index picks the slot, but the image and name come from currentIndex - 1. These match when
     * this is called from ShowResultListener, which passes currentIndex.
     */
    fun showCardResult(cardView: ImageView, cardLayout: CusRelativeLayout, index: Int) {
        // Ends the hold set in flipCard.
        cardLayout.intercept = false
        bottomLayoutListener?.onShowBottomLayout(index)
        when (index) {
            1 -> {
                Glide.with(BaseApplication.instance)
                    .load(imageUrls?.get(currentIndex - 1))
                    .into(cardView1)
                cardNameView1?.visibility = View.VISIBLE
                cardNameView1?.text = cardNames?.get(currentIndex - 1)
            }
            2 -> {
                Glide.with(BaseApplication.instance)
                    .load(imageUrls?.get(currentIndex - 1))
                    .into(cardView2)
                cardNameView2?.visibility = View.VISIBLE
                cardNameView2?.text = cardNames?.get(currentIndex - 1)
            }
            3 -> {
                Glide.with(BaseApplication.instance)
                    .load(imageUrls?.get(currentIndex - 1))
                    .into(cardView3)
                cardNameView3?.visibility = View.VISIBLE
                cardNameView3?.text = cardNames?.get(currentIndex - 1)
            }
        }
        // The flying card is dropped from the deck once its face is shown in the slot view.
        cardLayout.removeView(cardView)
    }

    private class ShowResultListener(cardView: ImageView, cardLayout: CusRelativeLayout) :
        Animator.AnimatorListener {
        private val cardView: ImageView
        private val cardLayout: CusRelativeLayout

        init {
            this.cardView = cardView
            this.cardLayout = cardLayout
        }

        /**
         * Passes currentIndex as read when the move ends.
         */
        override fun onAnimationEnd(animator: Animator) {
            showCardResult(
                cardView,
                cardLayout,
                currentIndex
            )
        }

        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    /**
     * The left and right views turn to upright from -10 and 10 through -5 and 5, move 30 toward
     * the middle, rise 65 and shrink to half. The middle view only rises and shrinks, and the
     * title slides up 65 to the middle view's starting translationY.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun playTipAnimation(viewLeft: ImageView, viewRight: ImageView, viewMid: ImageView, vTarotTipTitle: LinearLayout) {
        val start1: Animator = ObjectAnimator.ofFloat(viewLeft, "rotation", -10f, -5f, 0f)
        val move1Start = ObjectAnimator.ofFloat(viewLeft, "translationX", viewLeft.translationX,
            viewLeft.translationX + PlatformScheduler.dpToPxDensity(30f))
        val move1Start2 = ObjectAnimator.ofFloat(viewLeft, "translationY", viewLeft.translationY,
            viewLeft.translationY - PlatformScheduler.dpToPxDensity(65f))
        val move1Start3 = ObjectAnimator.ofFloat(viewLeft, "scaleX", 1.0f, 0.5f)
        val move1Start4 = ObjectAnimator.ofFloat(viewLeft, "scaleY", 1.0f, 0.5f)


        val start2 = ObjectAnimator.ofFloat(viewRight, "rotation", 10f, 5f, 0f)
        val move2Start = ObjectAnimator.ofFloat(viewRight, "translationX", viewRight.translationX,
            viewRight.translationX - PlatformScheduler.dpToPxDensity(30f))
        val move2Start2 = ObjectAnimator.ofFloat(viewRight, "translationY", viewRight.translationY,
            viewRight.translationY - PlatformScheduler.dpToPxDensity(65f))
        val move2Start3 = ObjectAnimator.ofFloat(viewRight, "scaleX", 1.0f, 0.5f)
        val move2Start4 = ObjectAnimator.ofFloat(viewRight, "scaleY", 1.0f, 0.5f)

        val move3Start3 = ObjectAnimator.ofFloat(viewMid, "scaleX", 1.0f, 0.5f)
        val move3Start4 = ObjectAnimator.ofFloat(viewMid, "scaleY", 1.0f, 0.5f)
        val move3Start2 = ObjectAnimator.ofFloat(viewMid, "translationY", viewMid.translationY,
            viewMid.translationY - PlatformScheduler.dpToPxDensity(65f))

        val moveUp = ObjectAnimator.ofFloat(vTarotTipTitle, "translationY", viewMid.translationY + PlatformScheduler.dpToPxDensity(65f), viewMid.translationY)

        val animSet = AnimatorSet().apply {
            playTogether(start1, move1Start, start2, move2Start,
                move1Start3, move1Start4, move2Start3, move2Start4,
                move3Start3, move3Start4, move1Start2, move2Start2, move3Start2, moveUp)
            // All 14 animators run together for 1500 ms.
            duration = 1500
            start()
        }

        // Added after start() but before the set can end, so the end callback still fires.
        animSet.addListener(SortEndListener(viewLeft, viewRight, viewMid))
    }

    private class SortEndListener(private val cardView1: ImageView, private val cardView2: ImageView, private val cardView3: ImageView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        /**
         * Hides the three tip views before the sorting step is signalled.
         */
        override fun onAnimationEnd(animation: Animator) {
            cardView1.visibility = View.GONE
            cardView2.visibility = View.GONE
            cardView3.visibility = View.GONE
            bottomLayoutListener?.onStartSortCard()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
    /**
     * Returns how many cards fit across the screen, minus 2. The width left after the card height
     * and margin is divided by twice the display density, the text before the first "." is parsed,
     * and 2 is subtracted.
     */
    fun getMaxCardCount(): Int {
        // 获取屏幕宽度
        val screenWidth = PlatformScheduler.getScreenWidth()

        // 计算可以容纳的卡牌数量

        val number =
            PlatformScheduler.formatNumber((screenWidth.minus(cardHeight).minus(cardMargin)).div(2 * BaseApplication.instance.resources.displayMetrics.density).toDouble())
        // For example, 1080 - 210 - 90 = 780 divided by 2 × 3 gives 130, and if the formatted text
        // is "130.0" this returns 128.
        return number.split(".")[0].toInt() - 2
    }
}
