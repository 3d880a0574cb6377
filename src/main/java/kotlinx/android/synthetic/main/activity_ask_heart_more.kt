/*
 * Typed lookups for the pager, back button, status view and tab bar of the more screen. Each read
 * searches the activity's view tree again, and the view under each id must match the declared
 * class.
 */
package kotlinx.android.synthetic.main.activity_ask_heart_more

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velviria.askheart.R
import com.velviria.tarot.view.MultipleStatusView

val Activity.vAskHeartMoreVp: ViewPager get() = findViewById(R.id.vAskHeartMoreVp)
val Activity.vAskMoreBack: View get() = findViewById(R.id.vAskMoreBack)
val Activity.vMoreStatusView: MultipleStatusView get() = findViewById(R.id.vMoreStatusView)
val Activity.vMoreTabLayout: TabLayout get() = findViewById(R.id.vMoreTabLayout)
