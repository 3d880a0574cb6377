package com.velviria.tarot.activity

import android.content.Intent
import app.token.NoOpDataCallback
import app.util.statusbar.StatusBarHelper
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.talvavan.login.core.LoginMsgHandler
import oms.mmc.tools.OnlineData

class SplashActivity:BaseTarotActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initData() {
        // Cached online flag "need_login" equal to "true" with no logged-in user skips opening MainActivity; otherwise
        // MainActivity starts first. Both paths check login and then finish the splash.
        if(OnlineData.getInstance().getCachedString(this, "need_login", "") == "true" && !LoginMsgHandler.getInstance().isLoggedIn)
        checkLoginState()
     else
    {
        startActivity(Intent(this,MainActivity::class.java))
        checkLoginState()

    }

    }

    override fun initView() {
        StatusBarHelper.setLightStatusBar(this,true)
        // Requests online data under key "2072" with a no-op callback, so the cached value read in
        // initData comes from an earlier run.
        OnlineData.getInstance().requestData(this, "2072", NoOpDataCallback)
    }
    fun checkLoginState() {
        if (!LoginMsgHandler.getInstance().isLoggedIn) {
            LoginMsgHandler.getInstance().loginMsgClick?.goOldLogin(this)
        }
        // Splash always finishes, whether or not the login screen was opened.
        finish()
    }
}
