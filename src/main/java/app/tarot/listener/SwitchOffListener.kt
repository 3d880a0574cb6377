/*
 * Both callbacks run the same two steps: they call setSwitchIcon on vSettingMessageSwitch with
 * true, then store true under "push_open". This keeps the drawn switch and the stored flag in
 * agreement.
 */
package app.tarot.listener

import android.widget.ImageView
import app.common.PrefsHelper
import com.velviria.askheart.R
import com.velviria.tarot.activity.SettingActivity
import com.umeng.message.IUmengCallback
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * @describe1 通知栏消息回调，无论结果都将开关置为开启
 */
class SwitchOffListener(private val activity: SettingActivity) : IUmengCallback {

    override fun onSuccess() {
        var switchView = activity.vSettingMessageSwitch
        activity.setSwitchIcon(switchView, true)
        PrefsHelper.putBoolean2("push_open", true)
    }

    // errorCode and errorMessage are not read.
    override fun onFailure(errorCode: String?, errorMessage: String?) {
        var switchView = activity.vSettingMessageSwitch
        activity.setSwitchIcon(switchView, true)
        PrefsHelper.putBoolean2("push_open", true)
    }
}
