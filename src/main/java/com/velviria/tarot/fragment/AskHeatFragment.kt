/*
 * Shows a grid of top items above a tab row with a view pager that has one page per tag. loadData
 * asks the presenter for both. The top items fill a four-column grid, and the tag list builds the
 * pager and gives each tab a custom text view. TabSelectedListener restyles that text whenever the
 * selection changes. ActionClickListener handles two clicks by integer code: opening the more
 * screen, or retrying the tag load. The status view switches between content, empty and error
 * states.
 */
package com.velviria.tarot.fragment

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tarot.answer.listener.HeatItemChildClickListener
import app.tarot.answer.AskHeartPresenter
import com.google.android.material.tabs.TabLayout
import com.velviria.askheart.AskHeartMoreActivity
import com.velviria.askheart.R
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpFragment
import com.velviria.tarot.adapter.AskHeartTopAdapter
import com.velviria.tarot.adapter.AskViewPagerAdapter
import com.velviria.tarot.model.AskHeartTopModel
import com.velviria.tarot.model.AskTeacherListModel
import com.velviria.tarot.presenter.AskHeartIProtocol
import com.velviria.tarot.view.CusViewPage
import com.velviria.tarot.view.MultipleStatusView

class AskHeatFragment : BaseTarotMvpFragment<AskHeartIProtocol.Presenter>(), AskHeartIProtocol.View {

    /**
     * Rebuilt on every successful tag load, replacing the pager's previous adapter.
     */
    private var viewPagerAdapter: AskViewPagerAdapter? = null
    private var tabTitles = mutableListOf<String>()
    /**
     * Created on first access, which is when initView attaches it to the grid.
     */
    private val mAdapter: AskHeartTopAdapter by lazy {
        AskHeartTopAdapter()
    }

    override fun createPresenter(): AskHeartIProtocol.Presenter {
        return AskHeartPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ask_heart_layout
    }

    override fun initView(view: android.view.View) {
        // Action 0 opens the more screen. Action 1, below, is the status view's retry, which
        // reloads only the tags and not the top data.
        requireView().findViewById<TextView>(R.id.vAskHeartMore).setOnClickListener(ActionClickListener(0, this))
        val manager = GridLayoutManager(activity, 4)
        val vAskHeartTopRv = requireView().findViewById<RecyclerView>(R.id.vAskHeartTopRv)
        vAskHeartTopRv.adapter = mAdapter
        vAskHeartTopRv.layoutManager = manager
        mAdapter.setOnItemChildClickListener(HeatItemChildClickListener(this))
        val vTabLayout = requireView().findViewById<TabLayout>(R.id.vTabLayout)
        vTabLayout.addOnTabSelectedListener(TabSelectedListener())
        requireView().findViewById<MultipleStatusView>(R.id.vAskHeartStatusView).setOnRetryClickListener(ActionClickListener(1, this))
    }


    override fun loadData() {
        presenter.loadTopData()
        presenter.loadTagData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onError(code: Int, msg: String) {
        // Only code -9998 shows the error state. Any other code leaves the current state as it is.
        if (code == -9998) {
            requireView().findViewById<MultipleStatusView>(R.id.vAskHeartStatusView).showError()
        }
    }

    override fun onLoadTeacherSuccess(isRefresh: Boolean, data: MutableList<AskTeacherListModel.DataBeanX.DataBean>) {
    }

    override fun onDataIsEmpty(isRefresh: Boolean) {
        // Any empty result covers the area with the empty state, whatever the value of isRefresh.
        requireView().findViewById<MultipleStatusView>(R.id.vAskHeartStatusView).showEmpty("暂无数据")
    }

    override fun onLoadTagSuccess(data: MutableList<String>) {
        // An empty tag list changes nothing, so the status view keeps its current state.
        if (data.isNotEmpty()) {
            requireView().findViewById<MultipleStatusView>(R.id.vAskHeartStatusView).showContent()
            tabTitles = data
            viewPagerAdapter = AskViewPagerAdapter(childFragmentManager, tabTitles, 0)
            val vAskHeartVp = requireView().findViewById<CusViewPage>(R.id.vAskHeartVp)
            vAskHeartVp.adapter = viewPagerAdapter

            val vTabLayout = requireView().findViewById<TabLayout>(R.id.vTabLayout)
            // setupWithViewPager creates the tabs from the pager, so the custom views can only be
            // attached after this call.
            vTabLayout.setupWithViewPager(requireView().findViewById<CusViewPage>(R.id.vAskHeartVp))
            // Any index for which getTabAt finds no tab is skipped by the null check.
            for (i in 0..tabTitles.size) {
                val tab = requireView().findViewById<TabLayout>(R.id.vTabLayout).getTabAt(i)
                if (tab != null) {
                    val tabCustomView = LayoutInflater.from(activity).inflate(R.layout.custom_tab_item, null)
                    val tvTabCustomTv = tabCustomView.findViewById<View>(R.id.vTabCustomTv) as TextView
                    tvTabCustomTv.text = tabTitles[i]
                    // Tabs may be selected during setup, before their custom views exist, so the
                    // first tab's selected style is applied by hand here, matching onTabSelected.
                    if (i == 0) {
                        tvTabCustomTv.typeface = Typeface.DEFAULT_BOLD
                        tvTabCustomTv.setTextColor(tvTabCustomTv.resources.getColor(R.color.color_F85959))
                        tvTabCustomTv.textSize = 20f
                    }
                    tab.customView = tabCustomView
                }
            }
        }
    }

    override fun onTopData(modelList: MutableList<AskHeartTopModel>) {
        mAdapter.setNewData(modelList)
    }

    /**
     * Code 0 opens the more screen, code 1 reloads the tags, and any other code throws when the
     * view is clicked.
     */
    class ActionClickListener(private val action: Int, private val owner: AskHeatFragment) : View.OnClickListener {
        override fun onClick(p0: android.view.View) {
            when (action) {
                0 -> {
                    // If the fragment is no longer attached, activity is null and nothing is
                    // started.
                    owner.activity?.let {
                        it.startActivity(Intent(it, AskHeartMoreActivity::class.java))
                    }
                }
                1 -> owner.presenter.loadTagData()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Holds no fragment reference and gets colours from the tab's own TextView resources. The
     * selected style matches the first tab's initial styling, and reselecting a tab does nothing.
     */
    class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

            // customView is null for tabs that never got one, and the ?. calls then skip the
            // restyle.
            val tabCustomView = tab.customView
            val tabText = tabCustomView?.findViewById<TextView>(R.id.vTabCustomTv)
            tabText?.typeface = Typeface.DEFAULT
            tabText?.setTextColor(tabText.resources.getColor(com.velviria.base.R.color.ysf_black_333333))
            tabText?.textSize = 15f
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val tabCustomView = tab.customView
            val tabText = tabCustomView?.findViewById<TextView>(R.id.vTabCustomTv)
            tabText?.typeface = Typeface.DEFAULT_BOLD
            tabText?.setTextColor(tabText.resources.getColor(R.color.color_F85959))
            tabText?.textSize = 20f
        }
    }
}
