package workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * Builds the app's workers that need dependencies from the object graph, keyed by worker class name.
 * Any other worker gets null here, so WorkManager's default factory builds it from its (Context,
 * WorkerParameters) constructor.
 */
class AppWorkerFactory(
    private val workers: Map<String, (Context, WorkerParameters) -> ListenableWorker>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = workers[workerClassName]?.invoke(appContext, workerParameters)
}
