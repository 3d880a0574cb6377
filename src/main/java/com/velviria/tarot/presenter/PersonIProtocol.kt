/*
 * Declares a view and presenter pair adding no members to their bases.
 */
package com.velviria.tarot.presenter

import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView

interface PersonIProtocol {

    interface View : BaseView

    interface Presenter : BasePresenter
}
