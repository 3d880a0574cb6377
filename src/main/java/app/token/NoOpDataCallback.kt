/*
 * Single shared OnlineDataCallback instance whose onFinish ignores completion.
 */
package app.token

import oms.mmc.tools.OnlineData

object NoOpDataCallback : OnlineData.OnlineDataCallback {
    override fun onFinish() {}
}
