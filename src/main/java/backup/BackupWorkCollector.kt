/*
 * For each backup WorkInfo in list order, the running flag from its progress, or false if absent,
 * is emitted to backupRunningState.
 */
package backup

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector

internal class BackupWorkCollector(
    private val viewModel: BackupViewModel,
) : FlowCollector<List<WorkInfo>> {

    override suspend fun emit(value: List<WorkInfo>) {
        collectWorkInfos(value)
    }

    suspend fun collectWorkInfos(workInfos: List<WorkInfo>) {
        workInfos.map { workInfo ->
            val isRunning = workInfo.progress.getBoolean(
                "BackupWorkRunning",
                false
            )
            viewModel.backupRunningState.emit(isRunning)
        }
    }
}
