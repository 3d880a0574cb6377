/*
 * Both fields are created once from Looper.getMainLooper() when the object is first accessed.
 */
package app.util

import android.os.Handler
import android.os.Looper

/**
 * 主线程的 Handler 与线程
 */
object MainThread {
    val mainHandler = Handler(Looper.getMainLooper())
    val mainThread: Thread = Looper.getMainLooper().thread
}
