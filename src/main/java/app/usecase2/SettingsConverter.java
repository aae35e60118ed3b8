package app.usecase2;

import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings;
import logging.AppLogger;
import app.prefs.PreferenceValue;
import store.Preferences;

/**
 * Abstract and stateless; it is used only through its static method, and nothing here needs an
 * instance.
 */
public abstract class SettingsConverter {

    /**
     * Builds a UserSettings from the stored preferences. A null store yields the no-argument
     * UserSettings. Otherwise each key that is absent or holds null takes the default from its
     * PreferenceValue. There is no type check before a cast, so a key holding a value of another
     * type throws ClassCastException instead of falling back.
     */
    public static final UserSettings preferenceToSettings(Preferences preferences) {
        // Only a null store takes the short path. A non-null store with no keys set still runs the
        // full conversion and gets every default from PreferenceValue, not from UserSettings' own
        // no-argument defaults. The two paths give equal results only while those two sets of
        // defaults match.
        if (preferences != null) {
            // Logs the raw stored value of the rate-enabled export key before any fallback. "null"
            // in this log means the key is unset, not that the setting is off. This lookup is
            // separate from the one in the constructor call, so that key is read twice.
            AppLogger.Companion.log("PreferenceDebug: preferenceToSettings Version: " + preferences.get(PreferenceValue.Companion.getExportFieldRateEnabled().getKey()));
            // These locals make each key be looked up only once per argument. The assignment
            // inside the argument stores the lookup, the null test reads it, and the unboxing
            // reuses it. Java evaluates constructor arguments left to right, so the keys are read
            // in argument order. None has an initializer; each is definitely assigned in the
            // return expression before it is read. This first key is read as an Integer, not a
            // Boolean, so a Boolean stored under it makes the cast throw ClassCastException.
            Integer exportFieldRateEnabled;
            // String fields pass the stored value through unchanged. Only null triggers the
            // fallback, so a stored empty string is kept rather than replaced. A null default is
            // passed on to UserSettings as null, with no exception.
            String projectDefault;
            // Integer fields cast the stored value to Integer but cast the default only to Number.
            // So a default of any numeric type works: a Long default of 15 gives intValue 15,
            // while a stored Long under the same key throws ClassCastException. A default beyond
            // the int range is truncated by intValue, with no error.
            Integer timerRoundingType;
            Integer timerSpeech;
            String timerEdit;
            // For Boolean fields the default is cast to Boolean itself, so a default of another
            // type throws ClassCastException. A null default throws NullPointerException on
            // booleanValue. The same NullPointerException applies to a null default on any int or
            // long field.
            Boolean timerRounding;
            Boolean versionDialog;
            Integer timerBreakRoundingType;
            Integer timerDefaultDuration;
            String timerBreakEdit;
            Boolean timerBreakRounding;
            Boolean timerBreakAutoDuration;
            Integer timerBreakDefaultDuration;
            String timerBreakAutoTime;
            Boolean serviceAutomation;
            String notificationAlarm;
            Boolean notificationVibrate;
            Integer generalWeekstart;
            String generalLocation;
            Boolean generalTheme;
            String generalDistance;
            String generalLanguage;
            // Read as an Integer, unlike dropboxCredentials further down, which is read as a
            // String. Each key must hold the type its own local declares.
            Integer dropboxCredentials2;
            Boolean appearanceDurationRel;
            Boolean autocompleteTaskDescription;
            Integer autocompleteTaskDescriptionType;
            Boolean appearanceAutofillProjectSelection;
            Integer appearanceDefaultProjectTab;
            Integer appearanceDefaultTaskTab;
            Integer appearanceDefaultTodoTab;
            Boolean callService;
            Boolean callStarted;
            // The stored value must be a Long. A stored Integer throws ClassCastException even
            // though its value would fit. The default goes through Number.longValue, so an Integer
            // default of 0 becomes 0L.
            Long callLastStart;
            Boolean backupAuto;
            String backupFolderSd;
            String backupFolderDb;
            String backupFolderGd;
            Boolean backupNotification;
            Integer backupScheduleDay;
            String backupScheduleTime;
            Boolean backupActivateSd;
            Boolean backupActivateDb;
            Boolean backupActivateGd;
            // Same Long rule as callLastStart: the stored value must be exactly a Long, while the
            // default may be any Number.
            Long backupDate;
            Boolean generalCurrency;
            String exportSplit;
            String exportFormatDuration;
            String exportPathSd;
            String exportFormatTime;
            String exportSeparator;
            String exportFileNameOption;
            Integer exportFormatDate;
            Boolean exportDateTime;
            Boolean exportFieldNumber;
            Boolean exportFieldDate;
            Boolean exportFieldSum;
            Boolean exportFieldEndTime;
            Boolean exportFieldDuration;
            Boolean exportFieldDurationRel;
            Boolean exportFieldSalaryRel;
            Boolean exportFieldStartTime;
            Boolean exportFieldTaskId;
            Boolean exportFieldLocation;
            Boolean exportFieldFeeling;
            Boolean exportFieldBillable;
            Boolean exportFieldBilled;
            Boolean exportFieldPaid;
            Boolean exportFileName;
            Boolean exportFieldMileageOrigin;
            Boolean exportFieldMileageDestination;
            Boolean exportFieldMileageDistance;
            Boolean exportFieldCall;
            Boolean exportFieldProjectName;
            Boolean exportFieldProjectEmployer;
            Boolean exportFieldProjectDescription;
            Boolean exportFieldProjectSalary;
            Boolean exportFieldBreaks;
            Boolean exportFieldExpenses;
            Boolean exportFieldExpensesDesc;
            Boolean exportFieldNotes;
            Boolean exportFieldImages;
            Boolean exportFieldTaskDescription;
            Boolean exportFieldSalary;
            Boolean exportFieldRateTitle;
            Boolean exportFieldRateFactor;
            Boolean exportFieldRateExtra;
            Boolean exportFieldTags;
            Boolean exportFieldType;
            Boolean exportFieldProjectId;
            String syncState;
            String teamDefault;
            String firebaseAccountDeviceId;
            Boolean timerBreakAuto;
            String dropboxCredentials;
            Boolean permissionTask;
            Boolean referrer;
            Boolean permissionProject;
            // Last of the holding locals. The return below passes all 98 values by position, so
            // their order must match the UserSettings constructor parameter for parameter. Many
            // neighbours share a type, such as the long run of Boolean export fields, so swapping
            // two of them still compiles but fills the wrong fields. Adding a setting means adding
            // it at the same position in both places.
            Boolean permissionGeofence;
            // Each stored value falls back to the preference's default when it is not set.
            return new UserSettings(
                    (exportFieldRateEnabled = (Integer) preferences.get(PreferenceValue.Companion.getExportFieldRateEnabled().getKey())) != null ? exportFieldRateEnabled.intValue() : ((Number) PreferenceValue.Companion.getExportFieldRateEnabled().getDefaultValue()).intValue(),
                    (projectDefault = (String) preferences.get(PreferenceValue.Companion.getProjectDefault().getKey())) != null ? projectDefault : ((String) PreferenceValue.Companion.getProjectDefault().getDefaultValue()),
                    (timerRoundingType = (Integer) preferences.get(PreferenceValue.Companion.getTimerRoundingType().getKey())) != null ? timerRoundingType.intValue() : ((Number) PreferenceValue.Companion.getTimerRoundingType().getDefaultValue()).intValue(),
                    (timerSpeech = (Integer) preferences.get(PreferenceValue.Companion.getTimerSpeech().getKey())) != null ? timerSpeech.intValue() : ((Number) PreferenceValue.Companion.getTimerSpeech().getDefaultValue()).intValue(),
                    (timerEdit = (String) preferences.get(PreferenceValue.Companion.getTimerEdit().getKey())) != null ? timerEdit : ((String) PreferenceValue.Companion.getTimerEdit().getDefaultValue()),
                    (timerRounding = (Boolean) preferences.get(PreferenceValue.Companion.getTimerRounding().getKey())) != null ? timerRounding.booleanValue() : ((Boolean) PreferenceValue.Companion.getTimerRounding().getDefaultValue()).booleanValue(),
                    (versionDialog = (Boolean) preferences.get(PreferenceValue.Companion.getVersionDialog().getKey())) != null ? versionDialog.booleanValue() : ((Boolean) PreferenceValue.Companion.getVersionDialog().getDefaultValue()).booleanValue(),
                    (timerBreakRoundingType = (Integer) preferences.get(PreferenceValue.Companion.getTimerBreakRoundingType().getKey())) != null ? timerBreakRoundingType.intValue() : ((Number) PreferenceValue.Companion.getTimerBreakRoundingType().getDefaultValue()).intValue(),
                    (timerDefaultDuration = (Integer) preferences.get(PreferenceValue.Companion.getTimerDefaultDuration().getKey())) != null ? timerDefaultDuration.intValue() : ((Number) PreferenceValue.Companion.getTimerDefaultDuration().getDefaultValue()).intValue(),
                    (timerBreakEdit = (String) preferences.get(PreferenceValue.Companion.getTimerBreakEdit().getKey())) != null ? timerBreakEdit : ((String) PreferenceValue.Companion.getTimerBreakEdit().getDefaultValue()),
                    (timerBreakRounding = (Boolean) preferences.get(PreferenceValue.Companion.getTimerBreakRounding().getKey())) != null ? timerBreakRounding.booleanValue() : ((Boolean) PreferenceValue.Companion.getTimerBreakRounding().getDefaultValue()).booleanValue(),
                    (timerBreakAutoDuration = (Boolean) preferences.get(PreferenceValue.Companion.getTimerBreakAutoDuration().getKey())) != null ? timerBreakAutoDuration.booleanValue() : ((Boolean) PreferenceValue.Companion.getTimerBreakAutoDuration().getDefaultValue()).booleanValue(),
                    (timerBreakDefaultDuration = (Integer) preferences.get(PreferenceValue.Companion.getTimerBreakDefaultDuration().getKey())) != null ? timerBreakDefaultDuration.intValue() : ((Number) PreferenceValue.Companion.getTimerBreakDefaultDuration().getDefaultValue()).intValue(),
                    (timerBreakAutoTime = (String) preferences.get(PreferenceValue.Companion.getTimerBreakAutoTime().getKey())) != null ? timerBreakAutoTime : ((String) PreferenceValue.Companion.getTimerBreakAutoTime().getDefaultValue()),
                    (serviceAutomation = (Boolean) preferences.get(PreferenceValue.Companion.getServiceAutomation().getKey())) != null ? serviceAutomation.booleanValue() : ((Boolean) PreferenceValue.Companion.getServiceAutomation().getDefaultValue()).booleanValue(),
                    (notificationAlarm = (String) preferences.get(PreferenceValue.Companion.getNotificationAlarm().getKey())) != null ? notificationAlarm : ((String) PreferenceValue.Companion.getNotificationAlarm().getDefaultValue()),
                    (notificationVibrate = (Boolean) preferences.get(PreferenceValue.Companion.getNotificationVibrate().getKey())) != null ? notificationVibrate.booleanValue() : ((Boolean) PreferenceValue.Companion.getNotificationVibrate().getDefaultValue()).booleanValue(),
                    (generalWeekstart = (Integer) preferences.get(PreferenceValue.Companion.getGeneralWeekstart().getKey())) != null ? generalWeekstart.intValue() : ((Number) PreferenceValue.Companion.getGeneralWeekstart().getDefaultValue()).intValue(),
                    (generalLocation = (String) preferences.get(PreferenceValue.Companion.getGeneralLocation().getKey())) != null ? generalLocation : ((String) PreferenceValue.Companion.getGeneralLocation().getDefaultValue()),
                    (generalTheme = (Boolean) preferences.get(PreferenceValue.Companion.getGeneralTheme().getKey())) != null ? generalTheme.booleanValue() : ((Boolean) PreferenceValue.Companion.getGeneralTheme().getDefaultValue()).booleanValue(),
                    (generalDistance = (String) preferences.get(PreferenceValue.Companion.getGeneralDistance().getKey())) != null ? generalDistance : ((String) PreferenceValue.Companion.getGeneralDistance().getDefaultValue()),
                    (generalLanguage = (String) preferences.get(PreferenceValue.Companion.getGeneralLanguage().getKey())) != null ? generalLanguage : ((String) PreferenceValue.Companion.getGeneralLanguage().getDefaultValue()),
                    (dropboxCredentials2 = (Integer) preferences.get(PreferenceValue.Companion.getDropboxCredentials2().getKey())) != null ? dropboxCredentials2.intValue() : ((Number) PreferenceValue.Companion.getDropboxCredentials2().getDefaultValue()).intValue(),
                    (appearanceDurationRel = (Boolean) preferences.get(PreferenceValue.Companion.getAppearanceDurationRel().getKey())) != null ? appearanceDurationRel.booleanValue() : ((Boolean) PreferenceValue.Companion.getAppearanceDurationRel().getDefaultValue()).booleanValue(),
                    (autocompleteTaskDescription = (Boolean) preferences.get(PreferenceValue.Companion.getAutocompleteTaskDescription().getKey())) != null ? autocompleteTaskDescription.booleanValue() : ((Boolean) PreferenceValue.Companion.getAutocompleteTaskDescription().getDefaultValue()).booleanValue(),
                    (autocompleteTaskDescriptionType = (Integer) preferences.get(PreferenceValue.Companion.getAutocompleteTaskDescriptionType().getKey())) != null ? autocompleteTaskDescriptionType.intValue() : ((Number) PreferenceValue.Companion.getAutocompleteTaskDescriptionType().getDefaultValue()).intValue(),
                    (appearanceAutofillProjectSelection = (Boolean) preferences.get(PreferenceValue.Companion.getAppearanceAutofillProjectSelection().getKey())) != null ? appearanceAutofillProjectSelection.booleanValue() : ((Boolean) PreferenceValue.Companion.getAppearanceAutofillProjectSelection().getDefaultValue()).booleanValue(),
                    (appearanceDefaultProjectTab = (Integer) preferences.get(PreferenceValue.Companion.getAppearanceDefaultProjectTab().getKey())) != null ? appearanceDefaultProjectTab.intValue() : ((Number) PreferenceValue.Companion.getAppearanceDefaultProjectTab().getDefaultValue()).intValue(),
                    (appearanceDefaultTaskTab = (Integer) preferences.get(PreferenceValue.Companion.getAppearanceDefaultTaskTab().getKey())) != null ? appearanceDefaultTaskTab.intValue() : ((Number) PreferenceValue.Companion.getAppearanceDefaultTaskTab().getDefaultValue()).intValue(),
                    (appearanceDefaultTodoTab = (Integer) preferences.get(PreferenceValue.Companion.getAppearanceDefaultTodoTab().getKey())) != null ? appearanceDefaultTodoTab.intValue() : ((Number) PreferenceValue.Companion.getAppearanceDefaultTodoTab().getDefaultValue()).intValue(),
                    (callService = (Boolean) preferences.get(PreferenceValue.Companion.getCallService().getKey())) != null ? callService.booleanValue() : ((Boolean) PreferenceValue.Companion.getCallService().getDefaultValue()).booleanValue(),
                    (callStarted = (Boolean) preferences.get(PreferenceValue.Companion.getCallStarted().getKey())) != null ? callStarted.booleanValue() : ((Boolean) PreferenceValue.Companion.getCallStarted().getDefaultValue()).booleanValue(),
                    (callLastStart = (Long) preferences.get(PreferenceValue.Companion.getCallLastStart().getKey())) != null ? callLastStart.longValue() : ((Number) PreferenceValue.Companion.getCallLastStart().getDefaultValue()).longValue(),
                    (backupAuto = (Boolean) preferences.get(PreferenceValue.Companion.getBackupAuto().getKey())) != null ? backupAuto.booleanValue() : ((Boolean) PreferenceValue.Companion.getBackupAuto().getDefaultValue()).booleanValue(),
                    (backupFolderSd = (String) preferences.get(PreferenceValue.Companion.getBackupFolderSd().getKey())) != null ? backupFolderSd : ((String) PreferenceValue.Companion.getBackupFolderSd().getDefaultValue()),
                    (backupFolderDb = (String) preferences.get(PreferenceValue.Companion.getBackupFolderDb().getKey())) != null ? backupFolderDb : ((String) PreferenceValue.Companion.getBackupFolderDb().getDefaultValue()),
                    (backupFolderGd = (String) preferences.get(PreferenceValue.Companion.getBackupFolderGd().getKey())) != null ? backupFolderGd : ((String) PreferenceValue.Companion.getBackupFolderGd().getDefaultValue()),
                    (backupNotification = (Boolean) preferences.get(PreferenceValue.Companion.getBackupNotification().getKey())) != null ? backupNotification.booleanValue() : ((Boolean) PreferenceValue.Companion.getBackupNotification().getDefaultValue()).booleanValue(),
                    (backupScheduleDay = (Integer) preferences.get(PreferenceValue.Companion.getBackupScheduleDay().getKey())) != null ? backupScheduleDay.intValue() : ((Number) PreferenceValue.Companion.getBackupScheduleDay().getDefaultValue()).intValue(),
                    (backupScheduleTime = (String) preferences.get(PreferenceValue.Companion.getBackupScheduleTime().getKey())) != null ? backupScheduleTime : ((String) PreferenceValue.Companion.getBackupScheduleTime().getDefaultValue()),
                    (backupActivateSd = (Boolean) preferences.get(PreferenceValue.Companion.getBackupActivateSd().getKey())) != null ? backupActivateSd.booleanValue() : ((Boolean) PreferenceValue.Companion.getBackupActivateSd().getDefaultValue()).booleanValue(),
                    (backupActivateDb = (Boolean) preferences.get(PreferenceValue.Companion.getBackupActivateDb().getKey())) != null ? backupActivateDb.booleanValue() : ((Boolean) PreferenceValue.Companion.getBackupActivateDb().getDefaultValue()).booleanValue(),
                    (backupActivateGd = (Boolean) preferences.get(PreferenceValue.Companion.getBackupActivateGd().getKey())) != null ? backupActivateGd.booleanValue() : ((Boolean) PreferenceValue.Companion.getBackupActivateGd().getDefaultValue()).booleanValue(),
                    (backupDate = (Long) preferences.get(PreferenceValue.Companion.getBackupDate().getKey())) != null ? backupDate.longValue() : ((Number) PreferenceValue.Companion.getBackupDate().getDefaultValue()).longValue(),
                    (generalCurrency = (Boolean) preferences.get(PreferenceValue.Companion.getGeneralCurrency().getKey())) != null ? generalCurrency.booleanValue() : ((Boolean) PreferenceValue.Companion.getGeneralCurrency().getDefaultValue()).booleanValue(),
                    (exportSplit = (String) preferences.get(PreferenceValue.Companion.getExportSplit().getKey())) != null ? exportSplit : ((String) PreferenceValue.Companion.getExportSplit().getDefaultValue()),
                    (exportFormatDuration = (String) preferences.get(PreferenceValue.Companion.getExportFormatDuration().getKey())) != null ? exportFormatDuration : ((String) PreferenceValue.Companion.getExportFormatDuration().getDefaultValue()),
                    (exportPathSd = (String) preferences.get(PreferenceValue.Companion.getExportPathSd().getKey())) != null ? exportPathSd : ((String) PreferenceValue.Companion.getExportPathSd().getDefaultValue()),
                    (exportFormatTime = (String) preferences.get(PreferenceValue.Companion.getExportFormatTime().getKey())) != null ? exportFormatTime : ((String) PreferenceValue.Companion.getExportFormatTime().getDefaultValue()),
                    (exportSeparator = (String) preferences.get(PreferenceValue.Companion.getExportSeparator().getKey())) != null ? exportSeparator : ((String) PreferenceValue.Companion.getExportSeparator().getDefaultValue()),
                    (exportFileNameOption = (String) preferences.get(PreferenceValue.Companion.getExportFileNameOption().getKey())) != null ? exportFileNameOption : ((String) PreferenceValue.Companion.getExportFileNameOption().getDefaultValue()),
                    (exportFormatDate = (Integer) preferences.get(PreferenceValue.Companion.getExportFormatDate().getKey())) != null ? exportFormatDate.intValue() : ((Number) PreferenceValue.Companion.getExportFormatDate().getDefaultValue()).intValue(),
                    (exportDateTime = (Boolean) preferences.get(PreferenceValue.Companion.getExportDateTime().getKey())) != null ? exportDateTime.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportDateTime().getDefaultValue()).booleanValue(),
                    (exportFieldNumber = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldNumber().getKey())) != null ? exportFieldNumber.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldNumber().getDefaultValue()).booleanValue(),
                    (exportFieldDate = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldDate().getKey())) != null ? exportFieldDate.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldDate().getDefaultValue()).booleanValue(),
                    (exportFieldSum = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldSum().getKey())) != null ? exportFieldSum.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldSum().getDefaultValue()).booleanValue(),
                    (exportFieldEndTime = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldEndTime().getKey())) != null ? exportFieldEndTime.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldEndTime().getDefaultValue()).booleanValue(),
                    (exportFieldDuration = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldDuration().getKey())) != null ? exportFieldDuration.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldDuration().getDefaultValue()).booleanValue(),
                    (exportFieldDurationRel = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldDurationRel().getKey())) != null ? exportFieldDurationRel.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldDurationRel().getDefaultValue()).booleanValue(),
                    (exportFieldSalaryRel = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldSalaryRel().getKey())) != null ? exportFieldSalaryRel.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldSalaryRel().getDefaultValue()).booleanValue(),
                    (exportFieldStartTime = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldStartTime().getKey())) != null ? exportFieldStartTime.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldStartTime().getDefaultValue()).booleanValue(),
                    (exportFieldTaskId = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldTaskId().getKey())) != null ? exportFieldTaskId.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldTaskId().getDefaultValue()).booleanValue(),
                    (exportFieldLocation = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldLocation().getKey())) != null ? exportFieldLocation.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldLocation().getDefaultValue()).booleanValue(),
                    (exportFieldFeeling = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldFeeling().getKey())) != null ? exportFieldFeeling.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldFeeling().getDefaultValue()).booleanValue(),
                    (exportFieldBillable = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldBillable().getKey())) != null ? exportFieldBillable.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldBillable().getDefaultValue()).booleanValue(),
                    (exportFieldBilled = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldBilled().getKey())) != null ? exportFieldBilled.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldBilled().getDefaultValue()).booleanValue(),
                    (exportFieldPaid = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldPaid().getKey())) != null ? exportFieldPaid.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldPaid().getDefaultValue()).booleanValue(),
                    (exportFileName = (Boolean) preferences.get(PreferenceValue.Companion.getExportFileName().getKey())) != null ? exportFileName.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFileName().getDefaultValue()).booleanValue(),
                    (exportFieldMileageOrigin = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldMileageOrigin().getKey())) != null ? exportFieldMileageOrigin.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldMileageOrigin().getDefaultValue()).booleanValue(),
                    (exportFieldMileageDestination = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldMileageDestination().getKey())) != null ? exportFieldMileageDestination.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldMileageDestination().getDefaultValue()).booleanValue(),
                    (exportFieldMileageDistance = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldMileageDistance().getKey())) != null ? exportFieldMileageDistance.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldMileageDistance().getDefaultValue()).booleanValue(),
                    (exportFieldCall = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldCall().getKey())) != null ? exportFieldCall.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldCall().getDefaultValue()).booleanValue(),
                    (exportFieldProjectName = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldProjectName().getKey())) != null ? exportFieldProjectName.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldProjectName().getDefaultValue()).booleanValue(),
                    (exportFieldProjectEmployer = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldProjectEmployer().getKey())) != null ? exportFieldProjectEmployer.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldProjectEmployer().getDefaultValue()).booleanValue(),
                    (exportFieldProjectDescription = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldProjectDescription().getKey())) != null ? exportFieldProjectDescription.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldProjectDescription().getDefaultValue()).booleanValue(),
                    (exportFieldProjectSalary = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldProjectSalary().getKey())) != null ? exportFieldProjectSalary.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldProjectSalary().getDefaultValue()).booleanValue(),
                    (exportFieldBreaks = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldBreaks().getKey())) != null ? exportFieldBreaks.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldBreaks().getDefaultValue()).booleanValue(),
                    (exportFieldExpenses = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldExpenses().getKey())) != null ? exportFieldExpenses.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldExpenses().getDefaultValue()).booleanValue(),
                    (exportFieldExpensesDesc = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldExpensesDesc().getKey())) != null ? exportFieldExpensesDesc.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldExpensesDesc().getDefaultValue()).booleanValue(),
                    (exportFieldNotes = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldNotes().getKey())) != null ? exportFieldNotes.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldNotes().getDefaultValue()).booleanValue(),
                    (exportFieldImages = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldImages().getKey())) != null ? exportFieldImages.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldImages().getDefaultValue()).booleanValue(),
                    (exportFieldTaskDescription = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldTaskDescription().getKey())) != null ? exportFieldTaskDescription.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldTaskDescription().getDefaultValue()).booleanValue(),
                    (exportFieldSalary = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldSalary().getKey())) != null ? exportFieldSalary.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldSalary().getDefaultValue()).booleanValue(),
                    (exportFieldRateTitle = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldRateTitle().getKey())) != null ? exportFieldRateTitle.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldRateTitle().getDefaultValue()).booleanValue(),
                    (exportFieldRateFactor = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldRateFactor().getKey())) != null ? exportFieldRateFactor.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldRateFactor().getDefaultValue()).booleanValue(),
                    (exportFieldRateExtra = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldRateExtra().getKey())) != null ? exportFieldRateExtra.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldRateExtra().getDefaultValue()).booleanValue(),
                    (exportFieldTags = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldTags().getKey())) != null ? exportFieldTags.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldTags().getDefaultValue()).booleanValue(),
                    (exportFieldType = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldType().getKey())) != null ? exportFieldType.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldType().getDefaultValue()).booleanValue(),
                    (exportFieldProjectId = (Boolean) preferences.get(PreferenceValue.Companion.getExportFieldProjectId().getKey())) != null ? exportFieldProjectId.booleanValue() : ((Boolean) PreferenceValue.Companion.getExportFieldProjectId().getDefaultValue()).booleanValue(),
                    (syncState = (String) preferences.get(PreferenceValue.Companion.getSyncState().getKey())) != null ? syncState : ((String) PreferenceValue.Companion.getSyncState().getDefaultValue()),
                    (teamDefault = (String) preferences.get(PreferenceValue.Companion.getTeamDefault().getKey())) != null ? teamDefault : ((String) PreferenceValue.Companion.getTeamDefault().getDefaultValue()),
                    (firebaseAccountDeviceId = (String) preferences.get(PreferenceValue.Companion.getFirebaseAccountDeviceId().getKey())) != null ? firebaseAccountDeviceId : ((String) PreferenceValue.Companion.getFirebaseAccountDeviceId().getDefaultValue()),
                    (timerBreakAuto = (Boolean) preferences.get(PreferenceValue.Companion.getTimerBreakAuto().getKey())) != null ? timerBreakAuto.booleanValue() : ((Boolean) PreferenceValue.Companion.getTimerBreakAuto().getDefaultValue()).booleanValue(),
                    (dropboxCredentials = (String) preferences.get(PreferenceValue.Companion.getDropboxCredentials().getKey())) != null ? dropboxCredentials : ((String) PreferenceValue.Companion.getDropboxCredentials().getDefaultValue()),
                    (permissionTask = (Boolean) preferences.get(PreferenceValue.Companion.getPermissionTask().getKey())) != null ? permissionTask.booleanValue() : ((Boolean) PreferenceValue.Companion.getPermissionTask().getDefaultValue()).booleanValue(),
                    (referrer = (Boolean) preferences.get(PreferenceValue.Companion.getReferrer().getKey())) != null ? referrer.booleanValue() : ((Boolean) PreferenceValue.Companion.getReferrer().getDefaultValue()).booleanValue(),
                    (permissionProject = (Boolean) preferences.get(PreferenceValue.Companion.getPermissionProject().getKey())) != null ? permissionProject.booleanValue() : ((Boolean) PreferenceValue.Companion.getPermissionProject().getDefaultValue()).booleanValue(),
                    (permissionGeofence = (Boolean) preferences.get(PreferenceValue.Companion.getPermissionGeofence().getKey())) != null ? permissionGeofence.booleanValue() : ((Boolean) PreferenceValue.Companion.getPermissionGeofence().getDefaultValue()).booleanValue()
            );
        }
        // Reached only when preferences is null. The log line tells this case apart from a store
        // whose keys are all unset, which takes the branch above and logs the rate-enabled value
        // instead.
        AppLogger.Companion.log("PreferenceDebug: preferenceToSettings Preferences null");
        // Every field takes its default value.
        return new UserSettings();
    }
}
