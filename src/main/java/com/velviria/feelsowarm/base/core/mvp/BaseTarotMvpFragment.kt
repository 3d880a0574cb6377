package com.velviria.feelsowarm.base.core.mvp

import android.os.Bundle
import com.velviria.base.core.BaseTarotFragment

/**
 * Fragment with a presenter, made on first use (the view is attached by then) and cleared with the fragment.
 */
abstract class BaseTarotMvpFragment<P : BasePresenter> : BaseTarotFragment() {

    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before the view is created; arguments may be null.
        presenter.initData(arguments)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clear()
    }
}
