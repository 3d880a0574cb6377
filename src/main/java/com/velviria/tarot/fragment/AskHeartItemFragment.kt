/*
 * Shows one tab's list of teachers, fetched through the presenter with this tab's string. When
 * dataType is 1 it also sends a sort key and turns on pull-to-refresh, load-more and a sort bar.
 * initView reads the arguments and wires the views, and loadData sends the first request. Results
 * come back through the View callbacks: a refresh replaces the adapter's list, a load-more appends
 * to it, and the empty and error callbacks stop the refresh spinner or the load-more footer. The
 * three sort controls change sortKey and immediately request the list again from the start.
 */
package com.velviria.tarot.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tarot.answer.listener.AskHeartItemChildClickListener
import app.tarot.answer.AskHeartPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velviria.askheart.R
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpFragment
import com.velviria.tarot.adapter.AskTeacherAdapter
import com.velviria.tarot.model.AskHeartTopModel
import com.velviria.tarot.model.AskTeacherListModel
import com.velviria.tarot.presenter.AskHeartIProtocol
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class AskHeartItemFragment : BaseTarotMvpFragment<AskHeartIProtocol.Presenter>(), View.OnClickListener, AskHeartIProtocol.View {

    /**
     * The tab value read from the "data" argument. When it is null, no request is ever sent,
     * because every load is wrapped in data?.let.
     */
    private var data: String? = null
    /**
     * Read from "data1". The value 1 turns on paging, refresh, the sort bar and the three-argument
     * request. Any other value hides the sort bar and uses the single-argument loadTeacherData.
     */
    private var dataType: Int = 0
    private lateinit var mAdapter: AskTeacherAdapter
    /**
     * Sort key sent with every dataType 1 request. onClick sets it to "score", "answer_num" or
     * back to "id". Because it persists, later refreshes and pages keep the order the user picked.
     */
    private var sortKey = "id"

    override fun createPresenter(): AskHeartIProtocol.Presenter {
        return AskHeartPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ask_heart_item_layout
    }

    companion object {

        /**
         * Stores the arguments under "data" and "data1", the keys that initView reads back.
         */
        fun newInstance(tab: String, dataType: Int): AskHeartItemFragment {
            val fragment = AskHeartItemFragment()
            val bundle = Bundle()
            bundle.putString("data", tab)
            bundle.putInt("data1", dataType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: android.view.View) {
        data = arguments?.getString("data")
        // getInt returns 0 for a missing key, so this throws only when the arguments bundle itself
        // is null.
        dataType = arguments?.getInt("data1") ?: throw NullPointerException()

        // mAdapter is lateinit and is first assigned here, so the callbacks that touch it must not
        // run before initView.
        mAdapter = AskTeacherAdapter(requireContext())
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val vAskTeacherItemRv = requireView().findViewById<RecyclerView>(R.id.vAskTeacherItemRv)
        vAskTeacherItemRv.adapter = mAdapter
        vAskTeacherItemRv.layoutManager = manager

        if (dataType == 1) {
            // Load-more requests pass false as the second argument with the current sortKey.
            // Pull-to-refresh and loadData pass true.
            mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { data?.let { presenter.loadTeacherData(it, false, sortKey) } }, requireView().findViewById(R.id.vAskTeacherItemRv))
            val vAskTeacherItemLl = requireView().findViewById<LinearLayout>(R.id.vAskTeacherItemLl)
            vAskTeacherItemLl.visibility = android.view.View.VISIBLE
            val vAskTeacherItemSv = requireView().findViewById<SmartRefreshLayout>(R.id.vAskTeacherItemSv)
            vAskTeacherItemSv.setRefreshHeader(ClassicsHeader(context))
            val askTeacherItemSv = requireView().findViewById<SmartRefreshLayout>(R.id.vAskTeacherItemSv)
            // Load-more is switched off on the refresh layout, so paging comes only from the
            // adapter's load-more listener.
            askTeacherItemSv.setEnableLoadMore(false)
            askTeacherItemSv.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    data?.let { presenter.loadTeacherData(it, true, sortKey) }
                }
            })
        } else {
            val vAskTeacherItemLl = requireView().findViewById<LinearLayout>(R.id.vAskTeacherItemLl)
            vAskTeacherItemLl.visibility = android.view.View.GONE
        }
        mAdapter.setOnItemChildClickListener(AskHeartItemChildClickListener(this))
        requireView().findViewById<RelativeLayout>(R.id.vAskHeartMoreGoodRl).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.vAskHeartMoreAnswerRl).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vAskHeartMoreComprehensive).setOnClickListener(this)
    }

    /**
     * setBounds is needed because setCompoundDrawables draws with the drawable's own bounds, and a
     * drawable with no bounds set would draw at zero size.
     */
    private fun getArrowDrawable(isSelect: Boolean): Drawable {
        return if (isSelect) {
            val drawable = resources.getDrawable(R.drawable.ask_more_arrow_select)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable
        } else {
            val drawable = resources.getDrawable(R.drawable.ask_more_arrow_unselect)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable
        }
    }

    /**
     * The first request: dataType 1 asks for a refreshed first page with sortKey, and any other
     * mode uses the overload that takes no sort key.
     */
    override fun loadData() {
        data?.let {
            if (dataType == 1) {
                presenter.loadTeacherData(it, true, sortKey)
            } else {
                presenter.loadTeacherData(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The refresh spinner is stopped, and a load-more in progress is marked as failed on the
     * adapter.
     */
    override fun onError(code: Int, msg: String) {
        // view is null once the view has been destroyed, and the ?. calls then skip finishing the
        // refresh.
        val vAskTeacherItemSv = view?.findViewById<SmartRefreshLayout>(R.id.vAskTeacherItemSv)
        vAskTeacherItemSv?.finishRefresh()
        // loadMoreFail runs only while a load-more is in flight, so a failed refresh does not put
        // the footer into its failed state.
        if (mAdapter.isLoading) {
            mAdapter.loadMoreFail()
        }
    }

    override fun onLoadTeacherSuccess(isRefresh: Boolean, data: MutableList<AskTeacherListModel.DataBeanX.DataBean>) {
        // A refresh replaces the whole list, so after a sort change no rows in the old order
        // remain. Otherwise the page is appended.
        if (isRefresh) {
            val vAskTeacherItemSv = view?.findViewById<SmartRefreshLayout>(R.id.vAskTeacherItemSv)
            vAskTeacherItemSv?.finishRefresh()
            mAdapter.setNewData(data)
        } else {
            // Ending the loading state lets the next scroll to the bottom trigger the next page.
            mAdapter.loadMoreComplete()
            mAdapter.addData(data)
        }
    }

    /**
     * On an empty refresh only the spinner stops and the current rows stay. On an empty load-more,
     * loadMoreEnd marks the list as finished, so the load-more listener stops firing.
     */
    override fun onDataIsEmpty(isRefresh: Boolean) {
        if (isRefresh) {
            view?.findViewById<SmartRefreshLayout>(R.id.vAskTeacherItemSv)?.finishRefresh()
        } else {
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * This fragment ignores the tag and top-data callbacks.
     */
    override fun onLoadTagSuccess(data: MutableList<String>) {
    }

    override fun onTopData(modelList: MutableList<AskHeartTopModel>) {
    }

    /**
     * when compares the clicked view with fresh lookups by identity. The chosen control gets the
     * red text and the selected arrow, and the other control is reset. The comprehensive option
     * resets both.
     */
    override fun onClick(v: android.view.View) {
        when (v) {
            requireView().findViewById<RelativeLayout>(R.id.vAskHeartMoreGoodRl) -> {
                sortKey = "score"
                requireView().findViewById<TextView>(R.id.vAskHeartMoreGoodTv).setCompoundDrawables(null, null, getArrowDrawable(true), null)
                requireView().findViewById<TextView>(R.id.vAskHeartMoreGoodTv).setTextColor(Color.parseColor("#F85959"))
                requireView().findViewById<TextView>(R.id.vAskHeartMoreAnswerTv).setTextColor(Color.parseColor("#666666"))
                requireView().findViewById<TextView>(R.id.vAskHeartMoreAnswerTv).setCompoundDrawables(null, null, getArrowDrawable(false), null)
            }
            requireView().findViewById<RelativeLayout>(R.id.vAskHeartMoreAnswerRl) -> {
                sortKey = "answer_num"
                requireView().findViewById<TextView>(R.id.vAskHeartMoreGoodTv).setTextColor(Color.parseColor("#666666"))
                requireView().findViewById<TextView>(R.id.vAskHeartMoreAnswerTv).setTextColor(Color.parseColor("#F85959"))
                requireView().findViewById<TextView>(R.id.vAskHeartMoreAnswerTv).setCompoundDrawables(null, null, getArrowDrawable(true), null)
                requireView().findViewById<TextView>(R.id.vAskHeartMoreGoodTv).setCompoundDrawables(null, null, getArrowDrawable(false), null)
            }
            requireView().findViewById<TextView>(R.id.vAskHeartMoreComprehensive) -> {
                sortKey = "id"
                requireView().findViewById<TextView>(R.id.vAskHeartMoreGoodTv).setTextColor(Color.parseColor("#666666"))
                requireView().findViewById<TextView>(R.id.vAskHeartMoreAnswerTv).setTextColor(Color.parseColor("#666666"))
                requireView().findViewById<TextView>(R.id.vAskHeartMoreGoodTv).setCompoundDrawables(null, null, getArrowDrawable(false), null)
                requireView().findViewById<TextView>(R.id.vAskHeartMoreAnswerTv).setCompoundDrawables(null, null, getArrowDrawable(false), null)
            }
        }
        // Every click, even on the option already selected, sends a refresh request. If data is
        // null the highlight still changes but nothing reloads.
        data?.let {
            presenter.loadTeacherData(it, true, sortKey)
        }
    }
}
