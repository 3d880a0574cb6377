/*
 * Binds each system message item: a fixed icon loaded through Glide, the title, the description, a
 * date formatted from updated_at, a child click on vItemSMCos and an unread dot driven by is_read.
 */
package com.velviria.tarot.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velviria.askheart.R
import com.velviria.tarot.model.SystemMessageModel.DataBeanX.DataBean
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date

class SystemMessageAdapter(var activity: Activity) : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_system_message_layout,null){


     override fun convert(helper: BaseViewHolder, item: DataBean) {
         Glide.with(activity).load(R.drawable.system_icon).into(helper.getView<ImageView>(R.id.vItemSMIv))

         helper.setText(R.id.vItemSMTv,item.title)
         helper.setText(R.id.vItemSMContent,item.desc)
         val timetemp = item.updated_at.toLong()
         // updated_at holds seconds; for example "86400" becomes 86,400,000 ms and formats as
         // 1970-01-02 when the default time zone is UTC.
         val old = Date(timetemp*1000)//乘以1000是转成毫秒
         helper.setText(R.id.vItemSMData,SimpleDateFormat("yyyy-MM-dd").format(old))
         helper.addOnClickListener(R.id.vItemSMCos)
         val red = helper.getView<TextView>(R.id.vItemSMRedPoint)

         // Values other than 0 and 1 leave the dot as the recycled view last had it.
         when(item.is_read){
             0 -> red.visibility = View.VISIBLE
             1 -> red.visibility = View.GONE
         }
     }


}
