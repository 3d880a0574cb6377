/*
 * Fills a grid of entries, each showing the model's name and a local image, and reports taps on
 * the cell container through the adapter's child-click listener.
 */
package com.velviria.tarot.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velviria.askheart.R
import com.velviria.tarot.model.AskHeartTopModel

class AskHeartTopAdapter :
    BaseQuickAdapter<AskHeartTopModel, BaseViewHolder>(R.layout.ask_heart_top_grid_layout, null) {
    override fun convert(helper: BaseViewHolder, item: AskHeartTopModel) {
        helper.setText(R.id.vAskHeartTopTv, item.name)
        // item.img is used directly as a drawable resource id, not as a url.
        helper.getView<ImageView>(R.id.vAskHeartTopIv).setImageResource(item.img)
        helper.addOnClickListener(R.id.vAskHeartTopRel)
    }
}
