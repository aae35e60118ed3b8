/*
 * Renders a radio-button form for picking the period of a task filter, backed by a
 * TaskFilterFormState. showFormResource checks the resource state and passes a loaded form to
 * periodForm. periodForm lists an option "0", eleven preset periods "1" to "11" whose date ranges
 * come from TaskFilterDto for the form's weekStart, and two custom options: "12" for a date range
 * and "13" for a single date. Picking a row writes its value into the form's "period" ChoiceState.
 * The custom rows also open a picker dialog that writes into the customStartDate and customEndDate
 * fields, or into customDate; choiceRow draws every row.
 */
package app.projectform

import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader

import resources.Strings

import app.dialog.DateRangePickerDialog
import app.dialog.DatePickerDialog

import app.core.DateTimeHelper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.quadedor.apps.timesheet.base.Resource

import form.ChoiceState
import form.TextFieldState

import app.projectform.PeriodOption
import tasks.TaskFilterFormState
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto

@Composable
fun showFormResource(formResource: Resource<TaskFilterFormState>) {
    // Loading and Success get their own branches; every other Resource case falls to else and
    // shows the form load error, filling the available space just like the loading header.
    when (formResource) {
        is Resource.Loading ->
            showHeader(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
            )
        is Resource.Success -> {
            periodForm(formResource.get())
        }
        else -> showError(
            modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            message = stringResource(Strings.formLoadError),
        )
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun periodForm(form: TaskFilterFormState) {
    // Taken here because formatDateRange needs a Context, and the lambdas below cannot read
    // composition locals.
    val context = LocalContext.current
    // rememberSaveable keeps an open picker open across activity recreation; these flags are UI
    // state only and never enter the form.
    val openCustomDateRangePickerDialog = rememberSaveable { mutableStateOf(false) }
    val openCustomDatePickerDialog = rememberSaveable { mutableStateOf(false) }
    // The form must contain a field named "period" that is a ChoiceState; otherwise first throws
    // NoSuchElementException or the cast throws ClassCastException.
    val periodField = form.fields.first { it.name == "period" } as ChoiceState
    // Each option passes the same string as the DTO period and as the value later stored in the
    // period field, so the range shown matches the selection saved. Two DTOs are built per option,
    // one read for periodStart and one for periodEnd, and the whole list is rebuilt on every
    // recomposition.
    val timePeriodList =
        listOf(
            PeriodOption(
                Strings.period1,
                "1",
                TaskFilterDto(weekStart = form.weekStart, period = "1").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "1").periodEnd,
            ),
            PeriodOption(
                Strings.period2,
                "2",
                TaskFilterDto(weekStart = form.weekStart, period = "2").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "2").periodEnd,
            ),
            PeriodOption(
                Strings.period3,
                "3",
                TaskFilterDto(weekStart = form.weekStart, period = "3").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "3").periodEnd,
            ),
            PeriodOption(
                Strings.period4,
                "4",
                TaskFilterDto(weekStart = form.weekStart, period = "4").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "4").periodEnd,
            ),
            PeriodOption(
                Strings.period5,
                "5",
                TaskFilterDto(weekStart = form.weekStart, period = "5").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "5").periodEnd,
            ),
            PeriodOption(
                Strings.period6,
                "6",
                TaskFilterDto(weekStart = form.weekStart, period = "6").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "6").periodEnd,
            ),
            PeriodOption(
                Strings.period7,
                "7",
                TaskFilterDto(weekStart = form.weekStart, period = "7").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "7").periodEnd,
            ),
            PeriodOption(
                Strings.period8,
                "8",
                TaskFilterDto(weekStart = form.weekStart, period = "8").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "8").periodEnd,
            ),
            PeriodOption(
                Strings.period9,
                "9",
                TaskFilterDto(weekStart = form.weekStart, period = "9").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "9").periodEnd,
            ),
            PeriodOption(
                Strings.period10,
                "10",
                TaskFilterDto(weekStart = form.weekStart, period = "10").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "10").periodEnd,
            ),
            PeriodOption(
                Strings.period11,
                "11",
                TaskFilterDto(weekStart = form.weekStart, period = "11").periodStart,
                TaskFilterDto(weekStart = form.weekStart, period = "11").periodEnd,
            ),
        )

    // Fourteen rows plus the spacer can exceed the screen height, so the outer column scrolls.
    Column(
        Modifier
            .verticalScroll(rememberScrollState()),
    ) {
        Column(Modifier.padding(vertical = 8.dp)) {
            // Option "0" passes no secondary text, so its row shows only the title line.
            choiceRow(
                selected = "0" == periodField.value,
                text = stringResource(Strings.period0),
                onClick = {
                    periodField.select("0")
                },
            )
            // A row is on only when its value equals the period field's value; for example, a
            // field value of "3" turns on only the third preset row. The secondary line formats
            // that option's parsed start and end.
            timePeriodList.forEach { it ->
                choiceRow(
                    selected = it.value == periodField.value,
                    text = stringResource(it.text),
                    secondary =
                        DateTimeHelper.formatDateRange(
                            context,
                            DateTimeHelper.parseDateTime(it.startDateTime),
                            DateTimeHelper.parseDateTime(it.endDateTime),
                        ),
                    onClick = {
                        periodField.select(it.value)
                    },
                )
            }
            // range
            choiceRow(
                selected = "12" == periodField.value,
                text = stringResource(Strings.periodCustomRange),
                secondary =
                    DateTimeHelper.formatDateRange(
                        context,
                        DateTimeHelper.parseDateTime(form.fieldValue("customStartDate") as String),
                        DateTimeHelper.parseDateTime(form.fieldValue("customEndDate") as String),
                    ),
                onClick = {
                    periodField.select("12")
                    openCustomDateRangePickerDialog.value = true
                },
            )
            // date
            choiceRow(
                selected = "13" == periodField.value,
                text = stringResource(Strings.periodCustomDate),
                secondary =
                    DateTimeHelper.formatDateRange(
                        context,
                        DateTimeHelper.parseDateTime(form.fieldValue("customDate") as String),
                        DateTimeHelper.parseDateTime(form.fieldValue("customDate") as String),
                    ),
                onClick = {
                    periodField.select("13")
                    openCustomDatePickerDialog.value = true
                },
            )
            // Sits last inside the scrolling column, so it scrolls with the rows instead of
            // covering them.
            NavigationBarSpacer()
        }
    }
    // The dialog is composed outside the column and only while the flag is set; the "12" row sets
    // the flag in the same click that selects it. The "13" row passes customDate as both ends, so
    // formatDateRange gets a one-day range.
    if (openCustomDateRangePickerDialog.value) {
        // Both initial values are cast to String, so a field holding any other type throws when
        // the dialog opens.
        DateRangePickerDialog(
            initialStartDate = form.fieldValue("customStartDate") as String,
            initialEndDate = form.fieldValue("customEndDate") as String,
            onRangeSelected = { dateFrom, dateTo ->
                form.fields.first { it.name == "customStartDate" }.let { startField ->
                    startField as TextFieldState
                    // Both fields are looked up before either is updated, so a missing field
                    // throws before anything changes and the dialog stays open.
                    form.fields.first { it.name == "customEndDate" }.let { endField ->
                        endField as TextFieldState
                        startField.update(dateFrom)
                        endField.update(dateTo)
                        // The dialog closes only after both dates are stored; dismissing it leaves
                        // "12" selected with the previous dates.
                        openCustomDateRangePickerDialog.value = false
                    }
                }
            },
            onDismissRequest = {
                openCustomDateRangePickerDialog.value = false
            },
        )
    }
    // Same pattern for a single date: dismissing keeps "13" selected and leaves customDate
    // unchanged.
    if (openCustomDatePickerDialog.value) {
        DatePickerDialog(
            date = form.fieldValue("customDate") as String,
            onDateChange = { date ->
                form.fields.first { it.name == "customDate" }.let {
                    it as TextFieldState
                    it.update(date)
                    // Cleared after the update, so the row's secondary text redraws with the new
                    // date once the dialog is gone.
                    openCustomDatePickerDialog.value = false
                }
            },
            onDismiss = { openCustomDatePickerDialog.value = false },
        )
    }
}

/**
 * Draws one option row: a radio button, a one-line title and an optional one-line secondary text.
 * The caller decides both the selected state and what a click does.
 */
@Composable
fun choiceRow(
    selected: Boolean,
    text: String,
    secondary: String? = null,
    onClick: () -> Unit,
) {
    // selectable makes the whole row, text included, run the same onClick and marks it as a
    // selectable item for accessibility.
    Row(
        Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Receives the same onClick, so a tap on the button itself has the same effect as a tap
        // elsewhere on the row.
        RadioButton(selected = selected, onClick = onClick)
        Column(
            modifier = Modifier.padding(start = 16.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // One line with an ellipsis keeps long period names from wrapping, so every title line
            // has the same height.
            Text(
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Only a null value skips the second line, as the "0" row does; any string, even an
            // empty one, still gets a Text.
            if (secondary != null) {
                Text(
                    text = secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
