/*
 * Shows the detail screen for one tarot question and plays the teacher's recorded answer through
 * an ExoPlayerManager. initView reads the question id and the saved token and wires two clicks
 * through PlayClickListener. loadData asks the presenter for the detail, and onLoadingDataSuccess
 * fills in up to three card images and labels, the question text, and, depending on status, either
 * the answer block or a tip. That callback also stores isSelf and, for answered questions,
 * mediaId, and the play click reads both before it builds a media source. onDestroy stops and
 * releases the player and clears the manager's fields.
 */
package com.velviria.tarot.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.common.PrefsHelper
import app.common.ToastHelper
import app.tarot.answer.QuestionDetailPresenter
import app.util.statusbar.StatusBarHelper
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.velviria.askheart.R
import com.velviria.base.utils.ExoPlayerManager
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpActivity
import com.velviria.tarot.model.QuestionDetailModel
import com.velviria.tarot.presenter.QuestionDetailIProtocol
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import image.loader.ImageLoader
import kotlinx.android.synthetic.main.activity_question_detail.*

class QuestionDetailActivity :
    BaseTarotMvpActivity<QuestionDetailIProtocol.Presenter>(),
    QuestionDetailIProtocol.View {

    override fun initView() {
        StatusBarHelper.setLightStatusBar(this, false)
        // A missing extra gives 0, and that value is still sent to the presenter.
        dataId = intent.getIntExtra("data", 0)
        // Null when no token is saved, and in that case loadData sends no request.
        token = PrefsHelper.getString("token", null)
        playerManager = ExoPlayerManager.getInstance(this)
        vQuestionTeacherCons.setOnClickListener(PlayClickListener(0, this))
        vQuestionDetailBack.setOnClickListener(PlayClickListener(1, this))
    }

    // action 为 0 时播放老师的语音解答，为 1 时关闭页面
    internal class PlayClickListener(private val action: Int, private val target: Any) :
        View.OnClickListener {

        /**
         * The activity is held as Any and cast inside each branch. For action 0 the click returns
         * early if there is no player manager, if mediaId is null (it is set only for status 2),
         * or, after showing a toast, if the viewer is not isSelf. Otherwise it either toggles the
         * current clip or switches to a new one.
         */
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    val detailActivity: QuestionDetailActivity = target as QuestionDetailActivity
                    val playerManager: ExoPlayerManager? = detailActivity.playerManager
                    if (playerManager != null) {
                        val url: String? = detailActivity.mediaId
                        if (url == null) {
                            return;
                        }
                        if (!detailActivity.isSelf) {
                            ToastHelper.getInstance().showResToast(detailActivity, R.string.question_detail_tip)
                            return;
                        }
                        val view: ImageView = detailActivity.vQuestionTeacherView
                        if (!TextUtils.isEmpty(url)
                        ) {
                            // The same url on the same ImageView means the current clip. While
                            // prepared is false, which it is after each prepare below, flipping
                            // playWhenReady pauses or resumes playback without reloading.
                            if (url == playerManager.currentUrl && view == playerManager.voiceView) {
                                // 如果点击的是正在播放的item
                                if (!playerManager.prepared) {
                                    val player = playerManager.player
                                    player.playWhenReady = !player.playWhenReady
                                }
                            } else {
                                // When switching clips, the previously bound view is reset to the
                                // voice_3 icon before this view takes over.
                                val lastView: ImageView? = playerManager.voiceView
                                if (lastView != null) {
                                    lastView.setImageResource(com.velviria.base.R.drawable.voice_3)
                                }
                                playerManager.voiceView = view
                                if (!TextUtils.isEmpty(url)) {
                                    // If the player is flagged as holding a source and is set to
                                    // play, it is stopped before the new source is prepared.
                                    if (!playerManager.prepared) {
                                        val player = playerManager.player
                                        if (player != null && player.playWhenReady) {
                                            player.stop()
                                        }
                                    }
                                    val cacheFactory = playerManager.cacheFactory
                                    // The answer url goes through the cache factory's getProxyUrl,
                                    // and the result is parsed into the media Uri.
                                    val videoUrl = cacheFactory.getProxyUrl(url, true)
                                    val dataSourceFactory = playerManager.dataSourceFactory
                                    val extractorsFactory = DefaultExtractorsFactory()
                                    val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
                                    val videoSource = ExtractorMediaSource(
                                        Uri.parse(videoUrl),
                                        dataSourceFactory,
                                        extractorsFactory,
                                        loadErrorHandlingPolicy,
                                        null,
                                        1048576,
                                        null
                                    )
                                    val exoPlayer = playerManager.player
                                    // Playback starts right after prepare. currentUrl and
                                    // prepared=false then record this clip, so the next click on
                                    // the same view takes the toggle branch.
                                    exoPlayer.prepare(videoSource)
                                    playerManager.player.playWhenReady = true
                                    playerManager.currentUrl = url
                                    playerManager.prepared = false
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                1 -> {
                    (target as QuestionDetailActivity).finish()
                    return;
                }
                else -> {
                    // Only actions 0 and 1 are handled; any other value throws.
                    throw NullPointerException()
                }
            }
        }
    }

    override fun loadData() {
        // Depends on dataId and token having been read in initView.
        token?.let { presenter.loadData(this, it, dataId) }
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadingDataSuccess(data: QuestionDetailModel.DataBean) {
        // Up to three cards are shown. The first is filled whenever the list is non-empty, and the
        // second and third only if the list is that long. Each image load is skipped if the loader
        // reports this context as invalid.
        if (data.tarot.isNotEmpty()) {
            val imageHelper = ImageLoader.Holder.INSTANCE
            if (!imageHelper.isContextInvalid(this)) {
                imageHelper.getLoader().loadUrlImage(this, vQuestionContentIvOne, data.tarot[0].image, -1)
            }
            if (!imageHelper.isContextInvalid(this)) {
                if (data.tarot.size > 1) imageHelper.getLoader().loadUrlImage(this, vQuestionContentIvTwo, data.tarot[1].image, -1)
            }
            if (!imageHelper.isContextInvalid(this)) {
                if (data.tarot.size > 2) imageHelper.getLoader().loadUrlImage(this, vQuestionContentIvThree, data.tarot[2].image, -1)
            }
            // Each label is the card's name, then '·', then "逆位" for face 0 or "正位" for any other
            // value; for example, a card with face 1 reads as its name followed by ·正位.
            vQuestionContentTvOne.text =
                data.tarot[0].name + '·' + (if (data.tarot[0].face == 0) "逆位" else "正位")
            if (data.tarot.size > 1) vQuestionContentTvTwo.text =
                data.tarot[1].name + '·' + (if (data.tarot[1].face == 0) "逆位" else "正位")
            if (data.tarot.size > 2) vQuestionContentTvThree.text =
                data.tarot[2].name + '·' + (if (data.tarot[2].face == 0) "逆位" else "正位")
        }
        // The lock overlay is shown only when the question is not the viewer's own. isSelf is
        // stored just below and decides whether PlayClickListener plays the answer or shows a
        // toast.
        if (data.isIs_self) {
            vQuestionTeacherMLock.visibility = View.GONE
        } else {
            vQuestionTeacherMLock.visibility = View.VISIBLE
        }
        isSelf = data.isIs_self
        vQuestionContentTv.text = data.ask
        vQuestionUserTime.text = PlatformScheduler.formatTimeAgo(data.ask_time)
        // Status 2 shows the answer block: the duration with an "s" suffix, the answer time, and
        // the teacher's avatar and nickname, and it also sets mediaId. Status 1 or 5 shows the
        // in-progress tip, and every other status shows the refusal-and-refund tip.
        when {
            data.status == 2 -> {
                vQuestionTeacherTipCos.visibility = View.GONE
                vMessageCons.visibility = View.VISIBLE
                vQuestionTeacherMTime.text = data.media_time.toString() + "s"
                vQuestionTeacherTime.text = data.answer_time
                mediaId = data.media_id
                data.teacher?.let {
                    val imageHelper = ImageLoader.Holder.INSTANCE
                    if (!imageHelper.isContextInvalid(this)) {
                        // The default avatar is the placeholder for the rounded teacher image.
                        imageHelper.getLoader().loadUrlImageToRound(this, vQuestionTeacherIv, data.teacher.avatar, R.drawable.defualt_avater)
                    }
                    vQuestionTeacherTv.text = data.teacher.nickname
                }
            }
            data.status == 1 || data.status == 5 -> {
                vQuestionTeacherTipCos.visibility = View.VISIBLE
                vMessageCons.visibility = View.GONE
                vQuestionTeacherMoney.setImageResource(R.drawable.tarot_teacher_answer)
                vMessageCons.visibility = View.GONE
                vQuestionTeacherTipTv.text = "老师正在解答中~"
            }
            else -> {
                vQuestionTeacherTipCos.visibility = View.VISIBLE
                vMessageCons.visibility = View.GONE
                vQuestionTeacherMoney.setImageResource(R.drawable.tarot_money)
                vMessageCons.visibility = View.GONE
                vQuestionTeacherTipTv.text = "老师拒答此提问，退款将原路返回。"

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (playerManager != null) {
            val exoPlayer = playerManager!!

            // 释放视频
            if (!playerManager!!.prepared && exoPlayer.player != null && exoPlayer.player.playbackState != Player.STATE_IDLE)  {
                exoPlayer.player.stop()
            }
            exoPlayer.player?.release()
            // After release, the player, both factories and the static instance reference are set
            // to null. prepared is set to true, the opposite of the value set after each prepare.
            playerManager!!.player = null
            playerManager!!.cacheFactory = null
            playerManager!!.dataSourceFactory = null
            ExoPlayerManager.instance = null

            playerManager!!.prepared = true
        }
    }

    override fun onDataIsEmpty() {

    }

    override fun createPresenter(): QuestionDetailIProtocol.Presenter =
        QuestionDetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_question_detail

    var dataId = 0
    var token: String? = null
    var mediaId: String? = null
    var playerManager: ExoPlayerManager? = null
    var isSelf: Boolean = false

}
