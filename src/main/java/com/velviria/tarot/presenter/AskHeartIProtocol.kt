/*
 * Declares the contract for a screen showing top items, tag strings and a teacher list, where the
 * presenter's load calls are paired with view callbacks for data, an empty flag and errors.
 */
package com.velviria.tarot.presenter

import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView
import com.velviria.tarot.model.AskHeartTopModel
import com.velviria.tarot.model.AskTeacherListModel

interface AskHeartIProtocol {

    interface View : BaseView {
        fun onTopData(list: MutableList<AskHeartTopModel>)

        fun onLoadTagSuccess(tags: MutableList<String>)

        fun onLoadTeacherSuccess(isRefresh: Boolean, teachers: MutableList<AskTeacherListModel.DataBeanX.DataBean>)

        fun onDataIsEmpty(isEmpty: Boolean)

        fun onError(code: Int, message: String)
    }

    interface Presenter : BasePresenter {
        fun loadTopData()

        fun loadTagData()

        fun loadTeacherData(tag: String?)

        /**
         * Both overloads accept a null tag; only this one also takes a refresh flag and a search
         * keyword.
         */
        fun loadTeacherData(tag: String?, isRefresh: Boolean, keyword: String)
    }
}
