/*
 * Renders the export settings screen as a scrolling list of on/off switches, one per exportable
 * field, grouped into eleven titled sections. ExportSettingsScreen gets a Hilt-provided
 * SettingsViewModel and hands it to ExportSettingsContent, which observes the view model's
 * settingsState and chooses a body from its Resource state. Each switch reads its current value
 * from the loaded settings object and sends a toggle back through viewModel::changeValue together
 * with its PreferenceValue key. State therefore flows down from the view model and changes flow
 * back up to it. Navigation is not done here: the top bar's down action only emits
 * UiEvent.PopBackStack to the caller's onEvent.
 */
package app.export

import app.di.component.ResourceIds
import app.preference.dialog.SwitchPreference
import app.preference.dialog.PreferenceSection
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
 * Entry point for the navigation graph: it resolves the view model itself, so callers only supply
 * the event sink.
 */
@Composable
fun ExportSettingsScreen(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so
    // recompositions get the same view model back and its loaded settings survive them.
    val viewModel = hiltViewModel<SettingsViewModel>()
    // The content is split out so it takes the view model as a parameter; any SettingsViewModel
    // instance can be passed to ExportSettingsContent directly.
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
    // The by delegate reads the State during composition, so each new value emitted on
    // settingsState recomposes this function and redraws every switch from the fresh settings.
    val settingsState by viewModel.settingsState.collectStateFlowAsState()

    // The screen performs no navigation itself; pressing the top bar's down action only forwards
    // UiEvent.PopBackStack to onEvent, and the caller decides what popping means.
    upScreen(
        text = stringResource(ResourceIds.export_settings_title),
        onClickDown = { onEvent(UiEvent.PopBackStack) }
    ) {

        // Only Loading and Success draw anything; every other Resource subtype falls through to
        // the empty else branch, which leaves the upScreen body blank under the title bar.
        when (settingsState) {

            is Resource.Loading -> {
                // While loading, only a full-width header is drawn and no switches exist yet, so
                // no changeValue calls can happen before settings have arrived.
                showHeader(Modifier.fillMaxWidth())
            }

            is Resource.Success -> {
                // The !! throws if get() returns null even though the state is a Success. settings
                // is read once here, so every switch below in this pass is built from the same
                // snapshot.
                val settings = settingsState.get()!!.settings

                // Thirty-six switches do not fit on one screen, so the whole list scrolls.
                // rememberScrollState keeps the scroll offset across recompositions, which means
                // toggling a switch does not jump back to the top.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                ) {
                    // The general section holds fifteen switches for the core per-entry columns,
                    // from number through type, drawn in the order written here.
                    PreferenceSection(title = ActionItem.general()) {
                        // Each SwitchPreference pairs a settings property with the PreferenceValue
                        // key of the same field. Every switch shares the one
                        // viewModel::changeValue reference, so the two must name the same setting.
                        // Otherwise a switch would show one field while toggling another. To add a
                        // field, copy this block with its own property, key and ActionItem title.
                        SwitchPreference(
                            value = settings.exportFieldNumber,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_NUMBER,
                            title = ActionItem.number(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldDate,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_DATE,
                            title = ActionItem.date(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldStartTime,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_START_TIME,
                            title = ActionItem.startTime(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldEndTime,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_END_TIME,
                            title = ActionItem.endTime(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldDuration,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_DURATION,
                            title = ActionItem.duration(),
                            onValueChanged = viewModel::changeValue
                        )
                        // The relative duration gets its own key and property, separate from the
                        // plain duration above, so the two columns are switched on and off
                        // independently.
                        SwitchPreference(
                            value = settings.exportFieldDurationRel,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_DURATION_REL,
                            title = ActionItem.durationRel(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldSalary,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_SALARY,
                            title = ActionItem.salary(),
                            onValueChanged = viewModel::changeValue
                        )
                        // The relative salary is likewise independent of the plain salary switch;
                        // turning one off leaves the other's stored value untouched.
                        SwitchPreference(
                            value = settings.exportFieldSalaryRel,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_SALARY_REL,
                            title = ActionItem.salaryRel(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldTaskDescription,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_TASK_DESCRIPTION,
                            title = ActionItem.taskDescription(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldLocation,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_LOCATION,
                            title = ActionItem.location(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldFeeling,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_FEELING,
                            title = ActionItem.feeling(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldBillable,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_BILLABLE,
                            title = ActionItem.billable(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldBilled,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_BILLED,
                            title = ActionItem.billed(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldPaid,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_PAID,
                            title = ActionItem.paid(),
                            onValueChanged = viewModel::changeValue
                        )
                        // The displayed value always comes from settings rather than local state,
                        // so a switch shows whatever the view model last emitted for that key.
                        SwitchPreference(
                            value = settings.exportFieldType,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_TYPE,
                            title = ActionItem.type(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    // Ten Dividers sit between the eleven sections, one before each section after
                    // the first and none after the last, so a new section needs a Divider before
                    // it.
                    Divider()
                    // The mileage section groups origin, destination and distance as three
                    // separate switches.
                    PreferenceSection(title = ActionItem.mileage()) {
                        SwitchPreference(
                            value = settings.exportFieldMileageOrigin,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_MILEAGE_ORIGIN,
                            title = ActionItem.mileageOrigin(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldMileageDestination,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_MILEAGE_DESTINATION,
                            title = ActionItem.mileageDestination(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldMileageDistance,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_MILEAGE_DISTANCE,
                            title = ActionItem.mileageDistance(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The call section has a single switch; its section title and switch title
                    // come from two different ActionItem entries.
                    PreferenceSection(title = ActionItem.callSection()) {
                        SwitchPreference(
                            value = settings.exportFieldCall,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_CALL,
                            title = ActionItem.call(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The project section has four switches covering the name, employer,
                    // description and salary of the entry's project.
                    PreferenceSection(title = ActionItem.project()) {
                        SwitchPreference(
                            value = settings.exportFieldProjectName,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_PROJECT_NAME,
                            title = ActionItem.projectName(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldProjectEmployer,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_PROJECT_EMPLOYER,
                            title = ActionItem.projectEmployer(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldProjectDescription,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_PROJECT_DESCRIPTION,
                            title = ActionItem.projectDescription(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldProjectSalary,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_PROJECT_SALARY,
                            title = ActionItem.projectSalary(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The breaks section holds one switch that covers breaks as a single field.
                    PreferenceSection(title = ActionItem.breaksSection()) {
                        SwitchPreference(
                            value = settings.exportFieldBreaks,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_BREAKS,
                            title = ActionItem.breaks(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The expenses section lists expenses and their description as two switches,
                    // each stored under its own key.
                    PreferenceSection(title = ActionItem.expensesSection()) {
                        SwitchPreference(
                            value = settings.exportFieldExpenses,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_EXPENSES,
                            title = ActionItem.expenses(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldExpensesDesc,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_EXPENSES_DESC,
                            title = ActionItem.expensesDesc(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // Notes and images share one section but remain two independent settings.
                    PreferenceSection(title = ActionItem.notesSection()) {
                        SwitchPreference(
                            value = settings.exportFieldNotes,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_NOTES,
                            title = ActionItem.notes(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldImages,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_IMAGES,
                            title = ActionItem.images(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // Tags form a one-switch section of their own.
                    PreferenceSection(title = ActionItem.tagsSection()) {
                        SwitchPreference(
                            value = settings.exportFieldTags,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_TAGS,
                            title = ActionItem.tags(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The rate section has four switches for the rate's title, factor, extra and
                    // enabled flag, each mapped to its own property and key.
                    PreferenceSection(title = ActionItem.rate()) {
                        SwitchPreference(
                            value = settings.exportFieldRateTitle,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_RATE_TITLE,
                            title = ActionItem.rateTitle(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldRateFactor,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_RATE_FACTOR,
                            title = ActionItem.rateFactor(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldRateExtra,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_RATE_EXTRA,
                            title = ActionItem.rateExtra(),
                            onValueChanged = viewModel::changeValue
                        )
                        SwitchPreference(
                            value = settings.exportFieldRateEnabled,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_RATE_ENABLED,
                            title = ActionItem.rateEnabled(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The summation switch is its own section, placed after the per-entry field
                    // sections.
                    PreferenceSection(title = ActionItem.summationSection()) {
                        // The key here is EXPORT_FIELD_SUM while the property is
                        // exportFieldSummation; unlike the other pairs the names do not match word
                        // for word, so check this pairing when renaming either side.
                        SwitchPreference(
                            value = settings.exportFieldSummation,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_SUM,
                            title = ActionItem.summation(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    Divider()
                    // The final section exposes the task and project identifiers, each as its own
                    // switch.
                    PreferenceSection(title = ActionItem.task()) {
                        SwitchPreference(
                            value = settings.exportFieldTaskId,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_TASK_ID,
                            title = ActionItem.taskId(),
                            onValueChanged = viewModel::changeValue
                        )
                        // The project id sits in the task section rather than in the project
                        // section above, and it uses its own key, EXPORT_FIELD_PROJECT_ID.
                        SwitchPreference(
                            value = settings.exportFieldProjectId,
                            preferenceValue = PreferenceValue.EXPORT_FIELD_PROJECT_ID,
                            title = ActionItem.projectId(),
                            onValueChanged = viewModel::changeValue
                        )
                    }
                    // The spacer is the last child inside the scrolling Column, so it scrolls with
                    // the list and adds room after the final section instead of staying fixed on
                    // screen.
                    NavigationBarSpacer()

                }
            }

            else -> {
            }
        }
    }

}
