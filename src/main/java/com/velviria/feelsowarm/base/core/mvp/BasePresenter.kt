package com.velviria.feelsowarm.base.core.mvp

import android.os.Bundle

/**
 * Presenter side of the MVP contracts: the screen hands it its arguments once and clears it when it goes.
 */
interface BasePresenter {
    /**
     * bundle is null when the screen got no extras or arguments.
     */
    fun initData(bundle: Bundle?)

    fun clear()

    fun isFinished(): Boolean

    fun reset()
}
