/*
 * Hosts the four main fragments in one container and switches between them with the bottom bar.
 */
package com.velviria.tarot.activity

import androidx.fragment.app.Fragment
import app.tarot.listener.MainTabSelectedListener
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.base.ui.BottomBar.BottomBarLayout
import com.velviria.tarot.fragment.AskHeatFragment
import com.velviria.tarot.fragment.MessageFragment
import com.velviria.tarot.fragment.PersonFragment
import com.velviria.tarot.fragment.TarotAnswerFragment

/**
 * 主界面：底部四个标签（塔罗、问心、消息、我的）
 */
class MainActivity : BaseTarotActivity() {

    /**
     * List order matches the bottom bar order, so position 0 is the tarot tab.
     */
    val mFragmentList: List<Fragment> = listOf(TarotAnswerFragment(), AskHeatFragment(), MessageFragment(), PersonFragment())

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        val transaction = supportFragmentManager.beginTransaction()
        // Fragments that were restored into the container, for example after the activity is
        // recreated, are removed first so that a second set does not stack on top of them.
        supportFragmentManager.fragments.filter { it.id == R.id.vMainContainer }.forEach { transaction.remove(it) }
        mFragmentList.forEach { transaction.add(R.id.vMainContainer, it) }
        // commitNow applies the adds at once, so all four fragments are attached before the bottom
        // bar selects item 0 and its listener runs.
        transaction.commitNow()
        val bottomBar = findViewById<BottomBarLayout>(R.id.vMainBottomBar)
        bottomBar.setOnItemSelectedListener(MainTabSelectedListener(this))
        bottomBar.setCurrentItem(0)
    }

    override fun initData() {
    }
}
