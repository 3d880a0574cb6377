package com.velviria.tarot.activity

import android.view.View
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity

/** About us: the app's name and version (from the layout). */
class AboutActivity : BaseTarotActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initData() {
        // This screen loads no data; the back view only closes it.
        findViewById<View>(R.id.vAboutBack).setOnClickListener { finish() }
    }
}
