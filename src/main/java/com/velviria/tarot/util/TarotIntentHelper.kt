package com.velviria.tarot.util

import android.app.Activity
import android.content.Intent
import com.velviria.tarot.activity.ConstellationDetailActivity
import com.velviria.tarot.constant.Constants

/** Opens the screen behind a tap on the tarot tab: a knowledge article, or a question's detail. */
object TarotIntentHelper {

    @JvmStatic
    fun intentToTarotTalkMeetResult(activity: Activity, id: String, name: String?, code: String) {
        // Only an exact match opens the article screen, which reads "data" as a String.
        val intent = if (code == Constants.Questions.CONSTELLATION) {
            Intent(activity, ConstellationDetailActivity::class.java).putExtra("data", id)
        } else {
            // The question detail screen (my-questions area) takes the question id as an int "data".
            Intent().setClassName(activity, "com.velviria.tarot.activity.QuestionDetailActivity")
                .putExtra("data", id.toInt())
        }
        activity.startActivity(intent)
    }
}
