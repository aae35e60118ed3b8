package com.quadedor.apps.timesheet.data.dtos.settings

/**
 * Every property has a default, so UserSettings() builds a complete set of settings and copy() can
 * change any single value. The defaults are not constant: callServiceLastStart takes
 * System.currentTimeMillis() each time an instance is created without it. Two default-built
 * instances made in different milliseconds are therefore unequal under the generated equals and
 * hashCode, while copy() keeps the value it was given. Some durations are strings ("60", "10",
 * "30", and notificationAlarm "60") while timerPauseAutoTime is an Int, so readers must parse the
 * strings and handle text that isn't a number. The escaped generalCurrency default is the
 * one-character string "$". The generated componentN functions follow declaration order, so
 * inserting, removing or reordering properties changes destructuring and positional constructor
 * calls; adding new properties at the end, with defaults, avoids that.
 */
data class UserSettings(
    val version: Int = 0,
    val referrer: String = "",

    val timerRounding: Int = 1,                               //Timer: Time rounding
    val timerRoundingType: Int = 0,                           //Timer: Time rounding type
    val timerDefaultDuration: String = "60",                  //Timer: Default time
    val timerEdit: Boolean = true,                            //Timer: Allow editing timer
    val timerSpeech: Boolean = false,                         //Timer: Speech
    val timerPauseRounding: Int = 1,                          //Timer Pause: Time rounding
    val timerPauseRoundingType: Int = 0,                      //Timer Pause: Time rounding type
    val timerPauseDefaultDuration: String = "10",             //Timer Pause: Default time
    val timerPauseEdit: Boolean = true,                       //Timer Pause: Allow editing timer
    val timerPauseAuto: Boolean = false,                      //Timer Pause: Automatically create break
    val timerPauseAutoTime: Int = 30,                         //Timer Pause: Time after which a break is created automatically
    val timerPauseAutoDuration: String = "30",                //Timer Pause: Duration of automatically created break

    val automationService: Boolean = true,                    //Notification: Automation service
    val notificationAlarm: String = "60",                     //Notification: Alarm
    val notificationVibrate: Boolean = true,                  //Notification: Vibration

    val generalTheme: Int = 3,                                //General: Theme
    val generalLanguage: String = "default",                  //General: Language selection / default
    val generalLocation: Boolean = true,                      //General: Location
    val generalCurrency: String = "\$",                       //General: Currency
    val generalDistance: String = "mi",                       //General: Distance
    val generalWeekstart: Int = 1,                            //General: First day of week

    val appearanceDurationRel: Boolean = true,                //Appearance: Display duration active task
    val appearanceAutocompleteTaskDescription: Boolean = true,//Appearance: Autocomplete of task description
    val appearanceAutocompleteTaskDescriptionType: Int = 0,   //Appearance: Autocomplete of task description type
    val appearanceAutofillProjectSelection: Boolean = true,   //Appearance: Autofill from project selection
    val appearanceDefaultProjectTab: Int = 0,                 //Appearance: Default Tab in Project section
    val appearanceDefaultTaskTab: Int = 0,                    //Appearance: Default Tab in Tracking section
    val appearanceDefaultTodoTab: Int = 0,                    //Appearance: Default Tab in Todo section

    val callService: Boolean = false,                         //Phone Call: Call service / feature
    val callServiceStarted: Boolean = false,                  //Phone Call: Call service started
    val callServiceLastStart: Long = System.currentTimeMillis(), //Phone Call: Last start of call service

    val backupAuto: Boolean = false,                          //Backup: Auto
    val backupFolderSd: String = "/Timesheet/Backup/",        //Backup: Folder on SD
    val backupFolderDb: String = "/Timesheet/Backup/",        //Backup: Folder on Dropbox
    val backupFolderGd: String = "/Timesheet/Backup/",        //Backup: Folder on Google Drive
    val backupNotification: Boolean = true,                   //Backup: Notification
    val backupScheduleDay: Int = 0,                           //Backup: Schedule Day
    val backupScheduleTime: String = "00:00",                 //Backup: Schedule Time
    val backupActivateSd: Boolean = true,                     //Backup: Activate backup to SD
    val backupActivateDb: Boolean = false,                    //Backup: Activate backup to Dropbox
    val backupActivateGd: Boolean = false,                    //Backup: Activate backup to Google Drive
    val backupDate: Long = 0,                                 //Backup: Last backup date

    val exportTaskSplits: Boolean = false,                    //Export: Adding task splits to exports
    val exportSeparator: String = ",",                        //Export setting: Separator
    val exportFormatDate: String = "M/d/yy",                  //Export setting: Date format
    val exportFormatTime: String = "h:mm a",                  //Export setting: Time format
    val exportFormatDuration: String = "hh:mm:ss",            //Export setting: Duration format
    val exportPathSd: String = "",                            //Export setting: Default export path on SD
    val exportFileName: String = "timesheet",                 //Export setting: Default export file name
    val exportFileNameOption: Int = 0,                        //Export setting: File name option

    val exportDateTime: Boolean = false,                      //Export: Date and time
    val exportFieldNumber: Boolean = false,
    val exportFieldDate: Boolean = false,                     //Export: Selection of fields to export: Date
    val exportFieldStartTime: Boolean = false,                //Export: Selection of fields to export: Start time
    val exportFieldEndTime: Boolean = false,                  //Export: Selection of fields to export: End time
    val exportFieldDuration: Boolean = false,                 //Export: duration
    val exportFieldDurationRel: Boolean = false,              //Export: relevant duration
    val exportFieldSalary: Boolean = false,                   //Export: salary
    val exportFieldSalaryRel: Boolean = false,                //Export: relevant salary
    val exportFieldTaskDescription: Boolean = false,
    val exportFieldLocation: Boolean = false,
    val exportFieldFeeling: Boolean = false,
    val exportFieldBillable: Boolean = false,
    val exportFieldBilled: Boolean = false,
    val exportFieldPaid: Boolean = false,
    val exportFieldType: Boolean = false,
    val exportFieldMileageOrigin: Boolean = false,
    val exportFieldMileageDestination: Boolean = false,
    val exportFieldMileageDistance: Boolean = false,
    val exportFieldCall: Boolean = false,
    val exportFieldProjectName: Boolean = false,
    val exportFieldProjectEmployer: Boolean = false,
    val exportFieldProjectDescription: Boolean = false,
    val exportFieldProjectSalary: Boolean = false,           //Export: project salary
    val exportFieldBreaks: Boolean = false,
    val exportFieldExpenses: Boolean = false,
    val exportFieldExpensesDesc: Boolean = false,
    val exportFieldNotes: Boolean = false,
    val exportFieldImages: Boolean = false,
    val exportFieldTags: Boolean = false,                     //Export: Selection of fields to export: Tags
    val exportFieldRateTitle: Boolean = false,
    val exportFieldRateFactor: Boolean = false,
    val exportFieldRateExtra: Boolean = false,
    val exportFieldRateEnabled: Boolean = false,
    val exportFieldSummation: Boolean = false,                //Export: Option to add sum row
    val exportFieldTaskId: Boolean = false,                   //Export: Option to add task id
    val exportFieldProjectId: Boolean = false,                //Export: Option to add project id

    val selectedTeam: String = "",                            //Team: Selected team
    val selectedProject: String = "",                         //Team: Selected project

    val accountDeviceId: String = "",
    val syncWifiOnly: Boolean = false,
    val dropboxCredentials: String = "",
    val permissionProject: Boolean = false,
    val permissionTask: Boolean = false,
    val permissionGeofence: Boolean = false,
    val permissionFiles: Boolean = false,
)
