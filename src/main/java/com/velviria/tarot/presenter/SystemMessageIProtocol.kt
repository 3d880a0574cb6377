/*
 * Declares a system-message list contract: the presenter loads by type with a refresh flag and
 * removes or marks messages read by id, while the view gets list, removal, empty and error
 * callbacks.
 */
package com.velviria.tarot.presenter

import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView
import com.velviria.tarot.model.SystemMessageModel

interface SystemMessageIProtocol {

    interface View : BaseView {
        fun onLoadSuccess(isRefresh:Boolean,messages:List<SystemMessageModel.DataBeanX.DataBean>)

        fun onRemoveData()

        fun onDataIsEmpty(isEmpty: Boolean)


        fun onError(code: Int, message: String?)

    }

    interface Presenter : BasePresenter {

        fun removeData(id:String)

        fun readMessage(id:String,type:String)

        fun loadData(type: String, isRefresh: Boolean)
    }

}
