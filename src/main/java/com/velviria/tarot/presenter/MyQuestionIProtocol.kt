/*
 * Declares a refreshable question list contract filtered by a type string, with view callbacks for
 * the loaded rows, an empty flag and an error carrying a nullable message.
 */
package com.velviria.tarot.presenter

import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView
import com.velviria.tarot.model.MyQuestionModel

interface MyQuestionIProtocol {

    interface View : BaseView {

        fun onLoadSuccess(isRefresh: Boolean, questions: List<MyQuestionModel.DataBean.ListBean>)

        fun onDataIsEmpty(isEmpty: Boolean)

        fun onError(code: Int, message: String?)
    }

    interface Presenter : BasePresenter {
        fun loadData(type: String, isRefresh: Boolean)
    }
}
