/*
 * Shows a web page under this activity's own title bar and back button. The companion's launch
 * packs the url and title into a WebIntentParams under a fixed extra key and starts the activity,
 * and onCreate reads that same key back, so the two key strings must stay identical. A launch with
 * an empty url does nothing.
 */
package com.velviria.tarot.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.util.statusbar.StatusBarHelper
import app.util2.Logger
import com.velviria.askheart.R
import kotlinx.android.synthetic.main.activity_web_view_layout.*
import tool.web.util.ActivityUtils
import oms.mmc.app.WebBrowserActivity
import oms.mmc.web.WebIntentParams

class WebViewActivity : WebBrowserActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_layout)
        StatusBarHelper.setLightStatusBar(this, false);
        requestTopView(false)
        val mParams: WebIntentParams? =
            intent.getParcelableExtra("com_velviria_web_intent_params")
        title = mParams?.title
        // Reads the title just copied from the params, so a sent title that is empty makes the
        // header show the fixed default text instead.
        vWebViewTitle.setText(if (title.isEmpty()) "快问塔罗" else title)
        vWebViewBack.setOnClickListener {
            finish()
        }
    }

    companion object {
        fun launch(context: Context, url: String, title: String) {
            val params = WebIntentParams()
            params.url = url
            params.title = title
            params.setAppSpell(null)
            // An empty or null url returns silently, and no activity or fallback is started.
            if (!TextUtils.isEmpty(params.url)) {
                val intent = Intent(context, WebViewActivity::class.java)
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // context that is not an Activity, such as an application or service context.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("com_velviria_web_intent_params", params)
                // If startActivity throws, for example because the activity is missing from the
                // manifest as the log text suggests, the error is logged rather than crashing the
                // caller.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Logger.error("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e)
                    // Fall back to opening the url outside this activity
                    ActivityUtils.openInBrowser(context, params.url)
                }
            }
        }
    }
}
