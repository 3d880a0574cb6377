/*
 * Shows the three cards drawn on the previous screen, collects a question of at most 30 characters
 * and starts payment for a reading. initData reads the serialized DrawCardModel under the "data"
 * extra, fills the card images and labels, and builds the comma-joined id string kept in tarotIds.
 * The submit button's listener reads that string together with the typed question to open
 * PayDialog. A later activity result with request code 2345 and pay status 2 opens
 * SendQuestionDialog.
 */
package com.velviria.tarot.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.base.model.DrawCardModel
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.tarot.dialog.PayDialog
import com.velviria.tarot.dialog.SendQuestionDialog
import app.common.MaxLengthFilter
import app.common.ToastHelper
import app.util.statusbar.StatusBarHelper
import image.loader.ImageLoader

class TarotAskActivity : BaseTarotActivity() {
    /**
     * Comma-joined ids of the three drawn cards, in draw order; it stays null if no card data
     * arrived, and then the submit button opens no payment dialog.
     */
    private var tarotIds: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_tarot_ask
    }

    override fun initView() {

    }

    override fun initData() {
        StatusBarHelper.setLightStatusBar(this, false)
        intent.extras?.let {
            val drawCardModel: DrawCardModel? = it.getSerializable("data") as DrawCardModel
            drawCardModel?.let {
                val data = drawCardModel.data
                // Indexes 0 to 2 are read directly, so the list must hold at least three cards.
                if (data != null) {
                    val firstManager = ImageLoader.Holder.INSTANCE
                    if (!firstManager.isContextInvalid(this)) {
                        firstManager.getLoader().loadUrlImage(
                            this, findViewById<ImageView>(R.id.ivTarotFirst),
                            data[0].image, -1
                        )
                    }
                    val secondManager = ImageLoader.Holder.INSTANCE
                    if (!secondManager.isContextInvalid(this)) {
                        secondManager.getLoader().loadUrlImage(
                            this, findViewById<ImageView>(R.id.ivTarotSecond),
                            data[1].image, -1
                        )
                    }
                    val thirdManager = ImageLoader.Holder.INSTANCE
                    if (!thirdManager.isContextInvalid(this)) {
                        thirdManager.getLoader().loadUrlImage(
                            this, findViewById<ImageView>(R.id.vIvTarotThird),
                            data[2].image, -1
                        )
                    }
                    // Each label is the card name, a middle dot, then 逆位 (reversed) when face is 0
                    // or 正位 (upright) for any other value.
                    findViewById<TextView>(R.id.vTvFirst).text =
                        "${data[0].name}·${if (data[0].face == 0) "逆位" else "正位"}"
                    findViewById<TextView>(R.id.vTvSecond).text =
                        "${data[1].name}·${if (data[1].face == 0) "逆位" else "正位"}"
                    findViewById<TextView>(R.id.vTvthird).text =
                        "${data[2].name}·${if (data[2].face == 0) "逆位" else "正位"}"
                    // A comma is appended after every id and the last character is then dropped.
                    // For example, ids 5, 9 and 12 give "5,9,12," and then "5,9,12".
                    tarotIds = "${data[0].id},${data[1].id},${data[2].id},".let { id ->
                        StringBuilder(id).deleteCharAt(id.length - 1).toString()
                    }
                }
            }


        }
        // Sets the counter before any typing, so an empty field shows 0/30字.
        updateTextCount(findViewById<EditText>(R.id.vEdtContent).text.toString())
        findViewById<TextView>(R.id.vTvAction).setOnClickListener(ActionClickListener(0, this))
        findViewById<ImageView>(R.id.vTarotAskBack).setOnClickListener(ActionClickListener(1, this))
        //输入问题.
        findViewById<EditText>(R.id.vEdtContent).filters =
            arrayOf<InputFilter>(MaxLengthFilter(30))
        // The filter caps input at 30 characters, and this watcher redraws the counter after every
        // change, so the counter's limit matches the filter's.
        findViewById<EditText>(R.id.vEdtContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateTextCount(findViewById<EditText>(R.id.vEdtContent).text.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }


    /**
     * property 0 submits the question and 1 closes the screen; any other value does nothing. The
     * activity is held as Any, so each branch checks that it is a TarotAskActivity before using
     * it.
     */
    private class ActionClickListener(private val property: Int, private val activity: Any) :
        View.OnClickListener {
        override fun onClick(v: View) {

            when (property) {

                0 -> {
                    // Logged-in users get the "placing order" toast first, before the debounce and
                    // empty-question checks run.
                    if (LoginMsgHandler.getInstance().isLoggedIn) {
                        ToastHelper.getInstance().showToast("下单中请稍后")
                        //判断输入问题有没有内容
                        if (!PlatformScheduler.isDebouncedCall() && activity is TarotAskActivity) {
                            // The question is trimmed before the check, so input made only of
                            // spaces counts as empty and is rejected.
                            val question = activity.findViewById<EditText>(R.id.vEdtContent).text.toString().trim()
                            val isSubmit = (if (question.length > 0) 1 else 0) != 0
                            if (!isSubmit) {
                                ToastHelper.getInstance().showToast("记得先填问题!")
                                return
                            }
                            //提交问题和选择的牌（获取选择牌的id）给后台支付
                            activity.tarotIds?.let {
                                // The dialog opens only when tarotIds was set in initData; the
                                // return ends the click handling right after showing it.
                                val dialog = PayDialog.newInstance(question, it)
                                val manager = activity.supportFragmentManager
                                dialog.show(manager)
                                return
                            }
                        }
                    } else {
                        // Users who are not logged in are sent to the login flow, and nothing is
                        // submitted.
                        if (activity is TarotAskActivity) {
                            LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(activity)
                        }
                    }
                }
                1 -> {
                    if (activity is TarotAskActivity) {
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Shows the current length against the fixed limit, for example "12/30字" for twelve
     * characters.
     */
    private fun updateTextCount(curTw: String) {
        val currentCount = curTw.length
        val sb = "$currentCount/30字"
        findViewById<TextView>(R.id.vTvTextNum).text = sb

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 2345 with pay_status 2 gets through; every other
        // code, result or status is ignored without a message.
        if (requestCode == 2345 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val payStatus = data.getIntExtra("pay_status", 0)
                if (payStatus == 2) {
                    val orderData = data.getStringExtra("pay_order_data")
                    orderData?.let {
                        val dialog = SendQuestionDialog.newInstance()
                        val manager = supportFragmentManager
                        dialog.show(manager)

                        ToastHelper.getInstance().showToast("支付成功")
                        return
                    }
                    // Reached only when pay_status is 2 but pay_order_data is missing; the
                    // exception leaves this method without showing either dialog.
                    throw NullPointerException()
                }
            }
        }
    }


}
