// The views of layout activity_system_message that the code reads (stands for the Kotlin synthetic properties).
package kotlinx.android.synthetic.main.activity_system_message

import android.app.Activity
import android.view.View
import com.velviria.askheart.R
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velviria.tarot.view.MultipleStatusView

/**
 * Every read repeats findViewById on the activity. Code that uses a view often can hold it in a
 * local.
 */
val Activity.vSystemMessageBack: View get() = findViewById<View>(R.id.vSystemMessageBack)
val Activity.vSystemMessageRemove: View get() = findViewById<View>(R.id.vSystemMessageRemove)
/**
 * The view under this id must be a RecyclerView, or the read throws ClassCastException.
 */
val Activity.vSystemMessageRv: RecyclerView get() = findViewById<RecyclerView>(R.id.vSystemMessageRv)
val Activity.vSystemMessageStatusView: MultipleStatusView get() = findViewById<MultipleStatusView>(R.id.vSystemMessageStatusView)
/**
 * SmartRefreshLayout comes from the scwang library and adds pull-to-refresh and load-more around
 * its content.
 */
val Activity.vSystemMessageSv: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.vSystemMessageSv)
