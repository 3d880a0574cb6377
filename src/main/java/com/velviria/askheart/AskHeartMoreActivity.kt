/*
 * Tabbed screen whose tab titles come from the presenter's loadTagData. Once titles arrive, a
 * pager adapter is built from them, the TabLayout is bound to the pager, each tab gets a custom
 * label, and the pager moves to the index passed as the "data" extra. The status view switches
 * between empty, no-network and content based on the callbacks. Its retry and the back button go
 * through BackOrRetryListener, which reaches the presenter through presenterOf, and
 * TabStyleListener restyles labels as the selection changes.
 */
package com.velviria.askheart

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.tarot.answer.AskHeartPresenter
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpActivity
import com.velviria.tarot.adapter.AskViewPagerAdapter
import com.velviria.tarot.model.AskHeartTopModel
import com.velviria.tarot.model.AskTeacherListModel
import com.velviria.tarot.presenter.AskHeartIProtocol
import kotlinx.android.synthetic.main.activity_ask_heart_more.*

class AskHeartMoreActivity : BaseTarotMvpActivity<AskHeartIProtocol.Presenter>(), AskHeartIProtocol.View {
    override fun createPresenter(): AskHeartIProtocol.Presenter = AskHeartPresenter(this)
    private var viewPagerAdapter: AskViewPagerAdapter? = null
    private var initialTabIndex: Int = 0
    private var tabTitles: List<String> = ArrayList()
    override fun getLayoutId(): Int = R.layout.activity_ask_heart_more

    // Public so BackOrRetryListener, which only holds this activity, can trigger a reload.
    fun presenterOf(): AskHeartIProtocol.Presenter = presenter

    override fun initView() {
        // Read here but applied only after the tabs exist in onLoadTagSuccess.
        initialTabIndex = intent.getIntExtra("data", 0)

        vAskMoreBack.setOnClickListener(BackOrRetryListener(0, this))

        vMoreTabLayout.addOnTabSelectedListener(TabStyleListener())

        vMoreStatusView.setOnRetryClickListener(BackOrRetryListener(1, this))
    }

    override fun initData() {
        presenter.loadTagData()
    }

    override fun onDataIsEmpty(isLast: Boolean) {
        vMoreStatusView.showEmpty("暂无数据")
    }

    override fun onError(code: Int, msg: String) {
        // Only code -9998 shows the no-network view, and any other error leaves the status view
        // unchanged.
        if (code == -9998) {
            vMoreStatusView.showNoNetwork()
        }
    }

    override fun onLoadTagSuccess(data: MutableList<String>) {
        // An empty list changes nothing here, because the empty state comes only from
        // onDataIsEmpty.
        if (data.isNotEmpty()) {
            vMoreStatusView.showContent()
            tabTitles = data

            viewPagerAdapter = AskViewPagerAdapter(supportFragmentManager, tabTitles, 1)
            vAskHeartMoreVp.adapter = viewPagerAdapter
            vMoreTabLayout.setupWithViewPager(vAskHeartMoreVp)

            // The range is inclusive, so 3 titles give i from 0 to 3. getTabAt(3) returns null,
            // and the null check skips that index.
            for (i in 0..tabTitles.size) {
                val tab = vMoreTabLayout.getTabAt(i)
                if (tab != null) {
                    val customView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_item, null)
                    val tabTv = customView.findViewById<View>(R.id.vTabCustomTv) as TextView
                    tabTv.text = tabTitles[i]
                    // Tab 0 is already selected after setupWithViewPager, and TabStyleListener
                    // only reacts to later changes, so its selected style is set here. It has to
                    // match onTabSelected: bold, color_F85959 and 20f.
                    if (i == 0) {
                        tabTv.typeface = Typeface.DEFAULT_BOLD
                        tabTv.setTextColor(tabTv.resources.getColor(R.color.color_F85959))
                        tabTv.textSize = 20f
                    }
                    tab.customView = customView
                }
            }
            // When this index differs from 0, the tab change moves the selected style through
            // TabStyleListener.
            vAskHeartMoreVp.currentItem = initialTabIndex
        }
    }

    override fun onTopData(modelList: MutableList<AskHeartTopModel>) {

    }

    override fun onLoadTeacherSuccess(refresh: Boolean, data: MutableList<AskTeacherListModel.DataBeanX.DataBean>) {

    }
}
