/*
 * Supplies the default pull-to-refresh header: when the refresh library asks for one, it sets the
 * layout's two primary colors to one translucent white resource and returns a classic header.
 */
package com.velviria.tarot.fragment

import android.content.Context

import com.velviria.base.R
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * 默认的下拉刷新头
 */
object ClassicsHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {

        layout.setPrimaryColorsId(R.color.color_4Dffffff, R.color.color_4Dffffff)

        return ClassicsHeader(context)

    }

}
