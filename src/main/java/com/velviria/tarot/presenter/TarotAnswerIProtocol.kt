/*
 * Declares the contract for a tarot question screen, where the presenter loads refreshable
 * questions, constellation entries, knowledge data and paged user coupons, and the view shows them
 * or reports errors.
 */
package com.velviria.tarot.presenter

import android.content.Context
import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView
import com.velviria.tarot.model.ConstellationModel
import com.velviria.tarot.model.NewUserCouponModel
import com.velviria.tarot.model.TarotQuestionModel

interface TarotAnswerIProtocol {

    interface View : BaseView {

        fun onLoadingDataSuccess(isRefresh: Boolean, questions: List<TarotQuestionModel.DataBean.ListBean>)

        fun onDataIsEmpty(isEmpty: Boolean)

        fun onLoadError(code: Int, message: String?)

        fun showConstellation(constellations: List<ConstellationModel.ListBean>)

        fun showCouponDialog(coupon: NewUserCouponModel.DataBean)
    }

    interface Presenter : BasePresenter {

        /**
         * Context is nullable here and in loadUserCoupon but required by loadKnowledgeData.
         */
        fun loadQuestion(context: Context?, type: String?, isRefresh: Boolean)

        fun loadConstellation()

        /**
         * No view callback in this contract carries knowledge data.
         */
        fun loadKnowledgeData(context: Context)

        fun loadUserCoupon(context: Context?, type: String, page: Int, pageSize: Int)
    }

}
