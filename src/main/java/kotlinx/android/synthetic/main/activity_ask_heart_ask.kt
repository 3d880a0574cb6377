/*
 * Typed lookups for the views under these four ids of the ask screen. Each read calls findViewById
 * on the activity again, and nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_ask_heart_ask

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velviria.askheart.R

val Activity.vAskHeartAskBack: View get() = findViewById(R.id.vAskHeartAskBack)
val Activity.vAskHeartAskEt: EditText get() = findViewById(R.id.vAskHeartAskEt)
val Activity.vAskHeartAskSend: View get() = findViewById(R.id.vAskHeartAskSend)
val Activity.vAskTvTextNum: TextView get() = findViewById(R.id.vAskTvTextNum)
