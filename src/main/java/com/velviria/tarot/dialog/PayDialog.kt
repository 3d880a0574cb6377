/*
 * Payment dialog where the user picks one of three teacher tiers, sees the price and places an
 * order. newInstance puts the question and tarot ids into the arguments. initView reads them with
 * the saved token and blocks the back key. bindView caches the price views, wires the tier,
 * payment and close listeners, and, if a token exists, requests prices for TarotPriceObserver.
 * Tier clicks update the shown totals and teacherNum. Both payment buttons call submitOrder, which
 * posts teacherNum, the question and the ids. The close button opens a LeaveTipDialog linked to
 * this dialog.
 */
package com.velviria.tarot.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseApplication
import app.common.PrefsHelper
import app.network.request.HttpRequestBuilder
import app.observer.OrderObserver
import app.observer.TarotPriceObserver
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.lzy.okgo.model.HttpParams
import com.velviria.askheart.R
import com.velviria.base.model.OrderModel
import com.velviria.base.ui.dialog.BaseDialogFragment
import com.velviria.tarot.model.TarotPriceModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayDialog : BaseDialogFragment() {
    /**
     * Full price and discount for each tier. TeacherClickListener reads them when a tier is
     * tapped, and they stay 0.0 until something assigns them.
     */
    var priceOne: Double = 0.0
    var priceTwo: Double = 0.0
    var priceThree: Double = 0.0
    var discountOne: Double = 0.0
    var discountTwo: Double = 0.0
    var discountThree: Double = 0.0
    var onePrice: TextView? = null
    var twoPrice: TextView? = null
    var threePrice: TextView? = null
    var oneNewPrice: TextView? = null
    var twoNewPrice: TextView? = null
    var threeNewPrice: TextView? = null
    var oneOldPrice: TextView? = null
    var twoOldPrice: TextView? = null
    var threeOldPrice: TextView? = null
    /**
     * Written by TeacherClickListener; they are null until bindView has looked them up, so an
     * earlier write is skipped by the safe calls.
     */
    var totalPrice: TextView? = null
    var couponPrice: TextView? = null
    var payPrice: TextView? = null

    var question: String? = null
    var tarotIds: String? = null
    var token: String? = null
    /**
     * Sent as teacher_num. Tier buttons 0, 1 and 2 set 1, 3 and 5, and the default 1 matches the
     * first tier before any tap.
     */
    var teacherNum: Int = 1
    /**
     * submitOrder returns early while this is null, so no order can be placed until it has been
     * assigned.
     */
    var prices: List<TarotPriceModel.DataBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_layout
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(holder: BaseDialogFragment.ViewHolder, dialog: BaseDialogFragment) {
        val oneOld = holder.findView<View>(R.id.vPayOneTeacherOldPrice) as TextView
        val twoOld = holder.findView<View>(R.id.vPayTwoTeacherOldPrice) as TextView
        val threeOld = holder.findView<View>(R.id.vPayThreeTeacherOldPrice) as TextView
        // Old prices are drawn struck through; the assignment leaves strike-through as the only
        // paint flag.
        oneOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        twoOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        threeOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        onePrice = holder.findView<View>(R.id.vPayOneTeacherPrice) as TextView
        twoPrice = holder.findView<View>(R.id.vPayTwoTeacherPrice) as TextView
        threePrice = holder.findView<View>(R.id.vPayThreeTeacherPrice) as TextView

        oneNewPrice = holder.findView<View>(R.id.vPayOneTeacherNewPrice) as TextView
        twoNewPrice = holder.findView<View>(R.id.vPayTwoTeacherNewPrice) as TextView
        threeNewPrice = holder.findView<View>(R.id.vPayThreeTeacherNewPrice) as TextView

        // These look up the same three views as oneOld, twoOld and threeOld above, now kept in
        // fields.
        oneOldPrice = holder.findView<View>(R.id.vPayOneTeacherOldPrice) as TextView
        twoOldPrice = holder.findView<View>(R.id.vPayTwoTeacherOldPrice) as TextView
        threeOldPrice = holder.findView<View>(R.id.vPayThreeTeacherOldPrice) as TextView

        val oneCos = holder.findView<View>(R.id.vPayOneTeacherCos) as ConstraintLayout
        val twoCos = holder.findView<View>(R.id.vPayTwoTeacherCos) as ConstraintLayout
        val threeCos = holder.findView<View>(R.id.vPayThreeTeacherCos) as ConstraintLayout

        totalPrice = holder.findView<View>(R.id.vPayDialogPrice) as TextView
        couponPrice = holder.findView<View>(R.id.vPayCouponPrice) as TextView
        payPrice = holder.findView<View>(R.id.vPayCouponPayPrice) as TextView

        // Each tier listener receives all three containers, so it can mark its own tier selected
        // and the other two unselected.
        holder.setOnClickListener2(R.id.vPayOneTeacherCos, TeacherClickListener(0, this, oneCos, twoCos, threeCos))
        holder.setOnClickListener2(R.id.vPayTwoTeacherCos, TeacherClickListener(1, this, oneCos, twoCos, threeCos))
        holder.setOnClickListener2(R.id.vPayThreeTeacherCos, TeacherClickListener(2, this, oneCos, twoCos, threeCos))

        // Indices 0 and 1 do the same thing in ButtonClickListener, and the order request has no
        // field telling the two buttons apart.
        holder.setOnClickListener2(R.id.vPayCouponPayWXLl, ButtonClickListener(0, this))
        holder.setOnClickListener2(R.id.vPayCouponPayALLl, ButtonClickListener(1, this))

        holder.setOnClickListener2(R.id.vPayDialogClose, ButtonClickListener(2, this))


        // Prices are only requested when a token was saved; without one, the tier totals keep
        // their defaults and submitOrder also returns early.
        token?.let {
            val httpParams = HttpParams()
            httpParams.put("id", 142)
            httpParams.put("platform", 80)
            httpParams.put("channel", "tarot_app")
            HttpRequestBuilder.Builder(getActivity()).url(PlatformScheduler.buildApiUrl("/tarot/price"))
                    .headers(PlatformScheduler.createHeaders("Authorization", it))
                    .params(httpParams).build()
                    .get(TarotPriceModel::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TarotPriceObserver(this))
        }
    }

    override fun initView() {
        token = PrefsHelper.getString("token", null)
        question = arguments?.getString("data")
        tarotIds = arguments?.getString("data1")
        // Listening for the back key consumes it, so the dialog can only be left through its close
        // button. If the dialog does not exist yet, no listener is set.
        dialog?.setOnKeyListener(BackKeyListener())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object Factory {
        fun newInstance(question: String, tarotId: String): BaseDialogFragment {
            val dialog = PayDialog()
            dialog.setHorizontalMargin(20)
            val bundle = Bundle()
            bundle.putString("data", question)
            bundle.putString("data1", tarotId)
            dialog.arguments = bundle
            return dialog
        }

        fun submitOrder(payDialog: PayDialog, activity: Activity) {
            // Each guard returns silently, with no message to the user: an empty question or empty
            // ids, a missing token or missing prices all stop the order before any request.
            if (payDialog.question.isNullOrEmpty()) return

            if (payDialog.tarotIds.isNullOrEmpty()) return

            if (payDialog.token == null || payDialog.prices == null) return
            // This is the 1, 3 or 5 set by the last tier tap, or 1 if no tier was tapped.
            val id = payDialog.teacherNum
            val question = payDialog.question!!
            val tarotIds = payDialog.tarotIds!!
            val httpParams = HttpParams()
            httpParams.put("id", 142)
            httpParams.put("platform", 80)
            httpParams.put("teacher_num", id)
            httpParams.put("ask", question)
            httpParams.put("tarot_ids", tarotIds)
            httpParams.put("channel", "tarot_app")
            HttpRequestBuilder.Builder(BaseApplication.instance).url(PlatformScheduler.buildApiUrl("/sc/batch_order"))
                    .headers(
                            PlatformScheduler.createHeaders(
                                    "Authorization",
                                    payDialog.token!!
                            )
                    )
                    .params(httpParams)
                    .build()
                    .post(OrderModel::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderObserver(payDialog.token, payDialog, activity))
        }

    }


    private class ButtonClickListener(private val index: Int, private val payDialog: PayDialog) : View.OnClickListener {


        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    // When the fragment is no longer attached, activity is null and the tap does
                    // nothing.
                    payDialog.activity?.let {
                        submitOrder(payDialog, it)
                    }

                }
                1 -> {
                    payDialog.activity?.let {
                        submitOrder(payDialog, it)
                    }
                }
                2 -> {
                    // The tip dialog is linked after show but before the user can tap anything, so
                    // its cancel button can also close this dialog.
                    val leaveTipDialog =
                        LeaveTipDialog.newInstance()
                    payDialog.activity?.let {
                        val mFragMgr = it.supportFragmentManager
                        leaveTipDialog.show(mFragMgr)
                        leaveTipDialog.setPayDialog(payDialog)
                    }

                }
                else -> throw  NullPointerException()
            }
        }
    }

    private class TeacherClickListener(
        private val index: Int,
        private val payDialog: PayDialog,
        private val oneCos: ConstraintLayout,
        private val twoCos: ConstraintLayout,
        private val threeCos: ConstraintLayout
    ) : View.OnClickListener {
        /**
         * The tier index picks which price, discount and selected background to show, and which
         * teacherNum to store: 0 gives 1, 1 gives 3 and 2 gives 5.
         */
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    // Values print as Kotlin Double text, the price to pay rounded to cents. For
                    // example, a price of 19.9 with a 5.0 discount shows "19.9元", "-5.0元" and "14.9元".
                    payDialog.totalPrice?.text = "${payDialog.priceOne}元"
                    payDialog.couponPrice?.text = "-${payDialog.discountOne}元"
                    payDialog.payPrice?.text = "${Math.round((payDialog.priceOne - payDialog.discountOne) * 100) / 100.0}元"
                    oneCos.setBackgroundResource(R.drawable.one_teacher_select)
                    twoCos.setBackgroundResource(R.drawable.two_teacher_unselect)
                    threeCos.setBackgroundResource(R.drawable.three_teacher_unselect)
                    payDialog.teacherNum = 1
                }
                1 -> {
                    payDialog.totalPrice?.text = "${payDialog.priceTwo}元"
                    payDialog.couponPrice?.text = "-${payDialog.discountTwo}元"
                    payDialog.payPrice?.text = "${Math.round((payDialog.priceTwo - payDialog.discountTwo) * 100) / 100.0}元"
                    oneCos.setBackgroundResource(R.drawable.one_teacher_unselect)
                    twoCos.setBackgroundResource(R.drawable.two_teacher_select)
                    threeCos.setBackgroundResource(R.drawable.three_teacher_unselect)
                    payDialog.teacherNum = 3
                }
                2 -> {
                    payDialog.totalPrice?.text = "${payDialog.priceThree}元"
                    payDialog.couponPrice?.text = "-${payDialog.discountThree}元"
                    payDialog.payPrice?.text = "${Math.round((payDialog.priceThree - payDialog.discountThree) * 100) / 100.0}元"
                    oneCos.setBackgroundResource(R.drawable.one_teacher_unselect)
                    twoCos.setBackgroundResource(R.drawable.two_teacher_unselect)
                    threeCos.setBackgroundResource(R.drawable.three_teacher_select)
                    payDialog.teacherNum = 5
                }
                else -> throw  NullPointerException()
            }
        }
    }

    private class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true for the back key consumes both its down and up events; every other
            // key is passed on.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }
            return false
        }

    }
}
