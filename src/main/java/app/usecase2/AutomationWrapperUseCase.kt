/*
 * Builds a Paging 3 Pager from the paging config carried in params. It runs every loaded
 * automation item through the mapper, then overwrites the selectable, editable and clickable flags
 * by comparing the item's user with params.userId. The paging and mapping work above flowOn runs
 * on Dispatchers.IO.
 */
package app.usecase2

import app.mapper.AutomationListItemMapper
import app.data.repository.AutomationRepository
import app.filters.AutomationListParams
import app.sync2.ScopedFlowUseCase
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import com.quadedor.apps.timesheet.data.dtos.AutomationListItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** Paged automation flow, mapped to [AutomationListItemDto] with its user flags set. */
class AutomationWrapperUseCase(
    private val automationRepository: AutomationRepository,
    private val automationWrapperMapper: AutomationListItemMapper,
) : ScopedFlowUseCase<AutomationListParams, PagingData<AutomationListItemDto>>() {

    /**
     * Pager calls pagingSourceFactory again after each invalidation, so every refresh gets a fresh
     * repository paging source.
     */
    override fun execute(
        params: AutomationListParams,
    ): Flow<PagingData<AutomationListItemDto>> =
        Pager(
            config = params.pagingConfig,
            pagingSourceFactory = { automationRepository.pagingSource(params) },
        ).flow
            .map { pagingData ->
                pagingData.map { item ->
                    val wrapper = automationWrapperMapper.map(item)
                    // All three flags hold for the current user's automations and for those without a user.
                    val isCurrentUser = item.automation.user == params.userId ||
                        item.automation.user.isNullOrEmpty()
                    val isOtherUser = item.automation.user == params.userId ||
                        item.automation.user.isNullOrEmpty()
                    val isPublicUser = item.automation.user == params.userId ||
                        item.automation.user.isNullOrEmpty()
                    // Example: with params.userId "u1", an item whose user is "u1", null or ""
                    // gets all three flags true, while an item owned by "u2" gets all three false.
                    wrapper.copy(
                        selectable = isCurrentUser,
                        editable = isOtherUser,
                        clickable = isPublicUser,
                    )
                }
            }
            .flowOn(Dispatchers.IO)
}
