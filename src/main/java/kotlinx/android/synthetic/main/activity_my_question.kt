/*
 * Typed lookups for the list, refresh layout, back button and status view of the my-question
 * screen. Each read repeats findViewById, and !! makes a layout without the id fail there with
 * NullPointerException instead of returning null.
 */
package kotlinx.android.synthetic.main.activity_my_question

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velviria.tarot.view.MultipleStatusView
import com.velviria.askheart.R

val Activity.vMyQuestionRv: RecyclerView get() = findViewById<RecyclerView>(R.id.vMyQuestionRv)!!
val Activity.vMyQuestionSv: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.vMyQuestionSv)!!
val Activity.vMyQuestionBack: View get() = findViewById<View>(R.id.vMyQuestionBack)!!
val Activity.vMyQuestionStatusView: MultipleStatusView get() = findViewById<MultipleStatusView>(R.id.vMyQuestionStatusView)!!
