/*
 * Renders the export form, or a header or an error message while the form state is loading or has
 * failed. Once the form state is loaded, each widget finds its field in `form.fields` by a string
 * key and casts it to the field type that widget takes, so every key used here must be present
 * with that type. The period choice is read through a derived state, and it decides whether the
 * custom date-range inputs or the single-date input appear. The export-field selection is reached
 * by sending a navigation event through `onEvent`.
 */
package app.export

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.projects.ProjectSelectField
import app.ui.ConditionalContent
import app.ui.showError
import app.ui.showHeader
import app.attachment.Choice
import app.attachment.DatePickerField
import app.attachment.ExposedDropdownField
import app.attachment.TimeRangeInput
import app.attachment.labeledField
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.export2.ExportFormState
import app.destinations.ExportFieldsDestination
import app.theme.selectRippleColor
import form.ChoiceState
import form.FormField2
import form.ListField
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

/**
 * Renders the export form UI or the appropriate state placeholder.
 *
 * The composable shows the current [ExportFormState], exposes interactions for project and
 * period selection, and forwards navigation through [onEvent].
 *
 * @param formStateResource Current [Resource] holding the export form state.
 * @param showClients Not used by this form.
 * @param userSettings Effective user settings for formatting and defaults.
 * @param onEvent UI event sink that forwards intents such as navigation.
 */
@Composable
fun showFormContent(
    formStateResource: Resource<ExportFormState>,
    showClients: Boolean,
    userSettings: UserSettings,
    onEvent: (UiEvent) -> Unit,
) {
    // Any other `Resource` subtype falls through to the empty `else` branch and draws nothing.
    when (formStateResource) {
        is Resource.Loading -> {
            // While loading, only the header is shown and no field lookups run.
            showHeader(modifier = Modifier.fillMaxWidth())
        }
        is Resource.Error -> {
            // The message is a fixed string resource, so the failure details held by the error
            // resource are not shown.
            showError(
                modifier = Modifier.fillMaxWidth(),
                message = stringResource(ResourceIds.exportFormError)
            )
        }
        is Resource.Success -> {
            // `get()` is only reached in the success branch, after the smart cast to
            // `Resource.Success`.
            val form = formStateResource.get()
            // The scroll state is remembered inside this branch, so it is dropped if the resource
            // turns to Loading or Error and leaves composition; a later success starts at the top
            // again.
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier.verticalScroll(scrollState)
            ) {
                // Keyed on form, so a new form state rebuilds the lambda, which otherwise
                // re-derives only when the state it reads changes.
                val periodState = remember(form) { derivedStateOf { getPeriodValue(form) } }
                // `first` throws `NoSuchElementException` when no field has the key, and `as`
                // throws `ClassCastException` when the field has another type; every lookup below
                // follows the same rule.
                val projectIdsField = form.fields.first { it.key == "projectIds" } as ListField
                ProjectSelectField(
                    state = projectIdsField,
                    icon = AppIcons.projects,
                    onEvent = onEvent)
                Divider(
                    color = MaterialTheme.colors.selectRippleColor()
                )
                // period selection
                val periodField = form.fields.first { it.key == "period" } as ChoiceState
                // The choice ids are the strings "0" to "13", and the selected field value is
                // compared as a string in the two conditions below.
                ExposedDropdownField(
                    state = periodField,
                    leadingIcon = AppIcons.period,
                    items = listOf(
                        Choice("0", stringResource(ResourceIds.exportPeriod0)),
                        Choice("1", stringResource(ResourceIds.exportPeriod1)),
                        Choice("2", stringResource(ResourceIds.exportPeriod2)),
                        Choice("3", stringResource(ResourceIds.exportPeriod3)),
                        Choice("4", stringResource(ResourceIds.exportPeriod4)),
                        Choice("5", stringResource(ResourceIds.exportPeriod5)),
                        Choice("6", stringResource(ResourceIds.exportPeriod6)),
                        Choice("7", stringResource(ResourceIds.exportPeriod7)),
                        Choice("8", stringResource(ResourceIds.exportPeriod8)),
                        Choice("9", stringResource(ResourceIds.exportPeriod9)),
                        Choice("10", stringResource(ResourceIds.exportPeriod10)),
                        Choice("11", stringResource(ResourceIds.exportPeriod11)),
                        Choice("12", stringResource(ResourceIds.exportPeriod12)),
                        Choice("13", stringResource(ResourceIds.exportPeriod13)),
                    )
                )
                // This is true only when the period value is exactly "12", for example after the
                // user picks the item with id "12"; any other id hides the start and end inputs.
                ConditionalContent(
                    visible = periodState.readStringState() == "12"
                ) {
                    // show custom start/end date fields
                    val dateStartField = form.fields.first { it.key == "customStartDate" } as FormField2
                    val dateEndField = form.fields.first { it.key == "customEndDate" } as FormField2
                    // The range input receives the two field states as they are, together with the
                    // user settings.
                    TimeRangeInput(
                        startDateTime = dateStartField,
                        endDateTime = dateEndField,
                        userSettings = userSettings,
                    )
                }
                // Id "13" shows a single date picker instead; "12" and "13" cannot both be true,
                // so at most one of the two date blocks is visible.
                ConditionalContent(
                    visible = periodState.readStringState() == "13"
                ) {
                    // The same key lookup and cast rules apply to this field.
                    val dateField = form.fields.first { it.key == "customDate" } as FormField2
                    DatePickerField(
                        state = dateField,
                        userSettings = userSettings,
                    )
                }
                // format
                val formatField = form.fields.first { it.key == "format" } as ChoiceState
                // The stored format value is one of the lowercase ids "xlsx", "xls" or "csv".
                ExposedDropdownField(
                    state = formatField,
                    leadingIcon = AppIcons.format,
                    items = listOf(

                        Choice("xlsx", stringResource(ResourceIds.formatXlsx)),
                        Choice("xls", stringResource(ResourceIds.formatXls)),
                        Choice("csv", stringResource(ResourceIds.formatCsv)),
                    )
                )
                val exportFieldsLabel = stringResource(ResourceIds.exportFields)
                // Keyed on `onEvent`, so the click lambda keeps the same instance across
                // recompositions and is rebuilt only when a different event sink is passed.
                val onNavigateHome = remember(onEvent) {
                    {
                        // Clicking sends one `Navigate` event to `ExportFieldsDestination`; this
                        // form does not handle the navigation itself.
                        onEvent(UiEvent.Navigate(ExportFieldsDestination))
                    }
                }
                labeledField(
                    label = exportFieldsLabel,
                    onClick = onNavigateHome
                )
                // type
                val typeField = form.fields.first { it.key == "type" } as ChoiceState
                // The type ids are "all", "task", "mileage" and "call", each paired with its label
                // resource.
                ExposedDropdownField(
                    state = typeField,
                    leadingIcon = AppIcons.type,
                    items = listOf(
                        Choice("all", stringResource(ResourceIds.typeAll)),
                        Choice("task", stringResource(ResourceIds.typeTask)),
                        Choice("mileage", stringResource(ResourceIds.typeMileage)),
                        Choice("call", stringResource(ResourceIds.typeCall)),
                    )
                )
                // status
                val statusField = form.fields.first { it.key == "status" } as ChoiceState
                // The status ids are plain strings such as "billable" or "notBillable", each
                // paired with its label resource.
                ExposedDropdownField(
                    state = statusField,
                    leadingIcon = AppIcons.status,
                    items = listOf(
                        Choice("all", stringResource(ResourceIds.statusAll)),
                        Choice("billable", stringResource(ResourceIds.statusBillable)),
                        Choice("billed", stringResource(ResourceIds.statusBilled)),
                        Choice("unpaid", stringResource(ResourceIds.statusUnpaid)),
                        Choice("paid", stringResource(ResourceIds.statusPaid)),
                        Choice("notBillable", stringResource(ResourceIds.statusNotBillable)),
                        Choice("outstanding", stringResource(ResourceIds.statusOutstanding)),
                    )
                )
            }
        }
        else -> {}
    }
}

/**
 * Runs as the `derivedStateOf` calculation, so it applies the same lookup and cast as the render
 * path and throws if the "period" field is missing or is not a `ChoiceState`.
 */
private fun getPeriodValue(form: ExportFormState): String = (form.fields.first { it.key == "period" } as ChoiceState).value

/**
 * Reads the derived state's current value for the visibility checks above.
 */
private fun State<String>.readStringState(): String = this.value
