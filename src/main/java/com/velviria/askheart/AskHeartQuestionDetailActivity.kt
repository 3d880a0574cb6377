/*
 * Shows one question, passed as the string extra "data" with the long timestamp "data1", together
 * with the logged-in user's avatar, nickname and the time from PlatformScheduler.formatTimeAgo.
 * Every view except the back button is filled only when a user is logged in; otherwise they keep
 * their layout defaults.
 */
package com.velviria.askheart

import app.util.statusbar.StatusBarHelper
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.base.core.BaseTarotActivity
import com.velviria.talvavan.login.core.LoginMsgHandler
import image.loader.ImageLoader
import kotlinx.android.synthetic.main.activity_ask_heart_question_detail.*

class AskHeartQuestionDetailActivity : BaseTarotActivity() {
    override fun getLayoutId(): Int = R.layout.activity_ask_heart_question_detail
    var question: String? = null
    var timestamp: Long = 0L


    override fun initView() {
        StatusBarHelper.setLightStatusBar(this, true)
        question = intent.getStringExtra("data")
        // A missing timestamp defaults to 0, which is still passed on to formatTimeAgo.
        timestamp = intent.getLongExtra("data1", 0)

        if (LoginMsgHandler.getInstance().isLoggedIn()) {
            val imageLoader = ImageLoader.Holder.INSTANCE
            val avatar = LoginMsgHandler.getInstance().userInfo.avatar
            if (!imageLoader.isContextInvalid(this)) {
                imageLoader.getLoader().loadUrlImageToRound(this, vQuestionDIv, avatar, R.drawable.defualt_avater)
            }
            vQuestionUserName.text = LoginMsgHandler.getInstance().userInfo.nickName
            // A null question leaves the content text as laid out.
            question?.let {
                vQuestionContentTv.text = it
            }

            vQuestionUserTime.text = PlatformScheduler.formatTimeAgo(timestamp)
        }
        vQuestionDetailBack.setOnClickListener { finish() }
    }

    override fun initData() {
    }

}
