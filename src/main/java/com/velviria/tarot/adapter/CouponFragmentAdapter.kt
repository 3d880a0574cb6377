/*
 * Gives the pager one CouponFragment per tab, created from the tab's index. Tab order therefore
 * decides which list each page shows. FragmentStatePagerAdapter may destroy off-screen pages and
 * rebuild them later through getItem.
 */
package com.velviria.tarot.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velviria.tarot.fragment.CouponFragment

class CouponFragmentAdapter(fm: FragmentManager,private val tabs: List<String>) : FragmentStatePagerAdapter(fm) {
    override fun getItem(i: Int): Fragment {
        return CouponFragment.newInstance(i)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position]
    }

    override fun getCount(): Int {
        return tabs.size
    }

}
