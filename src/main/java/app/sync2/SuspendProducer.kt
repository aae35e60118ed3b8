package app.sync2

import kotlinx.coroutines.flow.flow

abstract class SuspendProducer {

    suspend fun collect(params: Any?): Any? = produce(params)

    protected abstract suspend fun produce(params: Any?): Any?

    fun toFlow(params: Any?) = flow {
        // The flow is cold, so produce runs again for each collector.
        emit(produce(params))
    }
}
