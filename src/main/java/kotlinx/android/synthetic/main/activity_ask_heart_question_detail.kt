/*
 * Typed lookups for the question detail views. The !! turns a missing id into a
 * NullPointerException at the read. Three names repeat ones in the activity_question_detail
 * package, so a file that imports both needs an alias.
 */
package kotlinx.android.synthetic.main.activity_ask_heart_question_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velviria.askheart.R

val Activity.vQuestionDIv: ImageView get() = findViewById<ImageView>(R.id.vQuestionDIv)!!
val Activity.vQuestionUserName: TextView get() = findViewById<TextView>(R.id.vQuestionUserName)!!
val Activity.vQuestionContentTv: TextView get() = findViewById<TextView>(R.id.vQuestionContentTv)!!
val Activity.vQuestionUserTime: TextView get() = findViewById<TextView>(R.id.vQuestionUserTime)!!
val Activity.vQuestionDetailBack: View get() = findViewById<View>(R.id.vQuestionDetailBack)!!
