package app.sync2

import java.util.concurrent.TimeUnit

abstract class SuspendTask {

    /**
     * Failures from doWork reach the caller unchanged.
     */
    suspend fun execute(params: Any?) {
        doWork(params)
    }

    protected abstract suspend fun doWork(params: Any?)

    companion object {
        private val TIMEOUT = TimeUnit.MINUTES.toMillis(0)
    }
}
