// The views of layout fragment_message_layout that the code reads (stands for the Kotlin synthetic properties).
package kotlinx.android.synthetic.main.fragment_message_layout

import android.view.View
import androidx.fragment.app.Fragment
import com.velviria.askheart.R
import android.widget.TextView

/**
 * These go through requireView, so they throw outside the fragment's view lifetime; this
 * vMessageCons has a Fragment receiver and is distinct from the Activity one.
 */
val Fragment.vMessageCons: View get() = requireView().findViewById<View>(R.id.vMessageCons)
val Fragment.vMessageQYCons: View get() = requireView().findViewById<View>(R.id.vMessageQYCons)
val Fragment.vMessageContent: TextView get() = requireView().findViewById<TextView>(R.id.vMessageContent)
val Fragment.vMessagePoint: TextView get() = requireView().findViewById<TextView>(R.id.vMessagePoint)
