/*
 * Abstract fragment base: it inflates getLayoutId, passes the new view to initView, and calls
 * loadData once per view lifetime on the first visible resume.
 */
package com.velviria.base.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.util.HashMap

abstract class BaseTarotFragment : Fragment() {
    open var viewCache: HashMap<Any?, Any>? = null
    /**
     * Set after loadData in onResume and reset in onDestroyView, so a recreated view loads again,
     * while a repeated resume of the same view does not.
     */
    var loaded = false
    abstract fun getLayoutId(): Int
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun initView(view: View)

    abstract fun loadData()
    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden at resume time does not load here, and loaded stays false.
        if (!loaded && !isHidden) {
            loadData()
            loaded = true
        }
    }
}
