/*
 * Reads every job still pending for the calling app from the given JobScheduler.
 */
package app.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler

internal object JobQueries {
    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> {
        return jobScheduler.allPendingJobs
    }
}
