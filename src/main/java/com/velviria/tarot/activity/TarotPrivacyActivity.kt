/*
 * Shows either the privacy agreement or the user agreement, selected by the integer "data" extra.
 */
package com.velviria.tarot.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import app.util.statusbar.StatusBarHelper

class TarotPrivacyActivity : BaseTarotActivity() {
    private var privacyType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_tarot_privacy
    }

    override fun initData() {
        // 设置黑色文字
        StatusBarHelper.setLightStatusBar(this, true)
        // Defaults to 0 when the extra is missing, which selects the privacy agreement.
        privacyType = intent.getIntExtra("data", 0)
        findViewById<ImageView>(R.id.vPrivacyBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun initListener() {
        // This check depends on initData having stored privacyType first. A value of 0 shows the
        // privacy text, and every other value shows the user agreement.
        if (privacyType == 0) {
            findViewById<TextView>(R.id.vPrivacyTitle).setText("隐私协议")
            findViewById<TextView>(R.id.vPrivacyContent).setText(getText(R.string.ask_private_privacy))
        } else {
            findViewById<TextView>(R.id.vPrivacyTitle).setText("用户协议")
            findViewById<TextView>(R.id.vPrivacyContent).setText(getText(R.string.ask_user_privacy))
        }
    }
}
