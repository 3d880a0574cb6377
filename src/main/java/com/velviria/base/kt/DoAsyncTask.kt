/*
 * Runs a task and discards its result; a thrown exception is passed to the optional handler and is
 * not rethrown, so without a handler it is dropped.
 */
package com.velviria.base.kt

import app.util.TypeHolder

internal class DoAsyncTask<T>(private val task: (TypeHolder<T>?) -> T, val context: TypeHolder<T>? = null, val exceptionHandler: ((Throwable) -> Unit)? = null) : () -> Unit {
    override fun invoke() {
        try {
            task(context)
        } catch (e: Throwable) {
            handleException(e)
        }
    }

    private fun handleException(throwable: Throwable) {
        exceptionHandler?.invoke(throwable)
    }
}
