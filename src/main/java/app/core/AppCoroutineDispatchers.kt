/*
 * Bundles the default, IO and main coroutine dispatchers into one value.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher

data class AppCoroutineDispatchers(
    val default: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val main: CoroutineDispatcher
)
