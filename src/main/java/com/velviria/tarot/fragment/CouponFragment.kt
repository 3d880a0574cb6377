/*
 * Shows a paged list of coupons of one type, fetched through the presenter with a token saved in
 * preferences. initView reads the type and token, then wires pull-to-refresh, the adapter's
 * load-more footer and the status view's retry to presenter.loadData. The flag passed is true for
 * a first page and false for the next one. The presenter answers through onLoadSuccess,
 * onDataIsEmpty or onError, which stop the refresh or load-more indicator and switch between the
 * list and the status view. While no token is saved, no request is ever sent.
 */
package com.velviria.tarot.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velviria.askheart.R
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpFragment
import com.velviria.tarot.adapter.CouponAdapter
import com.velviria.tarot.model.CouponModel
import com.velviria.tarot.presenter.CouponIProtocol
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import app.common.PrefsHelper
import app.tarot.answer.CouponPresenter
import app.core.tarot.listener.CouponItemChildClickListener
import kotlinx.android.synthetic.main.fragment_coupon_layout.*

class CouponFragment : BaseTarotMvpFragment<CouponIProtocol.Presenter>(), CouponIProtocol.View {

    // Requests a first page. It does nothing while token is null, so the screen keeps whatever
    // state it already shows.
    override fun loadData() {
        if (token != null) {
            presenter.loadData(couponType, token!!, true)
        }
    }

    companion object {
        /**
         * Stores the coupon type under the key "data", which initView reads back. For example,
         * newInstance(2) yields couponType 2.
         */
        fun newInstance(data: Int): CouponFragment {
            val couponFragment = CouponFragment()
            val bundle = Bundle()

            bundle.putInt("data", data)

            couponFragment.arguments = bundle

            return couponFragment
        }
    }

    // The adapter captures couponType when it is built, so it must first be touched after initView
    // has set the type. Its first use is the load-more wiring, which runs after the type is read.
    private val mAdapter by lazy {
        CouponAdapter(couponType)
    }


    private var couponType = 0
    private var token: String? = null

    override fun createPresenter(): CouponIProtocol.Presenter {
        return CouponPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_layout
    }

    override fun initView(view: View) {
        // A missing argument falls back to type 0.
        couponType = arguments?.getInt("data") ?: 0

        token = PrefsHelper.getString("token", null)

        // This setter is static on SmartRefreshLayout, so the header creator applies to refresh
        // layouts in general, not only this fragment's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
        vCouponDetailSv.setOnRefreshListener {
            if (token != null) {
                presenter.loadData(couponType, token!!, true)
            }
        }

        // Paging comes from the adapter's footer on the RecyclerView and passes false so results
        // are appended. SmartRefresh's own load-more is switched off just below so only one paging
        // trigger exists.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            if (token != null) {
                presenter.loadData(couponType, token!!, false)
            }
        }, vCouponDetailRv)
        vCouponDetailSv.setEnableLoadMore(false)

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        vCouponDetailRv.adapter = mAdapter
        vCouponDetailRv.layoutManager = linearLayoutManager

        mAdapter.setOnItemChildClickListener(CouponItemChildClickListener(this))


        vCouponStatusView.setOnRetryClickListener {
            if (token != null) {
                presenter.loadData(couponType, token!!, true)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)
            return ClassicsHeader(context)
        }
    }

    // True means nothing to show, so the list views are hidden and the empty message is displayed.
    // False ends the footer in its no-more-data state.
    override fun onDataIsEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            vCouponDetailSv.finishRefresh()

            vCouponDetailSv.visibility = View.GONE
            vCouponDetailRv.visibility = View.GONE
            vCouponStatusView.showEmpty("你还没有优惠券哦")
        } else {
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd()
        }
    }

    // Both indicators are stopped because the failed call may have been either a refresh or a
    // load-more.
    override fun onError(code: Int, msg: String?) {
        vCouponDetailSv.finishRefresh()
        mAdapter.loadMoreFail()

        // Only code -9998 switches to the retry view; any other error just stops the spinners
        // and leaves the current list in place.
        if (code == -9998) {
            vCouponStatusView.showError()
        }
    }

    // A refresh replaces the adapter data and makes the list visible again after an empty state. A
    // next page is appended after the footer is reset.
    override fun onLoadSuccess(isRefresh: Boolean, data: List<CouponModel.DataBean.ListBean>) {
        vCouponStatusView.showContent()

        if (isRefresh) {
            vCouponDetailSv.finishRefresh()

            vCouponDetailSv.visibility = View.VISIBLE
            vCouponDetailRv.visibility = View.VISIBLE

            mAdapter.setNewData(data)

        } else {
            mAdapter.loadMoreComplete()
            mAdapter.addData(data)
        }
    }
}
