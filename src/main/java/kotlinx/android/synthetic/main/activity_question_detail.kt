/*
 * Typed lookups for the question detail screen's views: the content text and time, three numbered
 * picture and text pairs, and a group of teacher views. Each property runs a fresh findViewById
 * with !!, so reading one whose id the current layout lacks throws NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_question_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velviria.askheart.R

val Activity.vQuestionTeacherCons: View get() = findViewById<View>(R.id.vQuestionTeacherCons)!!
/**
 * R.id.vQuestionDetailBack is the same id constant that the activity_ask_heart_question_detail
 * package reads. Either property finds the view with that id in whichever layout the activity
 * shows.
 */
val Activity.vQuestionDetailBack: View get() = findViewById<View>(R.id.vQuestionDetailBack)!!
val Activity.vQuestionTeacherView: ImageView get() = findViewById<ImageView>(R.id.vQuestionTeacherView)!!
/**
 * The pairs One, Two and Three each have their own id and their own property. Nothing here picks
 * them by index.
 */
val Activity.vQuestionContentIvOne: ImageView get() = findViewById<ImageView>(R.id.vQuestionContentIvOne)!!
val Activity.vQuestionContentIvTwo: ImageView get() = findViewById<ImageView>(R.id.vQuestionContentIvTwo)!!
val Activity.vQuestionContentIvThree: ImageView get() = findViewById<ImageView>(R.id.vQuestionContentIvThree)!!
val Activity.vQuestionContentTvOne: TextView get() = findViewById<TextView>(R.id.vQuestionContentTvOne)!!
val Activity.vQuestionContentTvTwo: TextView get() = findViewById<TextView>(R.id.vQuestionContentTvTwo)!!
val Activity.vQuestionContentTvThree: TextView get() = findViewById<TextView>(R.id.vQuestionContentTvThree)!!
val Activity.vQuestionTeacherMLock: View get() = findViewById<View>(R.id.vQuestionTeacherMLock)!!
val Activity.vQuestionContentTv: TextView get() = findViewById<TextView>(R.id.vQuestionContentTv)!!
val Activity.vQuestionUserTime: TextView get() = findViewById<TextView>(R.id.vQuestionUserTime)!!
val Activity.vQuestionTeacherTipCos: View get() = findViewById<View>(R.id.vQuestionTeacherTipCos)!!
/**
 * This shares its id with the fragment property of the same name in fragment_message_layout. This
 * one looks the view up through the activity, and that one through the fragment's view.
 */
val Activity.vMessageCons: View get() = findViewById<View>(R.id.vMessageCons)!!
val Activity.vQuestionTeacherMTime: TextView get() = findViewById<TextView>(R.id.vQuestionTeacherMTime)!!
val Activity.vQuestionTeacherTime: TextView get() = findViewById<TextView>(R.id.vQuestionTeacherTime)!!
val Activity.vQuestionTeacherIv: ImageView get() = findViewById<ImageView>(R.id.vQuestionTeacherIv)!!
val Activity.vQuestionTeacherTv: TextView get() = findViewById<TextView>(R.id.vQuestionTeacherTv)!!
val Activity.vQuestionTeacherMoney: ImageView get() = findViewById<ImageView>(R.id.vQuestionTeacherMoney)!!
val Activity.vQuestionTeacherTipTv: TextView get() = findViewById<TextView>(R.id.vQuestionTeacherTipTv)!!
