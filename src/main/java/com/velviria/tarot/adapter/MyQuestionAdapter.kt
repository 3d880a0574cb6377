/*
 * Binds the user's own question rows with a fixed source label, relative ask time, question text,
 * a status badge and a fixed default avatar. The badge text and background are chosen from
 * item.status, and taps on the row container are reported through the adapter's child-click
 * listener.
 */
package com.velviria.tarot.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.tarot.model.MyQuestionModel
import com.bumptech.glide.Glide

class MyQuestionAdapter() :
    BaseQuickAdapter<MyQuestionModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_my_question_layout, null) {
    override fun convert(helper: BaseViewHolder, item: MyQuestionModel.DataBean.ListBean) {
        helper.setText(R.id.vItemMyQuestionName,"来自塔罗")
        helper.setText(R.id.vItemMyQuestionTime, PlatformScheduler.formatTimeAgo(item.ask_timestamp))
        helper.setText(R.id.vItemMyQuestContent, item.ask)
        helper.addOnClickListener(R.id.vItemMyQuestionCos)
        val vItemMyQuestionAnswer = helper.getView<TextView>(R.id.vItemMyQuestionAnswer)
        // Statuses 1 and 5 show the unanswered label and 3 and 6 the refunded label, both on the
        // plain background. Only 2 shows the answered label on the highlighted background. Any
        // other status, such as 4, leaves the badge as it was last bound.
        when (item.status) {
            1 -> {
                vItemMyQuestionAnswer.text = "未解答"
                vItemMyQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
            2 -> {
                vItemMyQuestionAnswer.text = "已解答"
                vItemMyQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_new_bg)
            }
            3 -> {
                vItemMyQuestionAnswer.text = "已退款"
                vItemMyQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
            5 -> {
                vItemMyQuestionAnswer.text = "未解答"
                vItemMyQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
            6->{
                vItemMyQuestionAnswer.text = "已退款"
                vItemMyQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
        }
        // The avatar is always the same drawable from the base module, loaded through Glide, and
        // is not taken from the item.
        Glide.with(mContext).load(com.velviria.base.R.drawable.deafult_avater_icon).into(helper.getView<ImageView>(R.id.vItemMyQuestionIv))
    }
}
