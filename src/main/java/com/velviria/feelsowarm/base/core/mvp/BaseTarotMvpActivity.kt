package com.velviria.feelsowarm.base.core.mvp

import android.content.Context
import android.os.Bundle
import com.velviria.base.core.BaseTarotActivity

/**
 * Activity with a presenter, made before BaseTarotActivity's onCreate runs the hooks. initData loads the
 * data unless a screen does its own.
 */
abstract class BaseTarotMvpActivity<P : BasePresenter> : BaseTarotActivity() {

    /**
     * Made on first access, which onCreate triggers.
     */
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    /** The activity is the context of its MVP view. */
    fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the presenter has its arguments before the base hooks
        // run; createPresenter cannot rely on views.
        presenter.initData(intent.extras)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        loadData()
    }

    open fun loadData() {}

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is cleared only after the base class has finished its own teardown.
        presenter.clear()
    }
}
