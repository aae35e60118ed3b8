/*
 * Shows a form's project choice, switching on the form-state resource: a header while it loads, an
 * error message if loading fails, and on success the project selector inside a vertically
 * scrolling column. The selector receives the selected project, the form's project choice field
 * and the label. Selections are passed back through onProjectChanged.
 */
package app.projectform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import form.ChoiceState
import form.FormState
import app.model2.ProjectDetails
import projectselection.projectSelector as ProjectSelection
import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.base.Resource

/**
 * Shows the project choice of the loaded form state, or its loading and error states.
 */
@Composable
fun ProjectForm(
    formStateResource: Resource<*>,
    selectedProjectResource: Resource<*>,
    label: String?,
    onProjectChanged: (Any?) -> Unit,
) {
    when (formStateResource) {
        is Resource.Loading -> showHeader(Modifier.fillMaxWidth())
        is Resource.Error -> {
            showError(
                Modifier.fillMaxWidth(),
                stringResource(R.string.error_load_form),
            )
        }
        is Resource.Success -> {
            // Success is taken to hold a FormState, and the cast throws if it does not.
            val formState = formStateResource.get() as FormState
            Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                // The form must have a field keyed "projectId" that is a ChoiceState, because
                // first throws NoSuchElementException when no key matches.
                ProjectSelection(
                    selectedProjectResource as Resource<ProjectDetails>,
                    formState.fields.first { it.key == "projectId" } as ChoiceState,
                    label,
                    true,
                    onProjectChanged = onProjectChanged,
                )
                // The spacer comes last so the bottom of the list can scroll clear of the
                // navigation bar.
                NavigationBarSpacer()
            }
        }
        else -> {}
    }
}
