/*
 * Refreshes the tag selection by forwarding the request parameters to TagRepository.setSelection
 * on the IO dispatcher, as the fetch step of a SyncInvoker with no result value.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TagRepository
import app.model.ListSelectionState
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

class FetchTagsUseCase(
    private val applicationContext: Context,
    private val tagRepository: TagRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<FetchTagsUseCase.Params, Unit>(applicationContext) {
    data class Params(
        val teamId: String?,
        val userId: String?,
        val activatedTeams: Boolean?,
        val search: String?,
        val status: String?,
        val selection: ListSelectionState
    )

    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            // activatedTeams is sent as tombstoned and teamId as datasetId; null values reach the
            // repository as they are.
            tagRepository.setSelection(
                userId = params.userId,
                tombstoned = params.activatedTeams,
                datasetId = params.teamId,
                term = params.search,
                status = params.status,
                selection = params.selection
            )
        }
    }
}
