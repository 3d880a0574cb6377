/*
 * Routes child clicks in the teacher list. Nothing happens unless the fragment still has an
 * activity and the clicked position holds an AskTeacherListModel teacher. The question button's id
 * picks the ask screen, and any other child view picks the detail screen.
 */
package app.tarot.answer.listener

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velviria.askheart.AskHeartAskActivity
import com.velviria.askheart.AskHeartDetailActivity
import com.velviria.askheart.R
import com.velviria.tarot.fragment.AskHeartItemFragment
import com.velviria.tarot.model.AskTeacherListModel

/** A teacher's card opens the profile (extra "data" = the teacher); its question button opens the ask screen. */
class AskHeartItemChildClickListener(private val fragment: AskHeartItemFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val activity = fragment.activity ?: return
        // A null adapter, or an item of another type, ends the click without any action.
        val teacher = adapter?.getItem(position) as? AskTeacherListModel.DataBeanX.DataBean ?: return
        if (view.id == R.id.vAskHeartQuestion) {
            // The ask screen gets no extra, so it is not told which teacher was tapped.
            activity.startActivity(Intent(activity, AskHeartAskActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, AskHeartDetailActivity::class.java).putExtra("data", teacher))
        }
    }
}
