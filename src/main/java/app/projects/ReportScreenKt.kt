/*
 * Shows a screen for editing a project list filter. The route gets a Hilt-provided view model, and
 * the screen renders that view model's UI state, held as a Resource, as a loading indicator, the
 * filter form or an error view. Saving calls the view model's saveAndClose. The screen forwards
 * PopBackStack events from the view model's event flow to its caller, and the back button sends
 * the same event directly.
 */
package app.projects

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.attachment.RadioGroup
import app.attachment.RadioOption
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.projectlist.SaveProjectFilterViewModel
import app.projects.state.ProjectListFilterFormState
import app.theme.dividerColor
import app.ui.AppScaffold
import app.ui.showError as ErrorView
import app.ui.LoadingIndicator as LoadingView
import app.ui.NavigationBarSpacer as SystemBarSpacer
import app.ui.collectAsStateWithLifecycle
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import form.ChoiceState

@Composable
fun ReportScreen(
    viewModel: SaveProjectFilterViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The constant key starts this collector once when the screen enters composition and keeps it
    // running across recompositions; it is cancelled when the screen leaves composition.
    LaunchedEffect(
        key1 = true,
    ) {
        // Only PopBackStack is passed on to the caller; any other event from the flow is ignored
        // here.
        viewModel.eventFlow.collect { event ->
            if (event == UiEvent.PopBackStack) {
                onEvent(UiEvent.PopBackStack)
            }
        }
    }
    val title = stringResource(ResourceIds.filterTitle)
    val actions = ActionSet(
        listOf(
            ActionItem(
                label = ResourceIds.save,
                icon = AppIcons.save,
                onClick = { viewModel.saveAndClose() },
            ),
        ),
    )
    val onBackClick: () -> Unit = { onEvent(UiEvent.PopBackStack) }
    AppScaffold(
        title = title,
        onBackClick = onBackClick,
        actions = actions,
    ) {
        // Any Resource case other than Loading or Success shows the error view.
        when (state) {
            is Resource.Loading -> LoadingView(
                Modifier.fillMaxWidth().fillMaxHeight(),
            )
            is Resource.Success -> ProjectListFilterForm(
                form = state.get()!!,
            )
            else -> ErrorView(
                Modifier.fillMaxWidth().fillMaxHeight(),
                stringResource(ResourceIds.loadError),
            )
        }
    }
}

@Composable
fun ReportRoute(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so the same view
    // model is reused across recompositions.
    val viewModel: SaveProjectFilterViewModel = hiltViewModel()

    ReportScreen(
        viewModel = viewModel,
        onEvent = onEvent,
    )
}

@Composable
fun ProjectListFilterForm(
    form: ProjectListFilterFormState,
) {
    // The vertical scroll keeps both radio groups reachable when the screen is too short to show
    // them all.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = 8.dp),
    ) {
        // Form fields are looked up by their key
        RadioGroup(
            ResourceIds.status,
            form.fields.first { it.key == "status" } as ChoiceState,
            listOf(
                RadioOption(ResourceIds.statusActive, "active"),
                RadioOption(ResourceIds.statusArchived, "archived"),
                RadioOption(ResourceIds.statusAll, "all"),
            ),
        )
        Divider(color = MaterialTheme.colors.dividerColor)
        // As with status, a missing "sort" key makes first throw, and a field that is not a
        // ChoiceState fails the cast.
        RadioGroup(
            ResourceIds.sort,
            form.fields.first { it.key == "sort" } as ChoiceState,
            listOf(
                RadioOption(ResourceIds.sortAlpha, "alpha"),
                RadioOption(ResourceIds.sortClient, "client"),
                RadioOption(ResourceIds.sortTotal, "total"),
                RadioOption(ResourceIds.sortUsage, "usage"),
            ),
        )
        SystemBarSpacer()
    }
}
