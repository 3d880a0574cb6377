/*
 * Abstract base for screens. onCreate first runs app-wide startup work and then builds the UI
 * through subclass hooks. When AppConfig params are set, it starts a version check, an
 * online-config fetch, optional launch images and two POSTs that need the stored access token;
 * without params it only shows a toast. It then scans the clipboard for a dollar-delimited code,
 * registers LoginReceiver for the login action, inflates getLayoutId and calls initView, initData
 * and initListener in that order, and finally locks portrait. onDestroy unregisters that receiver
 * and clears the shared AppConfig instance.
 */
package com.velviria.base.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.base.config.AppConfig
import app.base.config.LaunchImageDownloadListener
import app.base.config.password.PasswordAnalysisCallback
import pay.network.PayApi
import app.login.request.EmptySuccessCallback
import app.login.request.SilentSuccessCallback
import app.common.PrefsHelper
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import com.velviria.core.share.MMCLaunchImageTools
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.umeng.message.PushAgent
import oms.mmc.tools.OnlineData
import app.update.VersionChecker
import java.util.regex.Pattern

/**
 * 基础界面
 * 方法：onCreate中依次调用：getLayoutId、 initView、 initData、 initListener
 * 作用：统一了UI结构，自动加载；集成登录广播；
 */

abstract class BaseTarotActivity : AppCompatActivity() {

    /**
     * One receiver per activity; onCreate registers it and onDestroy unregisters this same
     * instance.
     */
    val mReceiver = LoginReceiver()

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView() {}

    /**
     * Runs after initView, so views set up there are already available.
     */
    abstract fun initData()

    open fun initListener() {}

    //点击返回键
    override fun onBackPressed() {
        super.onBackPressed()
    }

    //页面销毁
    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared AppConfig.Holder instance whenever any activity built on this base is
        // destroyed.
        AppConfig.Holder.INSTANCE.clear()
        unregisterReceiver(mReceiver)
    }

    //获取当前Activity
    fun getActivity(): Activity {
        return this
    }

    //初始化生命周期界面
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appConfig = AppConfig.Holder.INSTANCE

        val params = appConfig.params

        // Without params none of the network setup below runs, but clipboard parsing, receiver
        // registration and layout inflation still happen.
        if (params == null) {

            Toast.makeText(this, "请设置应用参数", Toast.LENGTH_LONG).show()

        } else {

            //检测版本更新
            VersionChecker.getInstance().checkVersion(this, params.appKey, params.forceCheck)

            //从服务器获取配置
            OnlineData.getInstance().requestData(this, params.appKey, EmptyDataCallback)

            //加载启动页广告
            if (appConfig.isLaunchImageEnabled) {

                val tools = MMCLaunchImageTools.getInstance()
                // Launch image type 1 is requested without a listener and then given
                // params.messageHandler; type 2 is requested with a listener that receives the
                // config, the tools and this activity.
                tools.requestLaunchImage(this, 1, false, null as MMCLaunchImageTools.OnDownloadLinstener?)
                tools.setMessageHandler(this, 1, params.messageHandler)
                tools.requestLaunchImage(this, 2, false, LaunchImageDownloadListener(appConfig, tools, this))
            }

            //登录推送设置
            val mSilentSuccessCallback = SilentSuccessCallback()
            // Headers are built before the check below, but the request is sent only when both the
            // access token and the push registration id are non-empty.
            val request = PostRequest<String>(PayApi.buildUrl("/auth/push/collect"))
            request.headers(PayApi.buildHeaders(PayApi.getHost(), request.method.toString(), "/auth/push/collect"))
            val registrationId = PushAgent.getInstance(this).registrationId
            val token = LoginMsgHandler.getInstance().accessToken
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(registrationId)) {
                request.headers("access_token", token)
                request.cacheMode(CacheMode.VALID_FOR_TODAY)
                request.params("push_type", "umeng")
                request.params("token", registrationId)
                request.params("device_name", Build.MODEL)
                request.cacheTime(2L)
                request.execute(mSilentSuccessCallback)
            }

            //登陆后调用
            val emptySuccessCallback = EmptySuccessCallback()
            val getVip = PostRequest<String>(PayApi.buildUrl("/auth/order"))
            getVip.headers(PayApi.buildHeaders(PayApi.getHost(), getVip.method.toString(), "/auth/order"))
            val tk = LoginMsgHandler.getInstance().accessToken
            // Sent only when an access token exists; no device data is attached to this request.
            if (!TextUtils.isEmpty(tk)) {
                getVip.headers("access_token", tk)

                getVip.cacheMode(CacheMode.VALID_FOR_TODAY)

                getVip.cacheTime(2L)
                getVip.execute(emptySuccessCallback)
            }
        }

        //口令解析
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var cContent: String? = null
        try {
            // primaryClip!! throws when there is no clip, and the catch then leaves cContent null,
            // so the parsing below is skipped.
            cContent = cm.primaryClip!!.getItemAt(0).text.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (cContent != null) {
            // Matches exactly 12 ASCII letters or digits wrapped in dollar signs; for example,
            // "see $Ab3dEf6hIj9K$ now" yields $Ab3dEf6hIj9K$, and only that first match is sent,
            // dollar signs included.
            val pattern = Pattern.compile("\\$[A-Za-z0-9]{12}\\$")
            val matcher = pattern.matcher(cContent)

            if (matcher.find()) {
                val cmd = matcher.group()
                val request2 = GetRequest<String>("https://activity.tarot.example/password/analysis")
                        .params("code", cmd)
                request2.execute(PasswordAnalysisCallback(this@BaseTarotActivity))
            }
        }

        //全局登录广播
        val filter = IntentFilter()
        filter.addAction("mmc.talvavan.login.action")
        // Registered before the layout is built and unregistered in onDestroy, so the two calls
        // stay paired per activity.
        registerReceiver(mReceiver, filter)

        //创建资源文件
        setContentView(getLayoutId())
        //初始化内容
        initView()
        //初始化数据
        initData()
        //初始化监听器
        initListener()


        try {
            // Portrait is forced after the content and hooks have run, and any exception from this
            // request is ignored.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
    }

    /**
     * Acts only on broadcasts whose talvavan_login_pkg extra equals this app's package name;
     * talvavan_login_type selects the branch and reads as 0 when absent.
     */
    class LoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }

            val pkg = intent.getStringExtra("talvavan_login_pkg")
            if (TextUtils.isEmpty(pkg) || pkg != context.packageName) {
                return
            }

            val type = intent.getIntExtra("talvavan_login_type", 0)
            val loginMsgHandler = LoginMsgHandler.getInstance()

            if (type == 1) {
                // 登录
                if (loginMsgHandler.isLoggedIn) {
                    val userInfo = loginMsgHandler.userInfo

                    val prefs = PrefsHelper.preferences
                    val first = prefs.getBoolean("firstLogin", true)
                }
            } else if (type == 3) {
            } else if (type == 2) {
                //  token失效
                val prefs = PrefsHelper.preferences
                // Type 2 removes the stored "token" preference; apply() writes the change
                // asynchronously.
                prefs.edit().remove("token").apply()
            }
        }
    }


    /**
     * No-op completion callback passed to the online config request.
     */
    private object EmptyDataCallback : OnlineData.OnlineDataCallback {
        override fun onFinish() {
        }
    }
}
