/*
 * Declares a view and presenter pair that add nothing to BaseView or BasePresenter.
 */
package com.velviria.tarot.presenter

import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView

interface MessageIProtocol {

    interface View : BaseView

    interface Presenter : BasePresenter

}
