/*
 * Wraps an operation's state: loading, none, success with data, failure with a throwable, or error
 * with a message.
 */
package com.quadedor.apps.timesheet.base

sealed class Resource<out T: Any?> {
    data object Loading : Resource<Nothing>()
    data object None : Resource<Nothing>()
    data class Success<T: Any?>(val data: T, val responseModified: Boolean = true) : Resource<T>() {
        override fun get(): T = data
    }
    data class Failure(val throwable:Throwable): Resource<Nothing>()
    data class Error(val error:String): Resource<Nothing>()

    /**
     * Only Success overrides this, so every other state returns null.
     */
    open fun get(): T? = null
}
