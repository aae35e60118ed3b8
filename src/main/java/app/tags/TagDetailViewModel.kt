/*
 * Shows one tag's detail by combining the signed-in profile with user settings into profileState
 * and re-requesting the tag and its statistics each time that combined value changes. The route's
 * tagId comes from saved state, and each Success of profileState builds params for two use cases
 * whose flows back tagState and statisticsState. Every exposed flow starts as Resource.Loading,
 * and deleteSelectedTag works only once both profile and tag have loaded.
 */
package app.tags

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.TagsDestination
import app.destinations.TagsShowDestination
import app.filters.TagParams
import app.filters.TaskListParams
import app.model2.Tag2
import tag.TagDetailData
import app.ui.BaseScreenViewModel
import app.usecase.LoadTagUseCase
import app.usecase2.FilteredProjectStatisticUseCase
import app.usecase2.TagListUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatistic
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TagDetailViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeTag: TagListUseCase,
    private val deleteTag: LoadTagUseCase,
    private val observeStatisticsTagProject: FilteredProjectStatisticUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    /**
     * combine emits only after both the auth flow and the settings flow have emitted at least
     * once, so this stays Loading until then. WhileSubscribed(5000) keeps the upstream running for
     * five seconds after the last collector leaves.
     */
    val profileState: StateFlow<Resource<TagDetailData>> = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow
    ) { auth, settings ->
        Resource.Success(TagDetailData(profile = auth.currentProfile(), profileSettings = settings))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * A tag flow emission is wrapped by initResource with "tag_not_found" as its argument, and the
     * Resource it produces is exposed here.
     */
    val tagState: StateFlow<Resource<Tag2>> =
        observeTag.flow.initResource("tag_not_found").stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            Resource.Loading
        )
    val statisticsState: StateFlow<Resource<ProjectStatistic>> =
        observeStatisticsTagProject.flow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            Resource.Loading
        )


    init {
        // tagId is read once here, so every later reload and the delete request refer to the same
        // tag.
        val arg = TagsShowDestination.argsFrom(savedStateHandle)
        val tagId = arg.tagId
        // This is called with Unit before collection starts, because profileState combines this
        // use case's flow and produces no value until that flow emits.
        observeUserSettings(Unit)
        // Reload tag and statistics whenever profile or settings change
        viewModelScope.launch {
            // Collecting in viewModelScope gives profileState a subscriber for the ViewModel's
            // lifetime, so its sharing stays active even when no UI collector is present.
            profileState.collect { updateTagAndStatistics(it, tagId) }
        }
    }

    private fun updateTagAndStatistics(resources: Resource<TagDetailData>, tagId: String) {
        // Loading and error states are ignored, so the tag and statistics keep their previous
        // params until a profile arrives.
        if (resources is Resource.Success) {
            val data = resources.get()
            val user = data.profile?.user
            val teams = data.profile?.activatedTeams

            val tagParams = TagParams(
                tagId = tagId,
                userId = user,
                activatedTeams = teams,
            )
            observeTag(tagParams)
            // Statistics are scoped by tag alone; projectId is left null.
            val statisticParams = TaskListParams(
                projectId = null,
                userId = user,
                activatedTeams = teams,
                tagId = tagId,
            )
            observeStatisticsTagProject(statisticParams)
        }
    }

    fun deleteSelectedTag() {
        // This guard ensures both get() calls below return values, so the !! operators cannot
        // throw; if either resource is not Success, nothing happens.
        if (profileState.value !is Resource.Success || tagState.value !is Resource.Success) return
        val data = profileState.value.get()!!
        val tag = tagState.value.get()!!
        viewModelScope.launch {
            // Unlike the load params, these include the tag's teamId, taken from the loaded tag.
            val tagParams = TagParams(
                tagId = tag.tag.id,
                teamId = tag.tag.teamId,
                userId = data.profile?.user,
                activatedTeams = data.profile?.activatedTeams,
            )
            // Each status the use case emits goes to handleInvokeStatus together with a navigation
            // event to TagsDestination.
            deleteTag(tagParams).collect { status ->
                handleInvokeStatus(status, UiEvent.Navigate(TagsDestination.asDestination()))
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

}
