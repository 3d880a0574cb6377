/*
 * Shows a teacher profile passed as a serializable extra under "data": the avatar, name, score as
 * text and as a rating, the answer count, intro, education, qualification, and one tag view for
 * each mock_teacher_tag entry. initView stores the extra and links the free-ask button to
 * AskHeartAskActivity, and initData fills the views from that stored value. When the extra is
 * missing, every view keeps its layout default.
 */
package com.velviria.askheart

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.statusbar.StatusBarHelper
import com.velviria.base.core.BaseTarotActivity
import com.velviria.tarot.model.AskTeacherListModel
import image.loader.ImageLoader
import kotlinx.android.synthetic.main.activity_ask_heart_detail.*

class AskHeartDetailActivity : BaseTarotActivity() {
    // Stays null when the intent has no extras, and in that case initData does nothing.
    var teacherData: AskTeacherListModel.DataBeanX.DataBean? = null

    override fun getLayoutId(): Int = R.layout.activity_ask_heart_detail

    override fun initView() {
        StatusBarHelper.setLightStatusBar(this, true)
        val intent = intent
        val ext = intent.extras

        if (ext != null) {
            // The cast is to a nullable type, so a missing "data" key gives null instead of
            // throwing.
            teacherData = ext.getSerializable("data") as AskTeacherListModel.DataBeanX.DataBean?
        }

        vAskDetailFreeAsk.setOnClickListener {
            startActivity(Intent(this, AskHeartAskActivity::class.java))
        }
    }

    override fun initData() {
        teacherData?.let { teacherModel ->
            val imageLoader = ImageLoader.Holder.INSTANCE
            val avatar = teacherModel.avatar
            // The avatar load is skipped when the loader reports the context invalid, and
            // defualt_avater serves as its placeholder.
            if (!imageLoader.isContextInvalid(this)) {
                imageLoader.getLoader().loadUrlImageToRound(this, vAskHeartDetailIv, avatar, R.drawable.defualt_avater)
            }

            vAskHeartDetailName.text = teacherModel.name

            vAskHeartAskRatingRanch.text = teacherModel.score.toString()

            vAskHeartDetailCount.text = teacherModel.answer_num

            vAskDetailTeacherIntroduce.text = teacherModel.info

            vAskDetailTeachIntroduce.text = teacherModel.education

            vAskDetailAuthentication.text = teacherModel.qualification

            vAskHeartAskRatingBar.rating = teacherModel.score

            // One LayoutParams object is shared by every tag and gives each one 10px side margins,
            // since setMargins takes pixels.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.setMargins(10, 0, 10, 0)
            }

            // Clearing first keeps a second initData call from duplicating the tags.
            vAskHeartDetailLl.removeAllViews()
            for (i in 0 until teacherModel.mock_teacher_tag.size) {
                // The view is inflated without a parent, so its layout params are set by hand on
                // the next line.
                val tagItem = LayoutInflater.from(this).inflate(R.layout.ask_heart_teacher_tag_item_layout, null)
                tagItem.layoutParams = lp
                val tv = tagItem.findViewById<TextView>(R.id.vAskTagItemTv)
                tv.setBackgroundResource(R.drawable.ask_heart_detail_tag)
                val tag = teacherModel.mock_teacher_tag[i]
                tv.text=tag.tag
                vAskHeartDetailLl.addView(tagItem)
            }
        }
    }

}
