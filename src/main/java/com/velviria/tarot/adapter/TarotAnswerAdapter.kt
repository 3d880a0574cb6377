/*
 * Binds tarot question rows with a fixed source label, the question text, a relative ask time and
 * a status badge, using the same status mapping as MyQuestionAdapter. The avatar is a fixed
 * drawable set as the view's background. Taps on the row container go to the adapter's child-click
 * listener.
 */
package com.velviria.tarot.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.tarot.model.TarotQuestionModel
import com.velviria.tarot.view.RoundedImageView.RoundedImageView

class TarotAnswerAdapter(context: Context?) :
    BaseQuickAdapter<TarotQuestionModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_tarot_question_layout, null) {
    override fun convert(helper: BaseViewHolder, item: TarotQuestionModel.DataBean.ListBean) {
        helper.setText(R.id.vItemTarotQuestionName,"来自塔罗")
        helper.setText(R.id.vItemTarotQuestContent, item.ask)
        // ask_time is turned into a relative "time ago" string by PlatformScheduler.formatTimeAgo.
        helper.setText(R.id.vItemTarotQuestionTime, PlatformScheduler.formatTimeAgo(item.ask_time))
        helper.addOnClickListener(R.id.vItemTarotQuestionCons)
        val vItemTarotQuestionAnswer = helper.getView<TextView>(R.id.vItemTarotQuestionAnswer)
        // Statuses 1 and 5 map to unanswered, 2 to answered with the highlighted background, and 3
        // and 6 to refunded. Any other value leaves the previous text and background on a recycled
        // row.
        when (item.status) {
            1 -> {
                vItemTarotQuestionAnswer.text = "未解答"
                vItemTarotQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
            2 -> {
                vItemTarotQuestionAnswer.text = "已解答"
                vItemTarotQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_new_bg)
            }
            3 -> {
                vItemTarotQuestionAnswer.text = "已退款"
                vItemTarotQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
            5 -> {
                vItemTarotQuestionAnswer.text = "未解答"
                vItemTarotQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
            6->{
                vItemTarotQuestionAnswer.text = "已退款"
                vItemTarotQuestionAnswer.setBackgroundResource(R.drawable.tarot_answer_bg)
            }
        }
        // The avatar drawable is applied as the background of the rounded view, not as its image
        // source, and is identical for every row.
        helper.getView<RoundedImageView>(R.id.vItemTarotQuestionIv).setBackgroundResource(com.velviria.base.R.drawable.deafult_avater_icon)
    }
}
