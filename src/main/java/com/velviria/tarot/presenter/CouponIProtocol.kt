/*
 * Declares a paged coupon list contract, with view callbacks for loaded rows, an empty flag and an
 * error with a nullable message.
 */
package com.velviria.tarot.presenter

import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView
import com.velviria.tarot.model.CouponModel

interface CouponIProtocol {

    interface View : BaseView {
        fun onLoadSuccess(isRefresh: Boolean, coupons: List<CouponModel.DataBean.ListBean>)

        fun onDataIsEmpty(isEmpty: Boolean)

        fun onError(code: Int, message: String?)
    }

    interface Presenter : BasePresenter {
        /**
         * Unlike MyQuestionIProtocol and SystemMessageIProtocol, the caller passes the page number
         * explicitly.
         */
        fun loadData(page: Int, type: String, isRefresh: Boolean)
    }
}
