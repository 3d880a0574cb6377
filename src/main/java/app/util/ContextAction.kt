/*
 * Runnable that calls the stored block with the stored context.
 */
package app.util

import android.content.Context

class ContextAction(private val context: Context, private val block: (Context) -> Unit) : Runnable {

    override fun run() {
        block(context)
    }
}
