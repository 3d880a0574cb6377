/*
 * Binds knowledge article rows with the item's title, a cover image loaded from the item's url
 * into the image view, and a child-click target on the row container.
 */
package com.velviria.tarot.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velviria.askheart.R
import com.velviria.tarot.model.ConstellationModel
import image.loader.ImageLoader

class TarotKnowledgeAdapter(private val activity: Activity?) :
    BaseQuickAdapter<ConstellationModel.ListBean, BaseViewHolder>(R.layout.item_tarot_knowledge_layout, null) {


    override fun convert(helper: BaseViewHolder, item: ConstellationModel.ListBean) {
        helper.setText(R.id.vItemKnowledgeContent, item.title)
        helper.addOnClickListener(R.id.vItemTarotKnowledgeCos)
        val imageLoader = ImageLoader.Holder.INSTANCE
        val imageUrl = item.cover
        val imageView = helper.getView<ImageView>(R.id.vItemKnowledgeIv)
        // When the loader reports the activity as invalid, no load is started and the image view
        // keeps whatever it showed before.
        if (!imageLoader.isContextInvalid(activity)) {
            imageLoader.getLoader().loadUrlImageToCorner(activity, imageView, imageUrl, R.drawable.tarot_frg)
        }
    }
}
