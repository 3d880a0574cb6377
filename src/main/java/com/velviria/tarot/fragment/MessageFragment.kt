/*
 * Message tab with two rows: one opens SystemMessageActivity, the other calls
 * PlatformScheduler.openCustomerService. Badge and summary text change only through UserEvent
 * posts on EventBus. The fragment is registered only between onStart and onStop, so events posted
 * while it is stopped never reach it. loadData is empty.
 */
package com.velviria.tarot.fragment

import android.content.Intent
import android.view.View
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpFragment
import com.velviria.tarot.activity.SystemMessageActivity
import com.velviria.tarot.presenter.MessageIProtocol
import app.event.UserEvent
import app.tarot.answer.MessagePresenter
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.fragment_message_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseTarotMvpFragment<MessageIProtocol.Presenter>(), MessageIProtocol.View, View.OnClickListener {
    override fun createPresenter(): MessageIProtocol.Presenter {
        return MessagePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_layout
    }

    override fun initView(view: View) {
        vMessageCons.setOnClickListener(this)
        vMessageQYCons.setOnClickListener(this)
    }

    override fun loadData() {

    }

    /**
     * Dispatches on the clicked view's id. Any other id is ignored. The activity is only started
     * while the fragment is attached.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.vMessageCons -> {
                activity?.let {
                    startActivity(Intent(it, SystemMessageActivity::class.java))
                }
            }
            R.id.vMessageQYCons -> {
                PlatformScheduler.openCustomerService(activity, null, 0L)
            }
        }
    }

    /**
     * MAIN delivery keeps the view updates on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: UserEvent) {
        // Types 1 and 2 show the badge with "1" and their own summary string. Type 3 hides the
        // badge. Type 4 shows the payload as the count, so a payload of 5 displays "5". Any other
        // type changes nothing.
        when (message.type) {
            1 -> {
                vMessagePoint.visibility = View.VISIBLE
                vMessageContent.text = resources.getString(R.string.system_message_update)
                vMessagePoint.text = "1"
            }
            // 退款
            2 -> {
                vMessagePoint.visibility = View.VISIBLE
                vMessageContent.text = resources.getString(R.string.system_message_refund)
                vMessagePoint.text = "1"
            }
            3 -> {
                vMessagePoint.visibility = View.GONE
                vMessageContent.text = resources.getString(R.string.system_message_none)
            }
            4 -> {
                vMessageContent.text = resources.getString(R.string.system_message_unread)
                vMessagePoint.visibility = View.VISIBLE
                vMessagePoint.text = message.payload.toString()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
