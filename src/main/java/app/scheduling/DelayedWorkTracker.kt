/*
 * Delays launching work for each StartToken by a fixed time, 90 minutes unless another delay is
 * passed in, and lets a pending launch be cancelled. A map guarded by a single lock keeps at most
 * one pending runnable per token. schedule replaces that runnable, and cancel removes it before
 * unscheduling it.
 */
package app.scheduling

import execution.RunnableScheduler
import work.StartToken
import work.WorkLauncher
import java.util.concurrent.TimeUnit

class DelayedWorkTracker @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock: Any = Any()

    private val pendingRunnables: MutableMap<StartToken, Runnable> =
        LinkedHashMap<StartToken, Runnable>()

    fun cancel(token: StartToken) {
        // A token with no pending runnable returns early, so cancelling twice, or after the work
        // has been launched, does nothing.
        val runnable: Runnable = synchronized(lock = lock) { this.pendingRunnables.remove(token) }
            ?: return

        this.runnableScheduler.cancel(runnable = runnable)
    }

    fun schedule(token: StartToken) {
        val runnable: Runnable = Runnable {
            this.launcher.launch(token, 3)
        }

        // put returns the runnable it replaces, so scheduling the same token twice cancels the
        // first launch and keeps only the newest.
        val previous: Runnable? = synchronized(lock = lock) { this.pendingRunnables.put(token, runnable) }
        if (previous != null) {
            this.runnableScheduler.cancel(runnable = previous)
        }
        this.runnableScheduler.scheduleWithDelay(delayMillis = this.delayMillis, runnable = runnable)
    }
}
