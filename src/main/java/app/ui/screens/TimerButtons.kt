package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.actionbar.ActionMenuItem
import app.destinations.SettingsDestination
import app.theme.iconTint
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto

/** The timer card's menu: opens the timer settings. */
@Composable
fun TimerMenuButton(onEvent: (UiEvent) -> Unit) {
    val expanded = rememberSaveable { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded.value = true }) {
            Icon(ImageVector.vectorResource(R.drawable.ic_more), stringResource(R.string.menu), tint = MaterialTheme.colors.iconTint)
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            ActionMenuItem(R.string.settings_timer) {
                expanded.value = false
                onEvent(UiEvent.Navigate(SettingsDestination))
            }
        }
    }
}

/**
 * Ends the running or paused task so that its times can be adjusted: [onStop] stops the timer, and the timer
 * engine then opens the task's edit screen (the timer-edit setting). Shown only while [timer] holds a task.
 */
@Composable
fun TimerAdjustButton(timer: TimerDto, onStop: () -> Unit) {
    if (timer.taskWrapper != null) {
        IconButton(onClick = onStop) {
            Icon(ImageVector.vectorResource(R.drawable.ic_edit), stringResource(R.string.edit), tint = MaterialTheme.colors.iconTint)
        }
    }
}
