/*
 * Wraps one suspending produce call: collect and invoke return its result directly, while toFlow
 * emits it once when collected.
 */
package app.sync2

import kotlinx.coroutines.flow.flow

abstract class SuspendProducer<P, R> {

    suspend fun collect(params: P): R = produce(params)

    suspend operator fun invoke(params: P): R = produce(params)

    protected abstract suspend fun produce(params: P): R

    fun toFlow(params: P) = flow {
        emit(produce(params))
    }
}
