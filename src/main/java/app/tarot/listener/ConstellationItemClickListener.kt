/*
 * Handles child clicks in ConstellationMoreActivity's list. A click on the vItemTarotKnowledgeCos
 * view opens ConstellationDetailActivity with the clicked item's id as the "data" extra.
 */
package app.tarot.listener

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velviria.askheart.R
import com.velviria.tarot.activity.ConstellationDetailActivity
import com.velviria.tarot.activity.ConstellationMoreActivity

class ConstellationItemClickListener(private val activity: ConstellationMoreActivity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
        if (view.id == R.id.vItemTarotKnowledgeCos) {
            val intent = Intent(activity, ConstellationDetailActivity::class.java)
            // The item is read from the activity's own adapter, not from the adapter argument, and
            // a null item yields a null extra.
            intent.putExtra("data", ConstellationMoreActivity.getAdapterOf(activity).getItem(position)?.id)
            activity.startActivity(intent)
        }
    }
}
