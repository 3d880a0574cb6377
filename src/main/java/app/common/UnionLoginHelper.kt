/*
 * Sends the logged-in user's access token to the union-login endpoint with a fixed platform value
 * of 80 as a POST. The request runs on an IO thread and its result is delivered on the main thread
 * to TokenSubscriber, which writes any returned token into tokenRef and into preferences.
 */
package app.common

import android.content.Context
import app.base.BaseApplication
import app.network.request.HttpRequestBuilder
import app.token.TokenSubscriber
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.lzy.okgo.model.HttpParams
import com.velviria.base.model.TokenModel
import com.velviria.talvavan.login.core.LoginMsgHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

object UnionLoginHelper {
    
    val isLoggedIn: Boolean
        get() = LoginMsgHandler.getInstance().isLoggedIn()
    
    /**
     * 绑定联合登录
     */
    fun bindUnion(context: Context) {
        // Without a login there is no access token, so nothing is sent.
        if (!isLoggedIn) {
            return
        }
        val token = LoginMsgHandler.getInstance().accessToken
        // tokenRef starts as null and is filled only when the response carries data.
        val tokenRef = Ref.ObjectRef<String?>()
        tokenRef.element = null
        
        val url = PlatformScheduler.buildApiUrl("/login/union")
        val params = HttpParams()
        params.put("token", token)
        params.put("platform", 80)
        val builder = HttpRequestBuilder.Builder(BaseApplication.instance)
        builder.url = url
        builder.params = params
        
        builder.build().post(TokenModel::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TokenSubscriber(tokenRef))
    }
}
