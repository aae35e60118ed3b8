/*
 * Renders the tasks tab's floating action button. A click sends a navigation event to task
 * creation for the wrapped project's id. The button's content is a TabHeaderContent built on the
 * same list scroll state, so the label follows the list's scrolling.
 */
package app.projects

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import app.destinations.TasksCreateDestination
import app.model2.ProjectDetails
import com.quadedor.apps.timesheet.base.UiEvent

internal class NavigateButtonContent(
    private val onEvent: (UiEvent) -> Unit,
    private val wrapper: ProjectDetails,
    private val listState: LazyListState
) {
    private fun navigateToTaskCreate(onEvent: (UiEvent) -> Unit, wrapper: ProjectDetails) {
        onEvent(UiEvent.Navigate(TasksCreateDestination(wrapper.project.id)))
    }

    @Composable
    fun renderButton() {
        FloatingActionButton(
            onClick = {
                navigateToTaskCreate(
                    onEvent = onEvent,
                    wrapper = wrapper
                )
            }
        ) {
            TabHeaderContent(listState).renderHeader()
        }
    }
}
