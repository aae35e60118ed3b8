/*
 * Runs a subclass's suspending doWork for the given params; execute and invoke both return its
 * result unchanged.
 */
package app.sync2

import java.util.concurrent.TimeUnit

abstract class SuspendTask<P, R> {

    suspend fun execute(params: P): R {
        return doWork(params)
    }

    suspend operator fun invoke(params: P): R = execute(params)

    protected abstract suspend fun doWork(params: P): R

    companion object {
        private val TIMEOUT = TimeUnit.MINUTES.toMillis(0)
    }
}
