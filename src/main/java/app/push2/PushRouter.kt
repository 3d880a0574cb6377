/*
 * Handles module messages on top of ImageCache by parsing the JSON string into a PushModel. It
 * acts only when global_type is "user". For that type, "my_question_answer" posts UserEvent(1) on
 * the default EventBus and opens MyQuestionActivity, and "my_ask_refund" posts UserEvent(2)
 * without opening a screen. A null parse result, a null global_type and any other type or
 * func_type do nothing. The remaining overrides only delegate to the superclass.
 */
package app.push2

import android.content.Context
import android.content.Intent
import app.event.UserEvent
import com.velviria.base.model.PushModel
import com.velviria.tarot.activity.MyQuestionActivity
import lib.push.ImageCache
import org.greenrobot.eventbus.EventBus
import pay.network.JsonUtils

class PushRouter : ImageCache() {

    override fun openInnerUrl(context: Context, url: String) {
        super.openInnerUrl(context, url)
    }

    override fun openInnerMoudle(context: Context, str: String?) {
        val pushData = JsonUtils.fromJson(str, PushModel::class.java)
        if (pushData != null && pushData.global_type != null) {

            when (pushData.global_type) {
                "user" -> {
                    when (pushData.func_type) {
                        "my_question_answer" -> {
                            val mineCallBack = UserEvent(1)
                            EventBus.getDefault().post(mineCallBack)

                            val intent = Intent(context, MyQuestionActivity::class.java)
                            // The given context may not be an Activity, and Android requires this
                            // flag when starting an activity from a non-Activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                        "my_ask_refund" -> {
                            val mineCallBack = UserEvent(2)
                            EventBus.getDefault().post(mineCallBack)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun launchApp(context: Context) {
        super.launchApp(context)
    }

    override fun getOpenUrlIntent(url: String): Intent {
        return super.getOpenUrlIntent(url)
    }
}
