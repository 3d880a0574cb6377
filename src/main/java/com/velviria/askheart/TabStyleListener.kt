/*
 * Switches a tab's custom label between the selected style (bold, color_F85959, 20sp) and the
 * unselected style (default typeface, ysf_black_333333, 15sp). It finds vTabCustomTv inside each
 * tab's custom view and ignores tabs without one, and reselecting a tab changes nothing. The float
 * textSize setter works in sp.
 */
package com.velviria.askheart

import android.graphics.Typeface
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

class TabStyleListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val labelTv = tab.customView?.findViewById<TextView>(R.id.vTabCustomTv)
        if (labelTv != null) {
            labelTv.typeface = Typeface.DEFAULT
            labelTv.setTextColor(labelTv.resources.getColor(R.color.ysf_black_333333))
            labelTv.textSize = 15f
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val labelTv = tab.customView?.findViewById<TextView>(R.id.vTabCustomTv)
        if (labelTv != null) {
            labelTv.typeface = Typeface.DEFAULT_BOLD
            labelTv.setTextColor(labelTv.resources.getColor(R.color.color_F85959))
            labelTv.textSize = 20f
        }
    }


}
