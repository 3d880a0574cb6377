/*
 * Binds one question row per AskHeartAskQuestionModel. The author name and avatar come from the
 * logged-in user's info on every bind, not from the item, so all rows show the same person. Only
 * the time and text differ per item.
 */
package com.velviria.tarot.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.tarot.model.AskHeartAskQuestionModel
import image.loader.ImageLoader

class AskHeartAskAdapter(private val activity: Activity) : BaseQuickAdapter<AskHeartAskQuestionModel, BaseViewHolder>(R.layout.item_my_question_layout, null) {

    override fun convert(helper: BaseViewHolder, item: AskHeartAskQuestionModel) {
        val userInfo = LoginMsgHandler.getInstance().userInfo
        helper.setText(R.id.vItemMyQuestionName,userInfo.nickName)
        // item.time is turned into a relative "time ago" string by
        // PlatformScheduler.formatTimeAgo.
        helper.setText(R.id.vItemMyQuestionTime, PlatformScheduler.formatTimeAgo(item.time))
        helper.setText(R.id.vItemMyQuestContent, item.content)
        ImageLoader.Holder.INSTANCE.loadImage(activity,
            LoginMsgHandler.getInstance().userInfo.avatar, helper.getView<ImageView>(R.id.vItemMyQuestionIv),R.drawable.defualt_avater)
        // Registers the row container as a child-click target, so taps reach the adapter's
        // item-child-click listener with this view id.
        helper.addOnClickListener(R.id.vItemMyQuestionCos)
    }
}
