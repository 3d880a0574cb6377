/*
 * Typed lookups for the detail screen's views. Every read runs a fresh findViewById on the
 * activity, so code that uses a view many times should hold it in a local. The declared type is
 * the cast applied to whatever view carries the id.
 */
package kotlinx.android.synthetic.main.activity_ask_heart_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.velviria.askheart.R

val Activity.vAskDetailAuthentication: TextView get() = findViewById(R.id.vAskDetailAuthentication)
val Activity.vAskDetailFreeAsk: View get() = findViewById(R.id.vAskDetailFreeAsk)
val Activity.vAskDetailTeachIntroduce: TextView get() = findViewById(R.id.vAskDetailTeachIntroduce)
val Activity.vAskDetailTeacherIntroduce: TextView get() = findViewById(R.id.vAskDetailTeacherIntroduce)
/**
 * Reading this throws ClassCastException if the layout has a view other than a RatingBar under
 * this id.
 */
val Activity.vAskHeartAskRatingBar: RatingBar get() = findViewById(R.id.vAskHeartAskRatingBar)
val Activity.vAskHeartAskRatingRanch: TextView get() = findViewById(R.id.vAskHeartAskRatingRanch)
val Activity.vAskHeartDetailCount: TextView get() = findViewById(R.id.vAskHeartDetailCount)
val Activity.vAskHeartDetailIv: ImageView get() = findViewById(R.id.vAskHeartDetailIv)
val Activity.vAskHeartDetailLl: LinearLayout get() = findViewById(R.id.vAskHeartDetailLl)
val Activity.vAskHeartDetailName: TextView get() = findViewById(R.id.vAskHeartDetailName)
