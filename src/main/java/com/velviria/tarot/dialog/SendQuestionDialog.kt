/*
 * A non-cancelable dialog whose single button opens MyQuestionActivity and closes the activity
 * hosting the dialog. newInstance attaches an empty arguments bundle, because the dialog reads
 * nothing from it.
 */
package com.velviria.tarot.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velviria.askheart.R
import com.velviria.base.ui.dialog.BaseDialogFragment
import com.velviria.tarot.activity.MyQuestionActivity

class SendQuestionDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_send_question_layout
    }

    override fun initView() {
    }

    override fun bindView(holder: BaseDialogFragment.ViewHolder, dialog: BaseDialogFragment) {
        holder.setOnClickListener2(R.id.vSendQuestionBt, object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.let {
                    val intent = Intent(it, MyQuestionActivity::class.java)
                    it.startActivity(intent)
                    // Finishing the host after starting the new screen removes it from the back
                    // stack, so back from the question screen does not return here. If the dialog
                    // is detached, activity is null and the tap does nothing.
                    it.finish()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object Factory {
        fun newInstance(): BaseDialogFragment {
            val dialog = SendQuestionDialog()
            dialog.setHorizontalMargin(20)
            dialog.setCancelable2(false)
            val bundle = Bundle()
            dialog.arguments = bundle
            return dialog
        }
    }
}
