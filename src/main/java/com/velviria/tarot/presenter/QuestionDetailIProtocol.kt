/*
 * Declares a detail contract where the presenter loads one question by id and integer type using a
 * Context.
 */
package com.velviria.tarot.presenter

import android.content.Context
import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView
import com.velviria.tarot.model.QuestionDetailModel

interface QuestionDetailIProtocol {

    interface View : BaseView {
        fun onLoadingDataSuccess(data: QuestionDetailModel.DataBean)

        /**
         * Unlike the list contracts, this view has no error callback and its empty signal carries
         * no flag.
         */
        fun onDataIsEmpty()
    }

    interface Presenter : BasePresenter {
        fun loadData(context: Context, questionId: String, type: Int)
    }
}
