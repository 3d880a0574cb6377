/*
 * Configures the app's SDKs at startup. configure fills an SdkConfig with app credentials, product
 * name, channel and a push router, then initializes and attaches the SDK manager and initializes
 * login, all inside the same apply block. It then calls initWenxin, which sets up the payment
 * manager with a handler for events raised from payment screens.
 */
package com.velviria.tarot.core

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import app.base.BaseApplication
import app.login.LoginHelper
import app.push2.PushRouter
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.talvavan.pay.IPayEventHandle
import pay.dialog.PayManager
import pay.sdk.SdkConfig
import pay.sdk.SdkManager

class TarotApplication : BaseApplication() {
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun configure() {
        SdkConfig()
                .apply {
                    setAppId("YOUR_APP_ID")
                    setDebug(false)
                    setAppKey("YOUR_APP_KEY")
                    setAppSecret("YOUR_APP_SECRET")
                    setProductName("askheart")
                    setChannel("")
                    setRouter(PushRouter())
                    // Inside apply, this is the SdkConfig, so initialize receives the config only
                    // after every setter above has run; attach instead gets the application
                    // through the labeled this.
                    SdkManager.getInstance().initialize(this)
                    SdkManager.getInstance().attach(this@TarotApplication)
                    LoginHelper.getInstance().initialize("", "")
                }
        initWenxin()
    }

    fun initWenxin() {
        PayManager.initialize(false, "YOUR_PAY_APP_ID", "YOUR_PAY_APP_KEY", PayEventHandler())
    }

    class PayEventHandler : IPayEventHandle {
        override fun onHandleFeedBack(context: Context) {
            // Feedback from a payment screen opens customer service for the given context.
            PlatformScheduler.openCustomerService(context, null, 2887700L)
        }

        /**
         * A VIP click from the payment screens is accepted and ignored.
         */
        override fun onHandleVipClick(context: Context) {

        }
    }
}
