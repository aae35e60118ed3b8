package app.sync2

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

/**
 * An observing use case: `useCase(params)` hands in the latest params, [flow] emits what [buildFlow] makes of
 * them, restarting on each new params.
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class FlowUseCase<P, R> {
    private val paramState = MutableSharedFlow<P>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val flow: Flow<R> = paramState.distinctUntilChanged().flatMapLatest { buildFlow(it) }

    operator fun invoke(params: P) {
        paramState.tryEmit(params)
    }

    protected abstract fun buildFlow(params: P): Flow<R>
}
