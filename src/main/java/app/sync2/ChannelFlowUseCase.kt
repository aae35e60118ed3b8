package app.sync2

import kotlinx.coroutines.flow.Flow

/** A [FlowUseCase] whose flow is made by [execute]. */
abstract class ChannelFlowUseCase<P, R> : FlowUseCase<P, R>() {
    final override fun buildFlow(params: P): Flow<R> = execute(params)

    protected abstract fun execute(params: P): Flow<R>
}
