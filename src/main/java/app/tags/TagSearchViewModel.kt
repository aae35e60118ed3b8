/*
 * Drives a paged tag picker by merging auth state, a team query, free search text and a list of
 * selected tags into uiState. Each uiState emission is turned into TagListParams and passed to the
 * paging use case, whose flow is exposed as pagedTags. loadTagsByIds writes into tagsState, and
 * that change passes through uiState again, so selected tags feed the ordering of the next paged
 * query.
 */
package app.tags

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.core.defaultPagingConfig as pagingConfig
import app.filters.TagListParams
import app.filters.TagParams
import app.model2.Tag2
import tag.TagSearchData
import app.ui.BaseViewModel
import app.usecase.TagLoadUseCase
import app.usecase2.TagListItemFlowUseCase
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TagSearchViewModel(
    private val accountService: AuthRepository,
    private val observeTagsPaged: TagListItemFlowUseCase,
    private val getTags: TagLoadUseCase

) : BaseViewModel(AppBarType.Up) {

    private val activeQuery = MutableStateFlow<String?>(null)
    private val searchText = MutableStateFlow<String?>(null)
    val tagsState = MutableStateFlow<Resource<List<Tag2>>>(Resource.Loading)

    /**
     * All three MutableStateFlows have initial values, so the first emission here waits only for
     * the auth flow.
     */
    val uiState: StateFlow<Resource<TagSearchData>> = combine(
        accountService.getAuthStateFlow(),
        activeQuery,
        searchText,
        tagsState
    ) {
        auth: AuthState<Nothing>,
        query: String?,
        text: String?,
        tags: Resource<List<Tag2>> ->
        Resource.Success(
            TagSearchData(
                profile = auth.currentProfile(),
                query = query,
                searchInput = text,
                selectedTagIds = tags.get()?.map { it.tag.id }?.toSet()
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so collectors that resubscribe get the cached
     * pages back without a reload.
     */
    val pagedTags = observeTagsPaged.flow.cachedIn(viewModelScope)

    init {
        // Re-run the paged tag query whenever the combined state changes
        viewModelScope.launch {
            // Any change to auth, query, text or selected tags re-runs the paged query.
            uiState.collect { applyTagRequest(it) }
        }
    }

    private fun applyTagRequest(resources: Resource<TagSearchData>){
       if(resources is Resource.Success){
           val data = resources.get()
           val user = data.profile?.user
           val teams = data.profile?.activatedTeams
           val params = TagListParams(
                pagingConfig = pagingConfig(),
                search = data.searchInput,
                userId = user,
                activatedTeams = teams,
                teamId = data.query,
                status = "all",
                orderByIds = data.selectedTagIds
           )
           observeTagsPaged(params)
       }
    }

    fun onSearchQueryChanged(query: String?) {
        viewModelScope.launch {
            // StateFlow ignores a value equal to its current one, so emitting the same query again
            // does not re-run the tag request.
            activeQuery.emit(query)
        }
    }

    fun onSearchTextChanged(text: String?) {
        viewModelScope.launch {
            searchText.emit(text)
        }
    }

    fun loadTagsByIds(tagIds: Set<String>) {
        viewModelScope.launch {
            // Returns until uiState is Success, which makes the !! below non-throwing.
            if (uiState.value !is Resource.Success) return@launch
            val data = uiState.value.get()!!

            val tags = getTags.collect(
                TagParams(
                    tagIds = tagIds,
                    teamId = data.query,
                    userId = data.profile?.user,
                    activatedTeams = data.profile?.activatedTeams
                )
            )

            // For example, loading IDs {a, b} sets selectedTagIds to {a, b} in uiState, which
            // triggers applyTagRequest with orderByIds {a, b}.
            tagsState.emit(Resource.Success(tags))
        }

    }

    override fun onEvent(event: UiEvent) {
        // Opening and closing search only switches the top bar type; text changes update
        // searchText, and any other event is ignored.
        when(event){
            is UiEvent.CloseSearch ->{
                setTopBarType(AppBarType.Up)
            }
            is UiEvent.OpenSearch -> {
                setTopBarType(AppBarType.Search)
            }
            is UiEvent.SearchChanged -> {
                onSearchTextChanged(event.search)
            }

            else -> {}
        }
    }
}
