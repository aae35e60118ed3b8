/*
 * Maps submitted params to results: each new distinct param cancels the running transform and
 * starts a fresh one, and consecutive equal results are dropped. submit and invoke both feed
 * params, and flow returns output.
 */
package app.sync2

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
abstract class ChannelFlow<P, R> {
    /**
     * Replays the latest param to late collectors; when the buffer is full the oldest value is
     * dropped, so tryEmit never has to wait.
     */
    private val paramsChannel = MutableSharedFlow<P>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Re-runs the transformation only when the submitted params change
    val output = paramsChannel.distinctUntilChanged().transformLatest { params ->
        emitAll(transform(params))
    }.distinctUntilChanged()


    protected abstract fun transform(params: P): Flow<R>

    fun submit(params: P) {
        paramsChannel.tryEmit(params)
    }

    operator fun invoke(params: P) = submit(params)

    val flow: Flow<R> get() = output
}
