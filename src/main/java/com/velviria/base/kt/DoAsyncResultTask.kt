/*
 * Wraps a task as a function that returns its result; on failure, the optional handler sees the
 * throwable, which is then rethrown to the caller.
 */
package com.velviria.base.kt

import app.util.TypeHolder

/*
 * 异步任务
 */

internal class DoAsyncResultTask<T>(private val task: (TypeHolder<T>?) -> T, val context: TypeHolder<T>? = null, val exceptionHandler: ((Throwable) -> Unit)? = null) : () -> T {
    override fun invoke(): T {
        try {
            return task(context)
        } catch (e: Throwable) {
            handleException(e)
        }
    }

    /**
     * Returns Nothing, so the catch branch in invoke type-checks without a return value.
     */
    private fun handleException(throwable: Throwable): Nothing {
        exceptionHandler?.invoke(throwable)
        throw throwable
    }
}
