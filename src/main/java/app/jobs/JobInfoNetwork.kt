/*
 * Sets the network a scheduled job needs on a JobInfo builder, passing the request through
 * unchanged.
 */
package app.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

fun setRequiredNetwork(builder: JobInfo.Builder, request: NetworkRequest?) {
    builder.setRequiredNetwork(request)
}
