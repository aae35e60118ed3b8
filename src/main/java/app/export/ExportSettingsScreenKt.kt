package app.export

import app.di.component.ResourceIds
import app.preference.dialog.PermissionPreference
import app.preference.dialog.SettingsGroup
import app.prefs.PreferenceValue
import app.timesheet.export.SettingsViewModel
import app.ui.NavigationBarSpacer
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import app.ui.upScreen
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

/**
 * This is the entry point for navigation. It obtains the view model through Hilt and hands all
 * drawing to ExportSettingsContent.
 */
@Composable
fun ExportSettingsScreen(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner. The same
    // SettingsViewModel is therefore kept across recompositions of this screen instead of being
    // recreated.
    val viewModel = hiltViewModel<SettingsViewModel>()
    // The content takes the view model and the event callback as parameters, so it can be driven
    // by any SettingsViewModel instance passed in.
    ExportSettingsContent(viewModel, onEvent)
}

/**
 * Ein Schalter pro Export-Feld, nach Bereichen gruppiert.
 */
@Composable
fun ExportSettingsContent(
    viewModel: SettingsViewModel,
    onEvent: (UiEvent) -> Unit
) {
    // The state is collected from the view model's StateFlow. Each new emission recomposes this
    // body, so a toggled switch shows its new value once the view model publishes updated
    // settings.
    val settingsState by viewModel.settingsState.collectStateFlowAsState()

    // Leaving the screen is not handled here. The up button only sends PopBackStack through
    // onEvent, and the caller performs the navigation.
    upScreen(
        text = stringResource(ResourceIds.export_settings_title),
        onClickDown = { onEvent(UiEvent.PopBackStack) }
    ) {

        // Only Loading and Success draw anything. Any other state leaves the screen body empty
        // under the title bar, with no switches and no message.
        when (settingsState) {

            is Resource.Loading -> {
                // While loading, only the header is shown and no switch exists yet. This means no
                // changeValue call can be made before the stored settings have arrived.
                showHeader(Modifier.fillMaxWidth())
            }

            is Resource.Success -> {
                // settingsState is a delegated property, so the `is` checks in the `when` cannot
                // smart-cast it. The value is read through get() instead, and `!!` makes this
                // branch throw if a Success ever carries null data.
                val settings = settingsState.get()!!.settings

                // The full list has one switch per export field, more than fits on one screen, so
                // the column scrolls. rememberScrollState keeps the scroll position across
                // recompositions.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                ) {
                    // Each switch pairs a current value read from settings with the
                    // PreferenceValue key that is written back through changeValue. Both must name
                    // the same export field. If they differ, the switch would show one setting and
                    // change another. The order of calls is the on-screen order.
                    SettingsGroup(text = ActionItem.general()) {
                        PermissionPreference(
                            permission = settings.exportFieldNumber,
                            field = PreferenceValue.exportFieldNumber,
                            action = ActionItem.number(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldDate,
                            field = PreferenceValue.exportFieldDate,
                            action = ActionItem.date(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldStartTime,
                            field = PreferenceValue.exportFieldStartTime,
                            action = ActionItem.startTime(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldEndTime,
                            field = PreferenceValue.exportFieldEndTime,
                            action = ActionItem.endTime(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldDuration,
                            field = PreferenceValue.exportFieldDuration,
                            action = ActionItem.duration(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldDurationRel,
                            field = PreferenceValue.exportFieldDurationRel,
                            action = ActionItem.durationRel(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldSalary,
                            field = PreferenceValue.exportFieldSalary,
                            action = ActionItem.salary(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldSalaryRel,
                            field = PreferenceValue.exportFieldSalaryRel,
                            action = ActionItem.salaryRel(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldTaskDescription,
                            field = PreferenceValue.exportFieldTaskDescription,
                            action = ActionItem.taskDescription(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldLocation,
                            field = PreferenceValue.exportFieldLocation,
                            action = ActionItem.location(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldFeeling,
                            field = PreferenceValue.exportFieldFeeling,
                            action = ActionItem.feeling(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldBillable,
                            field = PreferenceValue.exportFieldBillable,
                            action = ActionItem.billable(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldBilled,
                            field = PreferenceValue.exportFieldBilled,
                            action = ActionItem.billed(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldPaid,
                            field = PreferenceValue.exportFieldPaid,
                            action = ActionItem.paid(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldType,
                            field = PreferenceValue.exportFieldType,
                            action = ActionItem.type(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    // A divider sits only between two groups, never before the first or after the
                    // last. A new group needs one divider above it.
                    Divider()
                    // Mileage fields are grouped separately from the general entry fields, but
                    // they are wired the same way: value, key and label all come from the matching
                    // mileage name.
                    SettingsGroup(text = ActionItem.mileage()) {
                        PermissionPreference(
                            permission = settings.exportFieldMileageOrigin,
                            field = PreferenceValue.exportFieldMileageOrigin,
                            action = ActionItem.mileageOrigin(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldMileageDestination,
                            field = PreferenceValue.exportFieldMileageDestination,
                            action = ActionItem.mileageDestination(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldMileageDistance,
                            field = PreferenceValue.exportFieldMileageDistance,
                            action = ActionItem.mileageDistance(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    SettingsGroup(text = ActionItem.callSection()) {
                        PermissionPreference(
                            permission = settings.exportFieldCall,
                            field = PreferenceValue.exportFieldCall,
                            action = ActionItem.call(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The project name, employer, description and salary switches are independent
                    // of the general salary switches above. Each one writes its own
                    // PreferenceValue key.
                    SettingsGroup(text = ActionItem.project()) {
                        PermissionPreference(
                            permission = settings.exportFieldProjectName,
                            field = PreferenceValue.exportFieldProjectName,
                            action = ActionItem.projectName(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldProjectEmployer,
                            field = PreferenceValue.exportFieldProjectEmployer,
                            action = ActionItem.projectEmployer(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldProjectDescription,
                            field = PreferenceValue.exportFieldProjectDescription,
                            action = ActionItem.projectDescription(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldProjectSalary,
                            field = PreferenceValue.exportFieldProjectSalary,
                            action = ActionItem.projectSalary(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    SettingsGroup(text = ActionItem.breaksSection()) {
                        PermissionPreference(
                            permission = settings.exportFieldBreaks,
                            field = PreferenceValue.exportFieldBreaks,
                            action = ActionItem.breaks(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    SettingsGroup(text = ActionItem.expensesSection()) {
                        PermissionPreference(
                            permission = settings.exportFieldExpenses,
                            field = PreferenceValue.exportFieldExpenses,
                            action = ActionItem.expenses(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldExpensesDesc,
                            field = PreferenceValue.exportFieldExpensesDesc,
                            action = ActionItem.expensesDesc(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    SettingsGroup(text = ActionItem.notesSection()) {
                        PermissionPreference(
                            permission = settings.exportFieldNotes,
                            field = PreferenceValue.exportFieldNotes,
                            action = ActionItem.notes(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldImages,
                            field = PreferenceValue.exportFieldImages,
                            action = ActionItem.images(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    SettingsGroup(text = ActionItem.tagsSection()) {
                        PermissionPreference(
                            permission = settings.exportFieldTags,
                            field = PreferenceValue.exportFieldTags,
                            action = ActionItem.tags(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The rate group has four separate switches, one each for title, factor, extra
                    // and enabled. Each one writes only its own key.
                    SettingsGroup(text = ActionItem.rate()) {
                        PermissionPreference(
                            permission = settings.exportFieldRateTitle,
                            field = PreferenceValue.exportFieldRateTitle,
                            action = ActionItem.rateTitle(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldRateFactor,
                            field = PreferenceValue.exportFieldRateFactor,
                            action = ActionItem.rateFactor(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldRateExtra,
                            field = PreferenceValue.exportFieldRateExtra,
                            action = ActionItem.rateExtra(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldRateEnabled,
                            field = PreferenceValue.exportFieldRateEnabled,
                            action = ActionItem.rateEnabled(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    SettingsGroup(text = ActionItem.summationSection()) {
                        PermissionPreference(
                            permission = settings.exportFieldSummation,
                            field = PreferenceValue.exportFieldSummation,
                            action = ActionItem.summation(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The task and project id switches sit in their own group at the end, apart
                    // from the project group above. They use exportFieldTaskId and
                    // exportFieldProjectId as keys.
                    SettingsGroup(text = ActionItem.task()) {
                        PermissionPreference(
                            permission = settings.exportFieldTaskId,
                            field = PreferenceValue.exportFieldTaskId,
                            action = ActionItem.taskId(),
                            onValueChange = viewModel::changeValue
                        )
                        PermissionPreference(
                            permission = settings.exportFieldProjectId,
                            field = PreferenceValue.exportFieldProjectId,
                            action = ActionItem.projectId(),
                            onValueChange = viewModel::changeValue
                        )
                    }
                    // The spacer is the last child of the scrolling column, so it scrolls with the
                    // list and always follows the final group.
                    NavigationBarSpacer()

                }
            }

            else -> {
            }
        }
    }

}
