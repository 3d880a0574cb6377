/*
 * A confirmation dialog shown over the payment dialog when the user tries to close it. newInstance
 * builds it non-cancelable, so one of its two buttons must be used. The cancel button closes both
 * this dialog and the linked payment dialog. The confirm button closes only this one, leaving the
 * payment dialog open. The link is made through setPayDialog.
 */
package com.velviria.tarot.dialog

import android.view.View
import com.velviria.askheart.R
import com.velviria.base.ui.dialog.BaseDialogFragment

class LeaveTipDialog : BaseDialogFragment() {
    private var payDialog: PayDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_leave_tip_layout
    }

    override fun initView() {

    }

    fun setPayDialog(payDialog: PayDialog) {
        this.payDialog = payDialog
    }

    override fun bindView(holder: BaseDialogFragment.ViewHolder, dialog: BaseDialogFragment) {
        holder.setOnClickListener2(R.id.vLeaveDialogCancel, ButtonClickListener(0, this))
        holder.setOnClickListener2(R.id.vLeaveDialogSure, ButtonClickListener(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(): LeaveTipDialog {
            val dialog = LeaveTipDialog()
            dialog.setHorizontalMargin(20)
            dialog.setCancelable2(false)
            return dialog
        }
    }

    private class ButtonClickListener(private val index: Int, private val dialog: LeaveTipDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    dialog.dismiss()
                    // If setPayDialog was never called, this is null and only the tip dialog
                    // closes.
                    dialog.payDialog?.dismiss()
                }
                1 -> {
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
