/*
 * Gives the pager one page per tab string. Each page is an AskHeartItemFragment built from that
 * tab's string and the single type shared by all pages. Titles and count come from the same list,
 * so they stay aligned.
 */
package com.velviria.tarot.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velviria.tarot.fragment.AskHeartItemFragment

class AskViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val tabs: List<String>,
    private val type: Int
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for position i.
     */
    override fun getItem(i: Int): Fragment {
        return AskHeartItemFragment.newInstance(tabs[i], type)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position]
    }

    override fun getCount(): Int {
        return tabs.size
    }

}
