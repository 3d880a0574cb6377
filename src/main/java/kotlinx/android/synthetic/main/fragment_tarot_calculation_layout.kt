/*
 * Lookups for the tarot calculation fragment's views. Each one goes through find, which searches
 * the fragment's own view on every read. find gives null when the fragment has no view. The
 * properties declare no type, so each caller decides whether to treat the result as nullable.
 */
package kotlinx.android.synthetic.main.fragment_tarot_calculation_layout

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velviria.askheart.R
import com.velviria.tarot.view.MultipleStatusView
import com.velviria.tarot.view.TranslationFingerAnimation
import java.util.Optional

/** Platform-typed as the plugin's views were: null once the fragment's view is gone. */
private fun <T : View> Fragment.find(id: Int) = Optional.ofNullable(view?.findViewById<T>(id)).orElse(null)

/**
 * getView is null before onCreateView returns and after onDestroyView. Reads outside that window
 * therefore give null.
 */
val Fragment.vStatusView get() = find<MultipleStatusView>(R.id.vStatusView)
val Fragment.vTarotCalFInger get() = find<TranslationFingerAnimation>(R.id.vTarotCalFInger)
val Fragment.vTarotCalSendLl get() = find<LinearLayout>(R.id.vTarotCalSendLl)
val Fragment.vTarotCalTipTv get() = find<TextView>(R.id.vTarotCalTipTv)
val Fragment.vTarotKnowledgeMore get() = find<View>(R.id.vTarotKnowledgeMore)
val Fragment.vTarotKnowledgeRv get() = find<RecyclerView>(R.id.vTarotKnowledgeRv)
val Fragment.vTarotLoadMore get() = find<View>(R.id.vTarotLoadMore)
val Fragment.vTarotRv get() = find<RecyclerView>(R.id.vTarotRv)
val Fragment.vTarotSm get() = find<SmartRefreshLayout>(R.id.vTarotSm)
