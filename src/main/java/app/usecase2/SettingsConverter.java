/*
 * Turns a DataStore Preferences snapshot into one UserSettings object. The public method either
 * returns the no-argument UserSettings when it gets no snapshot, or reads a long list of
 * PreferenceValue entries in the order of the UserSettings constructor and passes each one to the
 * private read helper. read looks up the entry's key and uses the entry's default when nothing is
 * stored, so each constructor argument is either the stored value or that declared default.
 * Nothing is kept between calls. Each call works only on the snapshot it is given, and both paths
 * write a line to Logger.
 */
package app.usecase2;

import androidx.datastore.preferences.core.Preferences;
import app.prefs.PreferenceValue;
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings;
import logging.Logger;

/**
 * Holds only static members and is used through its class name; being abstract, it cannot be
 * created with new. Nothing is cached, so each conversion reflects exactly the snapshot passed in.
 * A new setting has to be added in two places to reach UserSettings. It needs a PreferenceValue
 * entry that supplies its key and default. It also needs a read call at the matching position in
 * the constructor argument list below, cast to the type that constructor parameter expects.
 */
public abstract class SettingsConverter {

    /**
     * Builds a UserSettings from the stored preferences. A null store yields the no-argument
     * UserSettings. Otherwise each field reads the preference of its own name, and a key that is
     * absent takes the default from its PreferenceValue.
     */
    public static final UserSettings preferenceToSettings(Preferences preferences) {
        // A non-null but empty snapshot still takes this branch. Every read then falls back to
        // PreferenceValue defaults rather than to the defaults of the no-argument UserSettings, so
        // the two paths give equal settings only as far as those two sets of defaults match. Each
        // cast below must name the runtime type stored under that key. A mismatch, for example a
        // String stored under a key read here as Integer, throws ClassCastException and the whole
        // conversion fails, with no per-field fallback. Arguments are positional, so swapping two
        // neighbouring entries of the same type would still compile but fill the wrong fields.
        if (preferences != null) {
            // "null" in this log means the key is unset, not that the setting is off.
            Logger.log("PreferenceDebug: preferenceToSettings Version: " + preferences.get(PreferenceValue.Companion.getEXPORT_FIELD_RATE_ENABLED().getKey()));
            // The arguments follow the UserSettings constructor parameter for parameter.
            return new UserSettings(
                    (Integer) read(preferences, PreferenceValue.Companion.getVERSION_DIALOG()),
                    (String) read(preferences, PreferenceValue.Companion.getREFERRER()),
                    (Integer) read(preferences, PreferenceValue.Companion.getTIMER_ROUNDING()),
                    (Integer) read(preferences, PreferenceValue.Companion.getTIMER_ROUNDING_TYPE()),
                    (String) read(preferences, PreferenceValue.Companion.getTIMER_DEFAULT_DURATION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getTIMER_EDIT()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getTIMER_SPEECH()),
                    (Integer) read(preferences, PreferenceValue.Companion.getTIMER_BREAK_ROUNDING()),
                    (Integer) read(preferences, PreferenceValue.Companion.getTIMER_BREAK_ROUNDING_TYPE()),
                    (String) read(preferences, PreferenceValue.Companion.getTIMER_BREAK_DEFAULT_DURATION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getTIMER_BREAK_EDIT()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getTIMER_BREAK_AUTO()),
                    (Integer) read(preferences, PreferenceValue.Companion.getTIMER_BREAK_AUTO_TIME()),
                    (String) read(preferences, PreferenceValue.Companion.getTIMER_BREAK_AUTO_DURATION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getSERVICE_AUTOMATION()),
                    (String) read(preferences, PreferenceValue.Companion.getNOTIFICATION_ALARM()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getNOTIFICATION_VIBRATE()),
                    (Integer) read(preferences, PreferenceValue.Companion.getGENERAL_THEME()),
                    (String) read(preferences, PreferenceValue.Companion.getGENERAL_LANGUAGE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getGENERAL_LOCATION()),
                    (String) read(preferences, PreferenceValue.Companion.getGENERAL_CURRENCY()),
                    (String) read(preferences, PreferenceValue.Companion.getGENERAL_DISTANCE()),
                    (Integer) read(preferences, PreferenceValue.Companion.getGENERAL_WEEKSTART()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getAPPEARANCE_DURATION_REL()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getAUTOCOMPLETE_TASK_DESCRIPTION()),
                    (Integer) read(preferences, PreferenceValue.Companion.getAUTOCOMPLETE_TASK_DESCRIPTION_TYPE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getAPPEARANCE_AUTOFILL_PROJECT_SELECTION()),
                    (Integer) read(preferences, PreferenceValue.Companion.getAPPEARANCE_DEFAULT_PROJECT_TAB()),
                    (Integer) read(preferences, PreferenceValue.Companion.getAPPEARANCE_DEFAULT_TASK_TAB()),
                    (Integer) read(preferences, PreferenceValue.Companion.getAPPEARANCE_DEFAULT_TODO_TAB()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getCALL_SERVICE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getCALL_STARTED()),
                    (Long) read(preferences, PreferenceValue.Companion.getCALL_LAST_START()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getBACKUP_AUTO()),
                    (String) read(preferences, PreferenceValue.Companion.getBACKUP_FOLDER_SD()),
                    (String) read(preferences, PreferenceValue.Companion.getBACKUP_FOLDER_DB()),
                    (String) read(preferences, PreferenceValue.Companion.getBACKUP_FOLDER_GD()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getBACKUP_NOTIFICATION()),
                    (Integer) read(preferences, PreferenceValue.Companion.getBACKUP_SCHEDULE_DAY()),
                    (String) read(preferences, PreferenceValue.Companion.getBACKUP_SCHEDULE_TIME()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getBACKUP_ACTIVATE_SD()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getBACKUP_ACTIVATE_DB()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getBACKUP_ACTIVATE_GD()),
                    (Long) read(preferences, PreferenceValue.Companion.getBACKUP_DATE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_SPLIT()),
                    (String) read(preferences, PreferenceValue.Companion.getEXPORT_SEPARATOR()),
                    (String) read(preferences, PreferenceValue.Companion.getEXPORT_FORMAT_DATE()),
                    (String) read(preferences, PreferenceValue.Companion.getEXPORT_FORMAT_TIME()),
                    (String) read(preferences, PreferenceValue.Companion.getEXPORT_FORMAT_DURATION()),
                    (String) read(preferences, PreferenceValue.Companion.getEXPORT_PATH_SD()),
                    (String) read(preferences, PreferenceValue.Companion.getEXPORT_FILE_NAME()),
                    (Integer) read(preferences, PreferenceValue.Companion.getEXPORT_FILE_NAME_OPTION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_DATE_TIME()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_NUMBER()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_DATE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_START_TIME()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_END_TIME()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_DURATION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_DURATION_REL()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_SALARY()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_SALARY_REL()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_TASK_DESCRIPTION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_LOCATION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_FEELING()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_BILLABLE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_BILLED()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_PAID()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_TYPE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_MILEAGE_ORIGIN()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_MILEAGE_DESTINATION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_MILEAGE_DISTANCE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_CALL()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_PROJECT_NAME()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_PROJECT_EMPLOYER()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_PROJECT_DESCRIPTION()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_PROJECT_SALARY()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_BREAKS()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_EXPENSES()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_EXPENSES_DESC()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_NOTES()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_IMAGES()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_TAGS()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_RATE_TITLE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_RATE_FACTOR()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_RATE_EXTRA()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_RATE_ENABLED()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_SUM()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_TASK_ID()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getEXPORT_FIELD_PROJECT_ID()),
                    (String) read(preferences, PreferenceValue.Companion.getTEAM_DEFAULT()),
                    (String) read(preferences, PreferenceValue.Companion.getPROJECT_DEFAULT()),
                    (String) read(preferences, PreferenceValue.Companion.getFIREBASE_ACCOUNT_DEVICE_ID()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getSYNC_WIFI_ONLY()),
                    (String) read(preferences, PreferenceValue.Companion.getDROPBOX_CREDENTIALS()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getPERMISSION_PROJECT()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getPERMISSION_TASK()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getPERMISSION_GEOFENCE()),
                    (Boolean) read(preferences, PreferenceValue.Companion.getPERMISSION_FILES())
            );
        }
        // Reached only when preferences is null.
        Logger.log("PreferenceDebug: preferenceToSettings Preferences null");
        // Every field takes its default value.
        return new UserSettings();
    }

    /** The stored value of the preference, or its default when it is not set. */
    private static Object read(Preferences preferences, PreferenceValue value) {
        // preferences must be non-null here, because get is called on it directly;
        // preferenceToSettings only calls read inside its null check. Preferences.get returns null
        // when nothing is stored under the key, and the next line treats that as unset. Each call
        // is one independent lookup, so no argument depends on another, and their left-to-right
        // order matters only for the constructor positions they fill. The log line in
        // preferenceToSettings does a separate raw lookup that bypasses this helper and its
        // defaults.
        Object stored = preferences.get(value.getKey());
        // The test is against null only, so a stored false, 0 or empty string is returned as
        // stored and never replaced by the default. For example, if TIMER_EDIT holds false, false
        // comes back whatever its default is, while an unset TIMER_EDIT yields getDefaultValue().
        // The default is returned exactly as PreferenceValue supplies it, so its runtime type must
        // also fit the cast the caller applies. A default of null passes straight through to the
        // UserSettings constructor.
        return stored != null ? stored : value.getDefaultValue();
    }
}
