/*
 * Shows the system message list as the View side of an MVP pair: createPresenter builds a
 * SystemMessagePresenter, and the callbacks onLoadSuccess, onDataIsEmpty, onError and onRemoveData
 * switch between the status view, the refresh layout and SystemMessageAdapter. The remove button
 * and activity results pass currentId to the presenter. dataChanged records a reload after a
 * result, so leaving by the back button or by system back posts UserEvent(5) over EventBus.
 */
package com.velviria.tarot.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import app.event.UserEvent
import app.tarot.answer.SystemMessagePresenter
import app.util.statusbar.StatusBarHelper
import com.velviria.askheart.R
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpActivity
import com.velviria.tarot.model.SystemMessageModel.DataBeanX.DataBean
import com.velviria.tarot.presenter.SystemMessageIProtocol
import kotlinx.android.synthetic.main.activity_system_message.*
import org.greenrobot.eventbus.EventBus

class SystemMessageActivity:BaseTarotMvpActivity<SystemMessageIProtocol.Presenter>()
        ,SystemMessageIProtocol.View
        ,View.OnClickListener{

    val mAdapter by lazy { SystemMessageAdapter(this) }

    // Category id sent to the presenter for loading and removal; if it were null, the let blocks
    // would skip both calls.
    var currentId:String? = "system"

    var dataChanged = 0

    override fun getLayoutId(): Int = R.layout.activity_system_message

    override fun initData() {
        vSystemMessageStatusView.showEmpty("暂时还没有消息哦")
    }

    override fun initView() {
        StatusBarHelper.setLightStatusBar(this,true)
        //返回按钮
        vSystemMessageBack.setOnClickListener(this)
        vSystemMessageRemove.setOnClickListener(this)
        vSystemMessageRv.adapter = mAdapter

    }

    override fun createPresenter(): SystemMessageIProtocol.Presenter = SystemMessagePresenter(this)

    override fun onClick(v: View) {
        // Matches on view references, not ids, so each branch compares v against a synthetic view
        // property.
        when(v){
            //返回
            vSystemMessageBack ->{
                if (dataChanged!=0){
                    EventBus.getDefault().post(UserEvent(5))
                }

                finish()
            }
            //移除消息
            vSystemMessageRemove ->{
                currentId?.let {
                    presenter.removeData(it)
                }
            }
        }
    }

    override fun onLoadSuccess(isRefresh:Boolean, data: List<DataBean>) {
        //请求成功
        vSystemMessageStatusView.showContent()
        // A refresh replaces the whole list; any other load appends to it.
        if (isRefresh){
            vSystemMessageSv.finishRefresh()
            mAdapter.setNewData(data)
            return
        }

            // On a non-refresh load loadMoreComplete() runs before data is added.
            mAdapter.loadMoreComplete()
            mAdapter.addData(data)
    }

    /**
     * 如果页面中的数据为空时
     */
    override fun onDataIsEmpty(isRefresh: Boolean) {
        // An empty refresh shows the empty state, while an empty load-more marks the list as
        // having no more pages.
        if (isRefresh){
            vSystemMessageStatusView.showEmpty("暂时还没有消息哦")
            vSystemMessageSv.finishRefresh()
            return
        }
        mAdapter.loadMoreComplete()
        mAdapter.loadMoreEnd()
    }

    /**
     * 在发生异常时
     */
    @Suppress("LocalVariableName")
    override fun onError(code: Int, msg: String?) {
        vSystemMessageSv.finishRefresh()


        // Only code -9998 switches to the error view; other codes just end the refresh.
        val ERROR_EMPTY = -9998
        when (code) {
            ERROR_EMPTY -> vSystemMessageStatusView.showError()

        }
    }

    // Hides the list without clearing the adapter, so its old items stay loaded but unseen.
    override fun onRemoveData() {
        //删除所有消息
        vSystemMessageRv.visibility = View.GONE
        vSystemMessageStatusView.showEmpty("暂时还没有消息哦")
        vSystemMessageSv.finishRefresh()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 with RESULT_OK reloads the list as a refresh and sets dataChanged, so
        // both exit paths post the event.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            currentId?.let { presenter.loadData(it,true) }
            dataChanged = 1
        }
    }

    override fun onBackPressed() {
        if (dataChanged!=0){
            EventBus.getDefault().post(UserEvent(5))
        }
        super.onBackPressed()
    }
}
