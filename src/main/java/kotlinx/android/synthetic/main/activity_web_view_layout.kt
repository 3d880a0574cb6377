/*
 * Lookups for the web page screen's back button and title. The !! makes a missing id throw
 * NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_web_view_layout

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.velviria.askheart.R

val Activity.vWebViewBack: View get() = findViewById<View>(R.id.vWebViewBack)!!
val Activity.vWebViewTitle: TextView get() = findViewById<TextView>(R.id.vWebViewTitle)!!
