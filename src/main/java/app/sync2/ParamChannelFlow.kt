/*
 * Turns submitted params into results with no de-duplication: each param, even a repeat, cancels
 * the running transform and starts a new one. output merges these results with whatever the reload
 * channel holds, and flow returns that same merged stream.
 */
package app.sync2

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
abstract class ParamChannelFlow<P, R> {
    private val paramsChannel = MutableSharedFlow<P>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * transformLatest cancels the previous inner flow as soon as a newer param arrives.
     */
    private val transformed = paramsChannel.transformLatest { params ->
        emitAll(transform(params))
    }
    private val reloadChannel = MutableSharedFlow<R>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val reloads: Flow<R> = reloadChannel

    // Transformed results merged with anything pushed to the reload channel
    val output = merge(transformed, reloads)


    protected abstract fun transform(params: P): Flow<R>

    fun submit(params: P) {
        paramsChannel.tryEmit(params)
    }

    operator fun invoke(params: P) = submit(params)

    val flow: Flow<R> get() = output
}
