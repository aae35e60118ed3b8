/*
 * Floating action button whose click sends a Navigate event for the pauses-create route of the
 * wrapped task, with its face drawn by PeriodRowContent.
 */
package app.projectform

import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable

import com.quadedor.apps.timesheet.base.UiEvent

import app.model2.TaskWrapper
import app.destinations.PausesCreateDestination

/**
 * The route carries wrapper.task.id, so the target screen receives this task's id.
 */
private fun navigateToEntry(
    onEvent: (UiEvent) -> Unit,
    wrapper: TaskWrapper,
) {
    onEvent(
        UiEvent.Navigate(
            PausesCreateDestination.createRoute(wrapper.task.id),
        ),
    )
}

@Composable
fun PeriodRow(
    onEvent: (UiEvent) -> Unit,
    wrapper: TaskWrapper,
    state: LazyListState,
) {
    FloatingActionButton(
        onClick = { navigateToEntry(onEvent, wrapper) },
        content = { PeriodRowContent(state)() },
    )
}
