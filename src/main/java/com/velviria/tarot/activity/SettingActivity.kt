/*
 * Runs the settings screen: initView fills the version and cache-size labels, sends every row's
 * clicks to onClick, and shows the logout row only for a logged-in user. onClick dispatches on
 * view id to close the screen, clear cache and app files and then relabel the size, open an
 * account page or AboutActivity, toggle push through PushAgent based on the push_open preference,
 * or log out.
 */
package com.velviria.tarot.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.common.PrefsHelper
import app.tarot.listener.SwitchOffListener
import app.tarot.listener.SwitchOnListener
import app.util.statusbar.StatusBarHelper
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.umeng.message.PushAgent
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity :BaseTarotActivity(),View.OnClickListener {


    override fun getLayoutId(): Int =  R.layout.activity_setting

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarHelper.setLightStatusBar(this,true)
        //版本
        vSettingVersion.text = "V1.0.0"
        //缓存
        vSettingCache.setOnClickListener(this)
        // The size text is shown as returned, with no prefix; after clearing, onClick writes it
        // again with the 已有缓存 prefix.
        vSettingCache.text = PlatformScheduler.getCacheSizeText(this)
        //返回
        vSettingBack.setOnClickListener(this)
        //关于我们
        vSettingAbout.setOnClickListener(this)
        //清除缓存
        vSettingCacheCons.setOnClickListener(this)
        vSettingMessage.setOnClickListener(this)
        //注销
        vSettingCancellation.setOnClickListener(this)
        vSettingLoginOut.setOnClickListener(this)

        // Only this check can make the logout row visible; onClick only ever hides it.
        if (LoginMsgHandler.getInstance().isLoggedIn) {
            vSettingLoginOut.text = "退出登陆"
            vSettingLoginOut.visibility = View.VISIBLE
        } else {
            vSettingLoginOut.visibility = View.GONE

        }

    }

    fun setSwitchIcon(img: ImageView, isOn: Boolean) {
        img.setImageResource(if (isOn) R.drawable.switch_on else R.drawable.switch_off)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.vSettingBack -> finish()
            R.id.vSettingCacheCons -> {


                // Clears the internal cache directory first, then the external cache only when
                // storage is mounted, then the app_webview folder beside filesDir, and finally
                // filesDir itself, so stored files go along with the cache.
                PlatformScheduler.deleteRecursively(cacheDir.path,true)
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    //外部存储卡可用
                    val file = externalCacheDir
                    // externalCacheDir can be null even while storage is mounted, so a null file
                    // or an empty path skips the delete.
                    if (file != null && !TextUtils.isEmpty(file.getPath())) {
                        PlatformScheduler.deleteRecursively(file.getPath(),true)
                    }
                }
                PlatformScheduler.deleteRecursively(filesDir.parent + "/app_webview",true)
                PlatformScheduler.deleteRecursively(filesDir.path,true)

                // 清除后若仍显示0.0开头的大小，统一显示为0.0MB
                val cacheSize = try {
                    val size = PlatformScheduler.getCacheSizeText(this)
                    // Any size text containing "0.0" is shown as "0.0MB", so "0.04MB" becomes
                    // "0.0MB"; a thrown exception falls back to the same value.
                    if (size.contains("0.0")) "0.0MB" else size
                } catch (e: Exception) {
                    "0.0MB"
                }
                vSettingCache.text = "已有缓存$cacheSize"
            }
            R.id.vSettingCancellation -> {
                // Puts the current access token into the account page URL as a query parameter and
                // passes an empty title to WebViewActivity.
                val url = "https://user-center.example/#/user/login?token=${
                    LoginMsgHandler.getInstance().accessToken
                }&channel=user_app"
                WebViewActivity.launch(this, url, "")
            }
            R.id.vSettingAbout -> startActivity(Intent(this,AboutActivity::class.java))
            R.id.vSettingMessage -> {
                // A missing push_open entry counts as on, so the first tap calls disable; this
                // method never writes push_open itself.
                if (PrefsHelper.preferences.getBoolean("push_open", true)) {
                    PushAgent.getInstance(this).disable(SwitchOnListener(this))
                } else {
                    PushAgent.getInstance(this).enable(SwitchOffListener(this))
                }
            }
            R.id.vSettingLoginOut -> {
                // Logs out through LoginMsgHandler, removes the stored token preference and hides
                // the row; with no logged-in user the tap does nothing.
                if (LoginMsgHandler.getInstance().isLoggedIn) {
                    LoginMsgHandler.getInstance().exitLogin(this)
                    PrefsHelper.preferences.edit()
                        .remove("token").apply()

                    vSettingLoginOut.visibility = View.GONE
                }
            }
        }
    }
}
