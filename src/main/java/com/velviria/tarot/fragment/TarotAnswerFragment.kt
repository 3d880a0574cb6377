/*
 * Shows a refreshable, pageable list of tarot questions and a list of constellation knowledge
 * entries, and can pop up a new-user coupon. The fragment calls the presenter, and the presenter
 * answers through the view callbacks here: showConstellation, onLoadingDataSuccess, onLoadError,
 * onDataIsEmpty and showCouponDialog. loadData waits 500 ms, reads the saved token and then makes
 * the first requests. After that, the refresh, load-more and retry handlers send further requests
 * with whatever token the fragment holds at that moment.
 */
package com.velviria.tarot.fragment

import android.content.Intent
import android.os.Handler
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velviria.askheart.R
import com.velviria.base.utils.CommItemDecoration
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpFragment
import com.velviria.tarot.activity.ConstellationMoreActivity
import com.velviria.tarot.activity.TarotDisabuseActivity
import com.velviria.tarot.adapter.TarotAnswerAdapter
import com.velviria.tarot.adapter.TarotKnowledgeAdapter
import com.velviria.tarot.constant.Constants
import com.velviria.tarot.dialog.CouponDialog
import com.velviria.tarot.model.ConstellationModel
import com.velviria.tarot.model.NewUserCouponModel
import com.velviria.tarot.model.TarotQuestionModel
import com.velviria.tarot.presenter.TarotAnswerIProtocol
import com.velviria.tarot.util.TarotIntentHelper
import com.velviria.tarot.view.MultipleStatusView
import com.velviria.tarot.view.TranslationFingerAnimation
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.common.PrefsHelper
import app.common.ToastHelper
import app.common.UnionLoginHelper
import app.tarot.answer.TarotAnswerPresenter

import kotlinx.android.synthetic.main.fragment_tarot_calculation_layout.*

import oms.mmc.tools.OnlineData

/**
 * 功能描述 ：得到解答
 */
class TarotAnswerFragment : BaseTarotMvpFragment<TarotAnswerIProtocol.Presenter>(), TarotAnswerIProtocol.View {
    /**
     * This is read from preferences only inside the delayed block of loadData, so it stays null
     * until that block runs. The refresh and load-more handlers use its value at the time they
     * fire.
     */
    private var token: String? = null
    /**
     * The adapters are wrapped in lazy so they are built on first access rather than at
     * construction, when context and activity may not yet be attached.
     */
    private val adapterLazy = lazy { TarotAnswerAdapter(context) }
    private val knowledgeAdapterLazy = lazy { TarotKnowledgeAdapter(activity) }
    private val mAdapter by adapterLazy
    private val mKnowledgeAdapter by knowledgeAdapterLazy

    override fun getLayoutId(): Int = R.layout.fragment_tarot_calculation_layout

    override fun createPresenter() = TarotAnswerPresenter(this)


    override fun loadData() {
        // The remote switch is read before the delay. The coupon request is made only when this
        // value equals "true" and a token exists.
        val open = OnlineData.getInstance().getCachedString(context, "coupon_dialog_show", "")
        // The block runs 500 ms later on the looper of the thread that called loadData.
        Handler().postDelayed({
            token = PrefsHelper.getString("token",null)
            presenter.loadConstellation()
            activity?.let {
                presenter.loadQuestion(it, token, true)
                // The question list is requested even without a token. Union login binding is
                // started afterwards in that case.
                if (token == null) {
                    UnionLoginHelper.bindUnion(it)
                }
            }
            token?.let {
                if (open !=null &&  open == "true") {
                    presenter.loadUserCoupon(context, it, 1, 80)
                }
            }
        }, 500)
    }

    /**
     * A toast is shown only when isNext is false. Otherwise nothing happens.
     */
    override fun onDataIsEmpty(isNext: Boolean) {
        if (!isNext) {
            ToastHelper.getInstance().showToast("没有更多数据")
        }
    }

    override fun initView(view: View) {
        vTarotCalFInger.startSwipeHint()
        vTarotCalTipTv.text = Html.fromHtml("得到来自阿卡娜的<font color=\"#F5C44F\">神秘指引</font>")
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val knowledge = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        vTarotRv.adapter = mAdapter
        vTarotRv.layoutManager = manager
        // Tapping a question child view opens the result screen with that row's numeric id
        // converted to a string.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            activity?.let {
                TarotIntentHelper.intentToTarotTalkMeetResult(
                    it,
                    mAdapter.data[position].id.toString(),
                    "0",
                    Constants.StaticProduct.CODE_AI_0
                )
            }
        }
        vTarotKnowledgeRv.adapter = mKnowledgeAdapter
        vTarotKnowledgeRv.layoutManager = knowledge
        vTarotKnowledgeRv.addItemDecoration(
            CommItemDecoration(
                1,
                vTarotKnowledgeRv.context.resources.getColor(R.color.color_26FFFFFF), 1
            )
        )
        // Tapping a knowledge row passes that entry's id and name to the same result screen,
        // tagged as a constellation question.
        mKnowledgeAdapter.setOnItemChildClickListener { _, _, position ->
            activity?.let {
                val constellationModel = mKnowledgeAdapter.data[position]
                TarotIntentHelper.intentToTarotTalkMeetResult(
                    it,
                    constellationModel.id,
                    constellationModel.name,
                    Constants.Questions.CONSTELLATION
                )
            }
        }


        // This sets a process-wide default, so it affects refresh layouts created after this call,
        // not just this fragment's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassicsHeaderCreator)
        // The boolean passed to loadQuestion is true for a refresh and false for load more. It
        // matches the isRefresh branch in onLoadingDataSuccess.
        vTarotSm.setOnRefreshListener {
            presenter.loadQuestion(context, token, true)
        }

        vTarotLoadMore.setOnClickListener {
            presenter.loadQuestion(context, token, false)
        }

        // Login binding is started when no token is held, but the disabuse screen opens in either
        // case.
        vTarotCalSendLl.setOnClickListener {
            activity?.let {
                if (token == null) {
                    UnionLoginHelper.bindUnion(it)
                }
                it.startActivity(Intent(it,TarotDisabuseActivity::class.java))
            }
        }

        vTarotKnowledgeMore.setOnClickListener {
            activity?.startActivity(Intent(activity, ConstellationMoreActivity::class.java))
        }

        // Retry always requests with the refresh flag set, so a success replaces the list.
        vStatusView.setOnRetryClickListener {
            presenter.loadQuestion(context,null,true)
        }
    }

    override fun showConstellation(data: List<ConstellationModel.ListBean>) {
        mKnowledgeAdapter.setNewData(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call guards against the synthetic view reference already being null at this
        // point.
        vTarotCalFInger?.stopSwipeHint()
    }

    /**
     * A refresh ends the pull animation and replaces all rows. A load-more ends the adapter's
     * loading state and appends the rows to the existing ones.
     */
    override fun onLoadingDataSuccess(isRefresh: Boolean, data: List<TarotQuestionModel.DataBean.ListBean>) {
        vStatusView.complete()
        if (isRefresh) {
            vTarotSm.finishRefresh()
            mAdapter.setNewData(data)
        } else {
            mAdapter.loadMoreComplete()
            mAdapter.addData(data)
        }
    }

    override fun onLoadError(code: Int, msg: String?) {
        // The pull animation is stopped for every error code. Only code -9998 changes the status
        // view; other codes leave it as it is.
        vTarotSm.finishRefresh()
        // 无网络时显示无网络布局
        if (code == -9998) {
            vStatusView.showNoNetwork(com.velviria.base.R.layout.tarot_question_no_network_view,vStatusView.layoutParams)
        }
    }

    override fun showCouponDialog(data: NewUserCouponModel.DataBean) {
        // The dialog is shown only while receive_num exceeds user_receive. For example, 3 and 2
        // show it, while 3 and 3 do not. It is also skipped if the fragment has no activity.
        if (data.receive_num > data.user_receive) {
            val dialog = CouponDialog.newInstance(data)
            activity?.let {
                dialog.show(it.supportFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
