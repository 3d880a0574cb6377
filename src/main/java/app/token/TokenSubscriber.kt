/*
 * Reads a TokenModel response. When its data is non-null, it copies data.token into the shared Ref
 * and saves it in preferences under "token". Failures are ignored.
 */
package app.token

import app.common.PrefsHelper
import app.network.request.ErrorObserver
import com.velviria.base.model.TokenModel
import common.util.text.helper.ErrorLogger
import kotlin.jvm.internal.Ref

class TokenSubscriber(private val tokenRef: Ref.ObjectRef<String?>) : ErrorObserver<Any>() {

    override fun onNext(`object`: Any) {
        // Any other response type throws ClassCastException here.
        val model = `object` as TokenModel
        val data = model.data
        if (data != null) {
            tokenRef.element = data.token

            // 将token存到preference
            ErrorLogger.putString(PrefsHelper.preferences, "token", data.token)
        }
    }

    override fun onFailure(code: Int, msid: Int, message: String?) {}

}
