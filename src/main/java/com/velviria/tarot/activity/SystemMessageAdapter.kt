package com.velviria.tarot.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velviria.askheart.R
import com.velviria.tarot.model.SystemMessageModel.DataBeanX.DataBean
import d.d.a.g_2
import java.text.SimpleDateFormat
import java.util.Date

class SystemMessageAdapter(var activity: Activity) : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_system_message_layout,null){


     override fun a(helper: BaseViewHolder, item: DataBean) {
         g_2.a(activity).a(R.drawable.system_icon).a(helper.b(R.id.vItemSMIv) as ImageView)

         helper.a(R.id.vItemSMTv,item.title)
         helper.a(R.id.vItemSMContent,item.desc)
         // updated_at holds seconds since the epoch; e.g. 1600000000 becomes 1600000000000 ms
         // before formatting as yyyy-MM-dd in the device time zone.
         val timetemp = item.updated_at.toLong()
         val old = Date(timetemp*1000)//乘以1000是转成毫秒
         helper.a(R.id.vItemSMData,SimpleDateFormat("yyyy-MM-dd").format(old))
         helper.a(R.id.vItemSMCos)
         val red = helper.b(R.id.vItemSMRedPoint) as TextView

         // is_read 0 shows the red dot, 1 hides it; any other value leaves the recycled view's
         // previous visibility.
         when(item.is_read){
             0 -> red.visibility = View.VISIBLE
             1 -> red.visibility = View.GONE
         }
     }


}
