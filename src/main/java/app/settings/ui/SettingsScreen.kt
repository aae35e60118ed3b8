/*
 * Renders the app's settings screen with Jetpack Compose, split into sections for general options,
 * timer, breaks, notifications, export, phone and appearance. SettingsRoute gets a
 * SettingsViewModel from Hilt and passes it to SettingsContent. SettingsContent collects the view
 * model's state, shows a loading indicator until the state is a success, then draws one row per
 * user setting. Each editable row sends its changes to viewModel.update, and what it shows comes
 * only from the next state collected, so the view model's state is the single source for every
 * value. The action buttons call IntentHelper with the current Context, and permission requests
 * leave the screen as UiEvents through onEvent.
 */
package app.settings.ui

import android.Manifest
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.DeviceVersion
import app.core.IntentHelper
import app.di.component.ResourceIds
import app.preference.dialog.ActionButton
import app.preference.dialog.FolderPreference
import app.preference.dialog.ListPreference
import app.preference.dialog.PermissionSwitchPreference
import app.preference.dialog.PreferenceSection
import app.preference.dialog.SwitchPreference
import app.preference.dialog.TextPreferenceDialog
import app.prefs.PreferenceValue
import app.settings.SettingsViewModel
import app.ui.LoadingIndicator
import app.ui.NavigationBarSpacer
import com.quadedor.apps.timesheet.base.UiEvent
import app.ui.collectAsResource
import app.ui.titledScreen
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.ResourceValue

/**
 * Entry point used by navigation: it obtains the view model and leaves all drawing to
 * SettingsContent, which takes the view model as a parameter so it can also be called with an
 * instance supplied some other way.
 */
@Composable
fun SettingsRoute(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel ties the instance to the current ViewModelStoreOwner (the back stack entry
    // when used inside a NavHost), so recompositions reuse one SettingsViewModel instead of
    // creating new ones.
    val viewModel = hiltViewModel<SettingsViewModel>()
    SettingsContent(viewModel, onEvent)
}

/**
 * Draws the settings list for whichever Resource the view model's state currently holds; onEvent
 * goes both to the titled screen wrapper and to the permission switches that need to ask for
 * permissions.
 */
@Composable
fun SettingsContent(viewModel: SettingsViewModel,
                    onEvent: (UiEvent) -> Unit) {
    // The Context is read here, during composition, because the ActionButton click lambdas run
    // later outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The result is read through the Compose runtime getValue delegate, so each read of settings
    // below is tracked and this composable recomposes when a new Resource arrives.
    val settings by collectAsResource(viewModel.state)
    titledScreen(title = stringResource(id = ResourceIds.settings), onEvent = onEvent) {
        // Loading shows a LoadingIndicator filling the screen and Success draws the list; any
        // other Resource subtype falls into the empty else branch, leaving the titled screen with
        // no body.
        when (settings) {
            is Resource.Loading -> LoadingIndicator(modifier = Modifier.fillMaxSize())
            is Resource.Success -> {
                // settings is a delegated property, so the is-check above does not smart-cast it
                // and the value is fetched again with get(); the !! throws a NullPointerException
                // during composition if get() returns null here.
                val userSettings = settings.get()!!.userSettings
                // The scroll state is remembered inside the Success branch. The scroll position
                // survives recompositions while the state stays Success, but it starts again at
                // the top if the state returns to Loading and this Column leaves the composition.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                ) {
                    // POST_NOTIFICATIONS is a runtime permission only from Android 13 (Tiramisu),
                    // so it is added only there. For example, an Android 13 device gets a
                    // two-entry list, and an Android 12 device gets READ_PHONE_STATE alone; the
                    // list is used only by the call service switch.
                    val phonePermissions = if (DeviceVersion.isAtLeastTiramisu()) {
                        listOf(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    } else {
                        listOf(Manifest.permission.READ_PHONE_STATE)
                    }
                    // Both location permissions are requested together; from Android 12 a request
                    // holding both lets the user grant approximate location only.
                    val locationPermissions = listOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    )
                    PreferenceSection(title = { Text(text = stringResource(id = ResourceIds.settings_general)) }) {
                        // Like every editable row below, this lambda passes the key and value
                        // exactly as the widget reports them to viewModel.update. The row shows a
                        // new value only after the view model emits new state and this screen
                        // recomposes.
                        ListPreference(
                            value = userSettings.generalTheme,
                            preferenceValue = PreferenceValue.GENERAL_THEME,
                            title = { Text(text = stringResource(id = ResourceIds.settings_theme)) },
                            items = ResourceValue.theme,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // On Android 13 and later the language row is a button calling
                        // IntentHelper.launchSettings with the captured Context, so
                        // GENERAL_LANGUAGE is neither shown nor edited from this screen on those
                        // devices.
                        if (DeviceVersion.isAtLeastTiramisu()) {
                            ActionButton(
                                title = { Text(text = stringResource(id = ResourceIds.settings_language)) },
                                subtitle = { Text(text = stringResource(id = ResourceIds.settings_language_summary)) },
                                onClick = { IntentHelper.launchSettings(context) },
                            )
                        } else {
                            // Below Android 13 the language is a stored setting chosen from
                            // ResourceValue.languages and saved under GENERAL_LANGUAGE.
                            ListPreference(
                                value = userSettings.generalLanguage,
                                preferenceValue = PreferenceValue.GENERAL_LANGUAGE,
                                title = { Text(text = stringResource(id = ResourceIds.settings_language)) },
                                items = ResourceValue.languages,
                                onValueChanged = { key, value -> viewModel.update(key, value) }
                            )
                        }
                        // With requiresPermissions set and the location list given, this switch
                        // sends permission requests out through onEvent; the screen itself never
                        // asks for the permissions.
                        PermissionSwitchPreference(
                            value = userSettings.generalLocation,
                            preferenceValue = PreferenceValue.GENERAL_LOCATION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_location)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) },
                            requiresPermissions = true,
                            permissions = locationPermissions,
                            onRequestPermissions = onEvent,
                        )
                        // Currency is free text. KeyboardOptions only hints which keyboard to show
                        // and does not limit what can be typed, so any string can reach update.
                        TextPreferenceDialog(
                            value = userSettings.generalCurrency,
                            preferenceValue = PreferenceValue.GENERAL_CURRENCY,
                            title = { Text(text = stringResource(id = ResourceIds.settings_currency)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                            onValueChanged = { key, value -> viewModel.update(key, value) },
                        )
                        ListPreference(
                            value = userSettings.generalDistance,
                            preferenceValue = PreferenceValue.GENERAL_DISTANCE,
                            title = { Text(text = stringResource(id = ResourceIds.settings_distance)) },
                            items = ResourceValue.distance,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        ListPreference(
                            value = userSettings.generalWeekstart,
                            preferenceValue = PreferenceValue.GENERAL_WEEKSTART,
                            title = { Text(text = stringResource(id = ResourceIds.settings_week_start)) },
                            items = ResourceValue.days,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // The date, time and duration format rows sit in the general section but
                        // are saved under EXPORT_FORMAT_* keys.
                        ListPreference(
                            value = userSettings.exportFormatDate,
                            preferenceValue = PreferenceValue.EXPORT_FORMAT_DATE,
                            title = { Text(text = stringResource(id = ResourceIds.settings_date_format)) },
                            items = ResourceValue.dateFormats,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        ListPreference(
                            value = userSettings.exportFormatTime,
                            preferenceValue = PreferenceValue.EXPORT_FORMAT_TIME,
                            title = { Text(text = stringResource(id = ResourceIds.settings_time_format)) },
                            items = ResourceValue.timeFormats,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        ListPreference(
                            value = userSettings.exportFormatDuration,
                            preferenceValue = PreferenceValue.EXPORT_FORMAT_DURATION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_duration_format)) },
                            items = ResourceValue.durationFormats,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                    }
                    // A Divider separates each pair of sections; after the last section comes
                    // NavigationBarSpacer instead.
                    Divider()
                    PreferenceSection(title = { Text(text = stringResource(id = ResourceIds.settings_timer)) }) {
                        // The timer and break rounding rows draw their items from the same
                        // ResourceValue.timerRounding and timerRoundingType lists. Editing those
                        // lists changes both sections, while the chosen values are still saved
                        // under separate keys.
                        ListPreference(
                            value = userSettings.timerRounding,
                            preferenceValue = PreferenceValue.TIMER_ROUNDING,
                            title = { Text(text = stringResource(id = ResourceIds.settings_rounding)) },
                            items = ResourceValue.timerRounding,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        ListPreference(
                            value = userSettings.timerRoundingType,
                            preferenceValue = PreferenceValue.TIMER_ROUNDING_TYPE,
                            title = { Text(text = stringResource(id = ResourceIds.settings_rounding_type)) },
                            items = ResourceValue.timerRoundingType,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // The Decimal keyboard is only a hint for numeric entry, and the typed
                        // text goes to viewModel.update as the widget reports it.
                        TextPreferenceDialog(
                            value = userSettings.timerDefaultDuration,
                            preferenceValue = PreferenceValue.TIMER_DEFAULT_DURATION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_default_duration)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            onValueChanged = { key, value -> viewModel.update(key, value) },
                        )
                        // The same resource id is passed as summaryOn and summaryOff, so the
                        // summary text is the same whether the switch is on or off.
                        PermissionSwitchPreference(
                            value = userSettings.timerEdit,
                            preferenceValue = PreferenceValue.TIMER_EDIT,
                            title = { Text(text = stringResource(id = ResourceIds.settings_timer_edit)) },
                            summaryOn = ResourceIds.timer_edit_summary,
                            summaryOff = ResourceIds.timer_edit_summary,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // No permissions or onRequestPermissions are passed here, so those
                        // parameters keep their defaults; only the location and call service
                        // switches pass permission lists.
                        PermissionSwitchPreference(
                            value = userSettings.timerSpeech,
                            preferenceValue = PreferenceValue.TIMER_SPEECH,
                            title = { Text(text = stringResource(id = ResourceIds.settings_speech)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                    }
                    Divider()
                    PreferenceSection(title = { Text(text = stringResource(id = ResourceIds.settings_breaks)) }) {
                        // The break rows read timerPause* fields but save under TIMER_BREAK_*
                        // keys; keep each field and key pair matched if either side is renamed.
                        ListPreference(
                            value = userSettings.timerPauseRounding,
                            preferenceValue = PreferenceValue.TIMER_BREAK_ROUNDING,
                            title = { Text(text = stringResource(id = ResourceIds.settings_break_rounding)) },
                            items = ResourceValue.timerRounding,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        ListPreference(
                            value = userSettings.timerPauseRoundingType,
                            preferenceValue = PreferenceValue.TIMER_BREAK_ROUNDING_TYPE,
                            title = { Text(text = stringResource(id = ResourceIds.settings_break_rounding_type)) },
                            items = ResourceValue.timerRoundingType,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // The default break duration uses the same Decimal keyboard hint as the
                        // timer default duration above.
                        TextPreferenceDialog(
                            value = userSettings.timerPauseDefaultDuration,
                            preferenceValue = PreferenceValue.TIMER_BREAK_DEFAULT_DURATION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_break_default_duration)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            onValueChanged = { key, value -> viewModel.update(key, value) },
                        )
                        // As with the timer edit switch, one summary resource serves both the on
                        // and off states.
                        PermissionSwitchPreference(
                            value = userSettings.timerPauseEdit,
                            preferenceValue = PreferenceValue.TIMER_BREAK_EDIT,
                            title = { Text(text = stringResource(id = ResourceIds.settings_break_edit)) },
                            summaryOn = ResourceIds.break_edit_summary,
                            summaryOff = ResourceIds.break_edit_summary,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // This is the only row that uses SwitchPreference rather than
                        // PermissionSwitchPreference, and its value is the enabled flag of the two
                        // rows after it.
                        SwitchPreference(
                            value = userSettings.timerPauseAuto,
                            preferenceValue = PreferenceValue.TIMER_BREAK_AUTO,
                            title = { Text(text = stringResource(id = ResourceIds.settings_auto_break)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // enabled follows timerPauseAuto, so the auto-break time and duration rows
                        // stay on screen but get enabled = false while auto break is off. Turning
                        // the switch on enables them only after the view model emits the new value
                        // and this screen recomposes.
                        ListPreference(
                            enabled = userSettings.timerPauseAuto,
                            value = userSettings.timerPauseAutoTime,
                            preferenceValue = PreferenceValue.TIMER_BREAK_AUTO_TIME,
                            title = { Text(text = stringResource(id = ResourceIds.settings_auto_break_time)) },
                            items = ResourceValue.autoBreaks,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // Shares the auto-break enabled flag with the time list above, so both
                        // rows switch on and off together.
                        TextPreferenceDialog(
                            enabled = userSettings.timerPauseAuto,
                            value = userSettings.timerPauseAutoDuration,
                            preferenceValue = PreferenceValue.TIMER_BREAK_AUTO_DURATION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_auto_break_duration)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            onValueChanged = { key, value -> viewModel.update(key, value) },
                        )
                    }
                    Divider()
                    // notifications; from Android O on the timer channel's settings replace the vibrate switch
                    PreferenceSection(title = { Text(text = stringResource(id = ResourceIds.settings_notifications)) }) {
                        // The alarm setting is entered as text with a Decimal keyboard hint, like
                        // the duration fields.
                        TextPreferenceDialog(
                            value = userSettings.notificationAlarm,
                            preferenceValue = PreferenceValue.NOTIFICATION_ALARM,
                            title = { Text(text = stringResource(id = ResourceIds.settings_notification_alarm)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            onValueChanged = { key, value -> viewModel.update(key, value) },
                        )
                        // On Android 8 and later, NOTIFICATION_VIBRATE is neither shown nor edited
                        // here. The button passes the literal "1_timer" unchanged as the channel
                        // id, so that string alone decides which channel's settings are asked for.
                        if (DeviceVersion.isAtLeastO()) {
                            ActionButton(
                                title = { Text(text = stringResource(id = ResourceIds.settings_notification_channel)) },
                                subtitle = { Text(text = stringResource(id = ResourceIds.settings_notification_channel_summary)) },
                                onClick = {
                                    IntentHelper.openChannelSettings(
                                        context,
                                        "1_timer"
                                    )
                                },
                            )
                        } else {
                            // Below Android 8 the stored vibrate flag is edited directly with a
                            // switch that passes no permissions.
                            PermissionSwitchPreference(
                                value = userSettings.notificationVibrate,
                                preferenceValue = PreferenceValue.NOTIFICATION_VIBRATE,
                                title = { Text(text = stringResource(id = ResourceIds.settings_vibrate)) },
                                onValueChanged = { key, value -> viewModel.update(key, value) }
                            )
                        }
                    }
                    Divider()
                    PreferenceSection(title = { Text(text = stringResource(id = ResourceIds.settings_export)) }) {
                        // The task splits switch also uses one summary resource for both states.
                        PermissionSwitchPreference(
                            value = userSettings.exportTaskSplits,
                            preferenceValue = PreferenceValue.EXPORT_SPLIT,
                            title = { Text(text = stringResource(id = ResourceIds.settings_task_splits)) },
                            summaryOn = ResourceIds.task_splits_summary,
                            summaryOff = ResourceIds.task_splits_summary,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        PermissionSwitchPreference(
                            value = userSettings.exportDateTime,
                            preferenceValue = PreferenceValue.EXPORT_DATE_TIME,
                            title = { Text(text = stringResource(id = ResourceIds.settings_export_date_time)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        ListPreference(
                            value = userSettings.exportSeparator,
                            preferenceValue = PreferenceValue.EXPORT_SEPARATOR,
                            title = { Text(text = stringResource(id = ResourceIds.settings_separator)) },
                            items = ResourceValue.exportSeparators,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // The select-path string is passed as emptyText. exportPathSd is the value
                        // shown, and a chosen folder is reported through the same update lambda as
                        // the other rows.
                        FolderPreference(
                            value = userSettings.exportPathSd,
                            emptyText = stringResource(id = ResourceIds.export_path_select),
                            preferenceValue = PreferenceValue.EXPORT_PATH_SD,
                            title = { Text(text = stringResource(id = ResourceIds.settings_export_path)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // The chosen file name option decides, in the check just below, whether
                        // the custom file name row is drawn at all.
                        ListPreference(
                            value = userSettings.exportFileNameOption,
                            preferenceValue = PreferenceValue.EXPORT_FILE_NAME_OPTION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_file_name_option)) },
                            items = ResourceValue.exportFileNameOptions,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // Only option value 1 shows the custom file name field. For example,
                        // picking the item whose value is 1 makes the view model emit new state,
                        // this check becomes true on recomposition and the field appears. Any
                        // other value removes the field from the composition, and this code leaves
                        // the stored exportFileName unchanged.
                        if (userSettings.exportFileNameOption == 1) {
                            TextPreferenceDialog(
                                value = userSettings.exportFileName,
                                preferenceValue = PreferenceValue.EXPORT_FILE_NAME,
                                title = { Text(text = stringResource(id = ResourceIds.settings_file_name)) },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                                onValueChanged = { key, value -> viewModel.update(key, value) },
                            )
                        }
                    }
                    Divider()
                    PreferenceSection(title = { Text(text = stringResource(id = ResourceIds.settings_phone)) }) {
                        // The call service switch sends phonePermissions with its requests, so on
                        // Android 13 and later that list also carries POST_NOTIFICATIONS.
                        PermissionSwitchPreference(
                            value = userSettings.callService,
                            preferenceValue = PreferenceValue.CALL_SERVICE,
                            title = { Text(text = stringResource(id = ResourceIds.settings_call_service)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) },
                            requiresPermissions = true,
                            permissions = phonePermissions,
                            onRequestPermissions = onEvent,
                        )
                    }
                    Divider()
                    PreferenceSection(title = { Text(text = stringResource(id = ResourceIds.settings_appearance)) }) {
                        // The appearance switches pass no permissions, so they keep the widget's
                        // default permission parameters.
                        PermissionSwitchPreference(
                            value = userSettings.appearanceAutofillProjectSelection,
                            preferenceValue = PreferenceValue.APPEARANCE_AUTOFILL_PROJECT_SELECTION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_autofill_project)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        PermissionSwitchPreference(
                            value = userSettings.appearanceDurationRel,
                            preferenceValue = PreferenceValue.APPEARANCE_DURATION_REL,
                            title = { Text(text = stringResource(id = ResourceIds.settings_duration_relative)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        PermissionSwitchPreference(
                            value = userSettings.appearanceAutocompleteTaskDescription,
                            preferenceValue = PreferenceValue.AUTOCOMPLETE_TASK_DESCRIPTION,
                            title = { Text(text = stringResource(id = ResourceIds.settings_autocomplete_description)) },
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // This list stays enabled whatever appearanceAutocompleteTaskDescription
                        // holds, unlike the auto-break rows, which take enabled from their switch.
                        ListPreference(
                            value = userSettings.appearanceAutocompleteTaskDescriptionType,
                            preferenceValue = PreferenceValue.AUTOCOMPLETE_TASK_DESCRIPTION_TYPE,
                            title = { Text(text = stringResource(id = ResourceIds.settings_autocomplete_description_type)) },
                            items = ResourceValue.defaultAutocompleteTaskDescription,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        // The default project and task tab lists are each saved under their own
                        // key, with items from separate ResourceValue lists.
                        ListPreference(
                            value = userSettings.appearanceDefaultProjectTab,
                            preferenceValue = PreferenceValue.APPEARANCE_DEFAULT_PROJECT_TAB,
                            title = { Text(text = stringResource(id = ResourceIds.settings_default_project_tab)) },
                            items = ResourceValue.defaultProjectTab,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                        ListPreference(
                            value = userSettings.appearanceDefaultTaskTab,
                            preferenceValue = PreferenceValue.APPEARANCE_DEFAULT_TASK_TAB,
                            title = { Text(text = stringResource(id = ResourceIds.settings_default_task_tab)) },
                            items = ResourceValue.defaultTaskTab,
                            onValueChanged = { key, value -> viewModel.update(key, value) }
                        )
                    }
                    // It is the last child of the scrolling Column, so it sits below the final row
                    // and scrolls with the content.
                    NavigationBarSpacer()
                }
            }
            else -> {}
        }
    }
}
