/*
 * Binds one teacher card per DataBean: name, consultation count, and the score shown both as text
 * and as rating-bar stars. It also builds a row of tag chips from mock_teacher_tag, loads the
 * avatar with Glide and registers two click targets.
 */
package com.velviria.tarot.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velviria.askheart.R
import com.velviria.tarot.model.AskTeacherListModel
import com.bumptech.glide.Glide

class AskTeacherAdapter(val context: Context) : BaseQuickAdapter<AskTeacherListModel.DataBeanX.DataBean, BaseViewHolder>(
    R.layout.item_ask_heart_ask_layout, null) {
    override fun convert(helper: BaseViewHolder, item: AskTeacherListModel.DataBeanX.DataBean) {
        helper.setText(R.id.vAskHeartAskName, item.name)
        helper.setText(R.id.vAskHeartAnswerNum, "${item.answer_num}咨询")
        helper.setText(R.id.vAskHeartAskNumber, "${item.score}")
        helper.getView<RatingBar>(R.id.vAskHeartAskRatingBar).rating = item.score
        val vAskHeartAskLl = helper.getView<LinearLayout>(R.id.vAskHeartAskLl)
        // One LayoutParams instance is shared by every chip in this row; the 10 margins are raw
        // pixels, not dp.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(10, 0, 10, 0)
        // Recycled holders still hold the previous teacher's chips, so they are cleared first;
        // without this, tags would pile up on each rebind.
        vAskHeartAskLl.removeAllViews()
        // An empty tag list leaves the row empty.
        for (i in item.mock_teacher_tag.indices) {
            // Inflating with a null parent drops the layout's root params, which is why the shared
            // params are set on the next line.
            val view = LayoutInflater.from(context).inflate(R.layout.ask_heart_teacher_tag_item_layout, null)
            view.layoutParams = layoutParams
            val vAskTagItemTv = view.findViewById<TextView>(R.id.vAskTagItemTv)
            vAskTagItemTv.setBackgroundResource(R.drawable.ask_heart_ask_item_bg)
            vAskTagItemTv.text = item.mock_teacher_tag[i].tag
            vAskTagItemTv.setTextColor(Color.parseColor("#E8541E"))
            vAskHeartAskLl.addView(view)
        }
        val request = Glide.with(context)
            .load(item.avatar)
        // The default avatar drawable is shown while the url loads.
        request.placeholder(R.drawable.defualt_avater)
        request.into(helper.getView<ImageView>(R.id.vAskHeartAskIv))
        // Both the card and the question button report through the same child-click listener,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.vAskHeartAskCons)
        helper.addOnClickListener(R.id.vAskHeartQuestion)
    }
}
