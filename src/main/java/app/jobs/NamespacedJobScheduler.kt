/*
 * Scopes a JobScheduler to the fixed androidx.work.systemjobscheduler namespace, so its calls see
 * only jobs there.
 */
package app.jobs

import android.app.job.JobScheduler

internal object NamespacedJobScheduler {
    fun namespacedScheduler(jobScheduler: JobScheduler): JobScheduler {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
