/*
 * Offers a sync button for a timer whose inSync flag is false. Tapping it opens a confirmation
 * dialog that calls onConfirm, or closes when dismissed.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import app.actionbar.ConfirmDialog
import app.buttons.IconTextButton as IconLabelButton
import app.di.component.AppIcons
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto

@Composable
fun TimerSyncDialog(
    timer: TimerDto,
    onConfirm: () -> Unit,
) {
    val inSync = timer.inSync
    // rememberSaveable keeps the dialog open across configuration changes. The dialog is drawn
    // independently of inSync, so it stays until it is dismissed.
    val showSyncDialog = rememberSaveable { mutableStateOf(false) }

    if (showSyncDialog.value)
        ConfirmDialog(
            title = ResourceIds.timer_sync_title,
            text = ResourceIds.timer_sync_message,
            onDismissClick = { showSyncDialog.value = false },
            onConfirmClick = onConfirm
        )

    if (!inSync) {
        IconLabelButton(
            icon = AppIcons.ic_timer_sync,
            text = stringResource(ResourceIds.timer_sync_title),
            onClick = { showSyncDialog.value = true }
        )
    }
}
