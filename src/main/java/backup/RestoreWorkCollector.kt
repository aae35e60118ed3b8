/*
 * Logs each restore WorkInfo and passes its success flag, then its running flag, into the view
 * model's flows.
 */
package backup

import androidx.work.WorkInfo
import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class RestoreWorkCollector(
    private val viewModel: BackupViewModel,
) : FlowCollector<List<WorkInfo>> {

    override suspend fun emit(value: List<WorkInfo>) {
        collectRestoreWorkInfos(value)
    }

    suspend fun collectRestoreWorkInfos(workInfos: List<WorkInfo>) {
        workInfos.map { workInfo ->
            Logger.log("WorkInfo: $workInfo")
            val restoreSuccessful =
                workInfo.progress.getBoolean(
                    "RestoreWorkSuccess",
                    false,
                )
            // Both keys read false when absent, and because the result is emitted first, a
            // collector of restoreResults hears the outcome before restoreEvents hears the running
            // flag.
            viewModel.restoreResults.emit(restoreSuccessful)


            val restoreRunning =
                workInfo.progress.getBoolean(
                    "RestoreWorkRunning",
                    false,
                )

            viewModel.restoreEvents.emit(restoreRunning)
        }
    }
}
