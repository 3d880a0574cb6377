/*
 * Coupon screen with a ViewPager of coupon pages and a TabLayout linked to it. All setup happens
 * in initView, so initData has nothing to do.
 */
package com.velviria.tarot.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.tarot.adapter.CouponFragmentAdapter

/** My coupons: one page per coupon type (0 unused, 1 used, 2 expired). */
class CouponActivity : BaseTarotActivity() {
    override fun getLayoutId(): Int = R.layout.activity_coupon

    override fun initView() {
        val pager = findViewById<ViewPager>(R.id.vCouponVp)
        // The adapter gets the three tab titles in page order, which pairs each title with a
        // coupon type 0, 1 or 2.
        pager.adapter = CouponFragmentAdapter(supportFragmentManager, listOf("未使用", "已使用", "已过期"))
        // setupWithViewPager builds the tabs from the pager's adapter and keeps the tab and the
        // page selection in step.
        findViewById<TabLayout>(R.id.vCouponTab).setupWithViewPager(pager)
        findViewById<View>(R.id.vCouponBack).setOnClickListener { finish() }
    }

    override fun initData() {}
}
