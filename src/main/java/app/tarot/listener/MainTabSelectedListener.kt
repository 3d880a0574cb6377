/*
 * Switches MainActivity's page in a single fragment transaction when a bottom bar item is
 * selected. The fragment at currentPosition in mFragmentList is shown and allowed up to RESUMED.
 * Every other fragment the manager holds is hidden and capped at STARTED, so only the visible tab
 * is resumed.
 */
package app.tarot.listener

import androidx.lifecycle.Lifecycle
import com.velviria.base.ui.BottomBar.BottomBarItem
import com.velviria.base.ui.BottomBar.BottomBarLayout
import com.velviria.tarot.activity.MainActivity

/**
 * 底部导航栏监听事件
 * */
class MainTabSelectedListener(private val activity: MainActivity) : BottomBarLayout.OnItemSelectedListener {

    override fun onItemSelected(bottomBarItem: BottomBarItem?, prePosition: Int, currentPosition: Int) {
        val selectFragment = activity.mFragmentList[currentPosition]
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        transaction.show(selectFragment)
        transaction.setMaxLifecycle(selectFragment, Lifecycle.State.RESUMED)

        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != selectFragment) {
                transaction.hide(fragment)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        transaction.commit()
    }
}
