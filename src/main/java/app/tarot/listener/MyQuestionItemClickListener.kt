/*
 * Opens AskHeartQuestionDetailActivity when the vItemMyQuestionCos child of a MyQuestionActivity
 * row is clicked. It passes that question's content as "data" and its time as "data1".
 */
package app.tarot.listener

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velviria.askheart.AskHeartQuestionDetailActivity
import com.velviria.askheart.R
import com.velviria.tarot.activity.MyQuestionActivity

class MyQuestionItemClickListener(private val activity: MyQuestionActivity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
        if (view.id == R.id.vItemMyQuestionCos) {
            val askHeartActivity = activity.getActivity()
            val intent = Intent(askHeartActivity, AskHeartQuestionDetailActivity::class.java)
            // getOrNull stops a position outside questions from throwing; in that case both extras
            // are null.
            intent.putExtra("data", activity.questions.getOrNull(position)?.content)
            intent.putExtra("data1", activity.questions.getOrNull(position)?.time)
            askHeartActivity.startActivity(intent)
        }
    }
}
