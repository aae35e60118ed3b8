/*
 * Shows one project's detail screen. ProjectDetailRoute gets a TagDetailViewModel from Hilt, and
 * ProjectDetailScreen collects its profile, tag and statistics flows and forwards its event flow
 * to onEvent. The resources are unwrapped in order: the profile must succeed before the tag is
 * examined, and the tag must succeed before the body renders. The statistics resource is only
 * examined inside the statistics card. Deletion goes back to the view model through the onDelete
 * lambda.
 */
package app.profileform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import tag.TagDetailData
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowPolicy
import app.destinations.TagsEditDestination
import app.model2.Tag2
import app.statistics.ui.ProjectStatisticChart
import app.statistics.ui.ProjectStatisticsSection
import app.tags.TagDetailViewModel
import app.ui.AppScreens
import com.quadedor.apps.timesheet.R
import app.ui.MessageBar
import app.ui.NavigationBarSpacer
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import app.ui.card.TitleCard
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatistic

/**
 * Chooses the view from the tag resource: a full-size header while loading, the body on success,
 * and a message bar on error. Any other Resource subtype draws nothing.
 */
@Composable
fun ProjectDetailState(
    stateResource: TagDetailData,
    dataStateResource: Resource<Tag2>,
    projectStatisticResource: Resource<ProjectStatistic>,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    when (dataStateResource) {
        is Resource.Loading -> showHeader(Modifier.fillMaxSize())
        is Resource.Success -> {
            val wrapper = dataStateResource.get()
            ProjectDetailBody(stateResource, wrapper, projectStatisticResource, onDelete, onEvent)
        }

        is Resource.Error -> MessageBar(message = stringResource(R.string.error_message), onEvent = onEvent)
        else -> {}
    }
}

/**
 * Renders the screen for an already loaded tag. Statistics are handled separately inside the card,
 * so the title and menu show even while statistics load or after they fail.
 */
@Composable
fun ProjectDetailBody(
    stateResource: TagDetailData,
    wrapper: Tag2,
    projectStatisticResource: Resource<ProjectStatistic>,
    onDelete: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Build menu state
    val menuState = remember(wrapper) {
        // The remember is keyed on the wrapper, so a different wrapper passed later rebuilds the
        // actions.
        derivedStateOf {
            // The two actions exclude each other by the archived flag. A non-archived tag shows
            // only Edit, which navigates to the edit route for the tag's id. An archived tag shows
            // only Delete, which is always in the overflow menu and flagged needsConfirmation.
            ActionSet(
                listOf(
                    ActionItem(
                        nameRes = R.string.action_edit,
                        icon = R.drawable.ic_edit,
                        hidden = wrapper.tag.archived,
                        doAction = {
                            onEvent(
                                UiEvent.Navigate(
                                    TagsEditDestination.createRoute(wrapper.tag.id),
                                )
                            )
                        }
                    ),
                    ActionItem(
                        nameRes = R.string.action_delete,
                        icon = R.drawable.ic_delete,
                        overflowMode = OverflowPolicy.ALWAYS_OVERFLOW,
                        hidden = wrapper.tag.archived.not(),
                        needsConfirmation = true,
                        confirmationTitle = R.string.action_delete,
                        confirmationText = R.string.delete_confirmation_text,
                        doAction = { onDelete() }
                    ),
                )
            )
        }
    }


    // Up navigation is sent as a PopBackStack event through onEvent, so the caller decides how to
    // pop.
    AppScreens.upScreen(
        title = wrapper.tag.name,
        elevation = 0.dp,
        menuState = menuState.value,
        onUpPressed = { onEvent(UiEvent.PopBackStack) },
    ) { innerPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 8.dp, bottom = 8.dp)
        ) {
            TitleCard(title = stringResource(R.string.statistics)) {
                // Loading shows a 200 dp header that matches the chart's height, so the card keeps
                // its size. On Error or any other state the card stays empty.
                when (projectStatisticResource) {
                    is Resource.Loading -> showHeader(
                        Modifier
                            .fillMaxWidth()
                            .height(200.dp)
                    )

                    is Resource.Success -> {
                        ProjectStatisticChart(
                            Modifier
                                .height(200.dp)
                                .fillMaxWidth()
                                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                            projectStatisticResource.get(),
                            stateResource.profileSettings
                        )

                        // Reads the same ProjectStatistic and profile settings as the chart above
                        // it.
                        ProjectStatisticsSection(
                            statistic = projectStatisticResource.get(),
                            userSettings = stateResource.profileSettings,
                            onEvent = onEvent
                        )
                    }

                    else -> {}
                }
            }

            // Placed last inside the scrolling column, so it scrolls with the content.
            NavigationBarSpacer()
        }
    }
}


@Composable
fun ProjectDetailScreen(
    viewModel: TagDetailViewModel,
    onEvent: (UiEvent) -> Unit
) {
    // The three flows are collected independently, and each recomposition reads the latest value
    // of all three.
    val profileState = collectStateFlowAsState(viewModel.profileState)
    val tagState = collectStateFlowAsState(viewModel.tagState)
    val statisticsState = collectStateFlowAsState(viewModel.statisticsState)
    // Keyed on a constant, so collection starts once when the screen enters composition. It is not
    // restarted by recomposition and is cancelled when the screen leaves.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect {
            onEvent(it)
        }
    }

    val stateResource = profileState.value
    // Only a successful profile leads on. A profile error draws nothing here, unlike a tag error,
    // which shows a message bar.
    when (stateResource) {
        is Resource.Loading -> showHeader(Modifier.fillMaxSize())
        is Resource.Success -> {
            // The !! throws if the successful profile resource holds null.
            ProjectDetailState(
                stateResource.get()!!,
                tagState.value,
                statisticsState.value,
                {
                    // The view model decides which tag is deleted; the body only triggers this
                    // from its Delete action.
                    viewModel.deleteSelectedTag()
                },
                onEvent
            )
        }

        is Resource.Error -> {}
        else -> {}
    }
}

@Composable
fun ProjectDetailRoute(
    onEvent: (UiEvent) -> Unit
) {
    // hiltViewModel() resolves the view model scoped to the current ViewModelStoreOwner.
    ProjectDetailScreen(hiltViewModel(), onEvent)
}
