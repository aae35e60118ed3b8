/*
 * Shows a project form driven by a loaded form state: a loading indicator while it loads, an error
 * message on failure, and on success a scrolling column with a project selector and four
 * CheckboxField entries. Each field is found by name in formState.fields, so the state must hold
 * fields named projectId, pauses, expenses, notes and tags of the expected types. Project changes
 * leave only through onProjectChanged.
 */
package app.projectform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.attachment.ChoiceChip as CheckboxField

import com.quadedor.apps.timesheet.base.Resource

import app.ui.NavigationBarSpacer as BottomSpacer
import app.ui.showError as ErrorMessage
import app.ui.LoadingIndicator

import form.CheckboxState
import form.ChoiceState
import form.FormState

import resources.Strings

import app.model2.ProjectDetails
import projectselection.projectSelector

@Composable
fun ProjectFormContent(
    formStateResource: Resource<*>,
    selectedProjectResource: Resource<*>,
    projectLabel: String?,
    onProjectChanged: (String) -> Unit
) {
    // Any other Resource subtype falls to the else branch and renders nothing.
    when (formStateResource) {
        is Resource.Loading -> {
            LoadingIndicator(Modifier.fillMaxSize())
        }

        is Resource.Error -> {
            ErrorMessage(
                Modifier.fillMaxSize(),
                stringResource(Strings.errorLoading)
            )
        }

        is Resource.Success -> {
            // A value of another type throws ClassCastException here.
            val formState = formStateResource.get() as FormState

            // rememberScrollState keeps the scroll offset across recompositions, so the column
            // does not jump back to the top.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                // first throws NoSuchElementException if no field has this name, and the cast
                // throws if the type differs; the same holds for each lookup below.
                formState.fields.first { it.name == "projectId" }.let {
                    it as ChoiceState

                    // The Resource cast is unchecked because of generic erasure; orEmpty turns a
                    // null id into "", so the callback always receives a non-null String.
                    projectSelector(selectedProjectResource as Resource<ProjectDetails>, it, projectLabel, true, onProjectChanged = { id -> onProjectChanged(id.orEmpty()) })
                }

                formState.fields.first { it.name == "pauses" }.let {
                    it as CheckboxState

                    CheckboxField(state = it, description = stringResource(Strings.pauses))
                }

                formState.fields.first { it.name == "expenses" }.let {
                    it as CheckboxState

                    CheckboxField(state = it, description = stringResource(Strings.expenses))
                }

                formState.fields.first { it.name == "notes" }.let {
                    it as CheckboxState

                    CheckboxField(state = it, description = stringResource(Strings.notes))
                }

                formState.fields.first { it.name == "tags" }.let {
                    it as CheckboxState

                    CheckboxField(state = it, description = stringResource(Strings.tags))
                }

                // Called last, so it comes after all fields inside the scrolling column.
                BottomSpacer()
            }
        }

        else -> {
            // No-op.
        }
    }
}
