/*
 * Runs the shuffle-and-pick step of a three-card tarot reading and passes the result to
 * TarotAskActivity. The activity registers itself and its card views with TarotSortHelper, which
 * is called through its type name as shared state and reports progress back through the
 * OnShowBottomLayout callbacks. Tapping the action area requests a draw from /tarot/draw. A
 * successful reply plays the wash animation and hands the card images and names to the helper.
 * When the animation ends the helper lays out the deck, and once the third card is placed the
 * stored draw is forwarded in an Intent.
 */
package com.velviria.tarot.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.base.model.DrawCardModel
import com.velviria.tarot.view.CusRelativeLayout
import com.velviria.tarot.view.taror.TarotSortHelper
import app.base.BaseApplication
import app.network.request.ErrorObserver
import app.network.request.HttpRequestBuilder
import app.util.statusbar.StatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class TarotDisabuseActivity : BaseTarotActivity(), TarotSortHelper.OnShowBottomLayout {
    override fun getLayoutId(): Int {
        return R.layout.activity_tarot_disabuse
    }

    override fun initView() {
    }

    /**
     * These two lists run in parallel: entry i of each comes from card i of the draw reply.
     */
    private val imageUrls: MutableList<String> = ArrayList()
    private val positionNames: MutableList<String> = ArrayList()

    private var cusRelativeLayout: CusRelativeLayout? = null

    /**
     * The last successful draw reply; onShowBottomLayout forwards it once the third card is
     * placed.
     */
    private var drawResult: DrawCardModel? = null

    override fun initData() {
        StatusBarHelper.setLightStatusBar(this, false)
        // The helper keeps these listener and view references and calls back into this activity,
        // so they are registered before any draw starts.
        TarotSortHelper.setBottomLayoutListener(this)
        val cardView1: ImageView = findViewById(R.id.vCardPosition1)
        val cardView2: ImageView = findViewById(R.id.vCardPosition2)
        val cardView3: ImageView = findViewById(R.id.vCardPosition3)
        TarotSortHelper.setCardViews(
            cardView1, cardView2, cardView3
        )
        val cardNameView1: TextView = findViewById(R.id.tv_cardName1)
        val cardNameView2: TextView = findViewById(R.id.tv_cardName2)
        val cardNameView3: TextView = findViewById(R.id.tv_cardName3)
        TarotSortHelper.setCardNameViews(
            cardNameView1, cardNameView2, cardNameView3
        )
        cusRelativeLayout = findViewById(R.id.vTarotSortLayout)
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.vWashCard)
        // Intercepting is switched on until onShowTextView clears it, which is when cards may be
        // picked.
        cusRelativeLayout?.intercept = true
        TarotSortHelper.playTipAnimation(findViewById(R.id.vTarotStartBackgroundLeft),
            findViewById(R.id.vTarotStartBackgroundRight),
            findViewById(R.id.vTarotStartBackground), findViewById(R.id.vTarotTipTitleLl))
        findViewById<RelativeLayout>(R.id.vDisabuseActionLayout).setOnClickListener {
            // Rapid repeated taps are dropped before a request is sent.
            if (PlatformScheduler.isDebouncedCall())
                return@setOnClickListener
            //洗牌并请求抽牌结果.
            val builder = HttpRequestBuilder.Builder(BaseApplication.instance)
            builder.url = PlatformScheduler.buildApiUrl("/tarot/draw")
            val httpRequest = builder.build()
            httpRequest.get(DrawCardModel::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorObserver<Any>() {
                    override fun onNext(o: Any) {
                        val drawModel = o as DrawCardModel
                        // Only code 1 with non-null data counts as success; any other reply leaves
                        // the screen unchanged.
                        if (drawModel.code == 1 && drawModel.data != null) {
                            val data = drawModel.data

                            lottieAnimationView.playAnimation()

                            this@TarotDisabuseActivity.drawResult = drawModel
                            data?.let {
                                // Each card adds one image URL and one label, made of the name and
                                // 逆位 when face is 0 or 正位 otherwise.
                                for (i in 0 until data.size)
                                    data[i].image.let {
                                        this@TarotDisabuseActivity.imageUrls.add(
                                            data[i].image
                                        )
                                        this@TarotDisabuseActivity.positionNames.add("${data[i].name}·${if (data[i].face == 0) "逆位" else "正位"}")
                                    }
                                // The helper receives the full lists after the loop, so it sees
                                // every card of this draw at once.
                                TarotSortHelper.setImageUrls(this@TarotDisabuseActivity.imageUrls)
                                TarotSortHelper.setCardNames(this@TarotDisabuseActivity.positionNames)
                            }
                            lottieAnimationView.playAnimation()
                        }
                    }

                    // A failed request is ignored, and the action area stays visible so the user
                    // can tap again.
                    override fun onFailure(code: Int, throwCode: Int, msg: String) {

                    }
                })

        }

        // The animation's start and end drive the screen change: the start hides the action area
        // and shows the wash prompt, and the end removes the animation and builds the deck.
        lottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                val view = lottieAnimationView
                view.visibility = View.GONE
                findViewById<TextView>(R.id.vTarotTipTitle4).visibility = View.GONE
                this@TarotDisabuseActivity.let {
                    // The deck is built only after the animation finishes, so it never overlaps
                    // the wash effect.
                    TarotSortHelper.setupCardDeck(it, findViewById(R.id.vTarotSortLayout))
                }
            }

            override fun onAnimationStart(animation: Animator) {
                val layout = findViewById<RelativeLayout>(R.id.vDisabuseActionLayout)
                layout.visibility = View.GONE
                findViewById<TextView>(R.id.vTarotTipTitle1).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.vTarotTipTitle2).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.vTarotTipTitle3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.vTarotTipTitle4).visibility = View.VISIBLE
                val title = findViewById<LinearLayout>(R.id.vTarotTipTitleLl)
                title.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * Called by the helper to show the wash animation and the action area again.
     */
    override fun onStartSortCard() {
        findViewById<ImageView>(R.id.vWashCard).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.vDisabuseActionLayout).visibility = View.VISIBLE
    }

    /**
     * Called by the helper when picking starts: it shows only the third prompt, reveals the result
     * slots and releases the touch intercept set in initData.
     */
    override fun onShowTextView() {
        findViewById<LinearLayout>(R.id.vTarotTipTitleLl).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vTarotTipTitle1).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vTarotTipTitle2).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vTarotTipTitle4).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vTarotTipTitle3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vTarotTipTitle3).text = "请凭直接选取3张神秘塔罗"
        findViewById<LinearLayout>(R.id.vResultLayout).visibility = View.VISIBLE
        cusRelativeLayout?.intercept = false
    }

    /**
     * process is the number of cards placed so far: each step hides that slot's placeholder text,
     * and any value other than 1 to 3 only hides the prompts.
     */
    override fun onShowBottomLayout(process: Int) {
        findViewById<TextView>(R.id.vTarotTipTitle1).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vTarotTipTitle2).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vTarotTipTitle4).visibility = View.INVISIBLE
        when (process) {
            1 -> {
                findViewById<TextView>(R.id.vTvCardPosition1).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.vTvCardPosition2).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.vTvCardPosition3).visibility = View.GONE
                // The Intent uses the "data" key that TarotAskActivity reads, and this screen
                // finishes so Back does not return to a completed pick. Without a stored draw
                // nothing happens.
                drawResult?.let {
                    //跳转提问页面
                    val intent = Intent(this@TarotDisabuseActivity, TarotAskActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("data", it)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    finish()
                }
            }

        }
    }

    /**
     * The helper's index is reset after the back press, so its shared state does not carry over
     * into the next visit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TarotSortHelper.resetIndex()
    }
}
