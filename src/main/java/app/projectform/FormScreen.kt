/*
 * Shows a task filter form according to the state of the resource that holds it. showResource
 * picks the view: a header while loading, the form on success, and an error message for any other
 * state. showForm lays out one scrolling column of fields, each looked up by key in form.fields
 * and passed to its own widget. Only the project selector is given onEvent; the radio groups get
 * just their field state and options.
 */
package app.projectform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R
import app.attachment.RadioGroup
import app.attachment.RadioOption
import app.projects.ProjectSelectField
import tasks.TaskFilterFormState
import app.theme.selectRippleColor
import app.ui.NavigationBarSpacer
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import form.ChoiceState
import form.ListField as SelectState

@Composable
fun showResource(
    formResource: Resource<TaskFilterFormState>,
    enabled: Boolean = true,
    onEvent: (UiEvent) -> Unit
) {
    // Loading and Success are the only cases named, so any other Resource subtype falls to the
    // error branch.
    when (formResource) {
        is Resource.Loading -> {
            showHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            )
        }

        is Resource.Success -> {
            // Passes enabled through, which decides whether the project selector and its divider
            // are shown.
            showForm(formResource.get(), enabled, onEvent)
        }

        else -> app.ui.showError(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(), message = stringResource(R.string.error)
        )
    }
}

@Composable
fun showForm(
    form: TaskFilterFormState,
    enabled: Boolean = true,
    onEvent: (UiEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier
                .padding(bottom = 8.dp)
        ) {
            // Project selection is only offered when enabled
            if (enabled) {
                // first throws NoSuchElementException if no field has the key "projectIds", and
                // the cast throws ClassCastException if that field is not a SelectState, so the
                // form state must include such a field whenever enabled is true.
                val projectField: SelectState =
                    form.fields.first { it.key == "projectIds" } as SelectState
                ProjectSelectField(
                    state = projectField,
                    onEvent = onEvent
                )

                // Sits inside the enabled branch, so the divider goes away together with the
                // project selector.
                Divider(color = MaterialTheme.colors.selectRippleColor())
            }
            val statusField = R.string.label_status
            // Each RadioOption pairs a label resource with a string value; the "status" field must
            // be present and be a ChoiceState, or first and the cast throw.
            RadioGroup(
                titleRes = statusField,
                state = form.fields.first { it.key == "status" } as ChoiceState,
                options = listOf(
                    RadioOption(R.string.all, "all"),
                    RadioOption(R.string.billable, "billable"),
                    RadioOption(R.string.notBillable, "notBillable"),
                    RadioOption(R.string.paid, "paid"),
                    RadioOption(R.string.unpaid, "unpaid"),
                    RadioOption(R.string.billed, "billed"),
                    RadioOption(R.string.notBilled, "notBilled"),
                    RadioOption(R.string.outstanding, "outstanding")
                ),
            )
            Divider(color = MaterialTheme.colors.selectRippleColor())

            val typeField = R.string.type
            // Same lookup rule as status: a missing "type" key or a field that is not a
            // ChoiceState throws.
            RadioGroup(
                titleRes = typeField,
                state = form.fields.first { it.key == "type" } as ChoiceState,
                options = listOf(
                    RadioOption(R.string.all, "all"),
                    RadioOption(R.string.task, "task"),
                    RadioOption(R.string.mileage, "mileage"),
                    RadioOption(R.string.call, "call")
                )
            )

            // Placed last inside the scrolling column, so it comes after the final radio group.
            NavigationBarSpacer()
        }
    }
}
