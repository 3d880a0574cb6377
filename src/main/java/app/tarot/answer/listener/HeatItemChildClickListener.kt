package app.tarot.answer.listener

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velviria.askheart.AskHeartMoreActivity
import com.velviria.tarot.fragment.AskHeatFragment

/** A top-grid entry opens all teachers on that entry's tag page (int extra "data"). */
class HeatItemChildClickListener(private val fragment: AskHeatFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val activity = fragment.activity ?: return
        // The extra is the adapter position, so the tag page index follows the grid order.
        activity.startActivity(Intent(activity, AskHeartMoreActivity::class.java).putExtra("data", position))
    }
}
