/*
 * Carries one set of export settings as an immutable value: a boolean per field that may be
 * included, a splitTasks switch, and three format strings for dates, times and durations.
 */
package com.quadedor.apps.timesheet.data.dtos

/**
 * Being a data class with only val properties, two instances with the same flags and formats
 * compare equal, and copy() is the way to change a single setting.
 */
data class ExportOptions(
    val showNumber: Boolean,
    val showDate: Boolean,
    val showStartTime: Boolean,
    val showEndTime: Boolean,
    val showDuration: Boolean,
    val showDurationRel: Boolean,
    val showSalary: Boolean,
    val showSalaryRel: Boolean,
    val showTaskDescription: Boolean,
    val showLocation: Boolean,
    val showFeeling: Boolean,
    val showBillable: Boolean,
    val showBilled: Boolean,
    val showPaid: Boolean,
    val showType: Boolean,
    val showOrigin: Boolean,
    val showDestination: Boolean,
    val showDistance: Boolean,
    val showPhone: Boolean,
    val showProjectName: Boolean,
    val showProjectEmployer: Boolean,
    val showProjectDescription: Boolean,
    val showProjectSalary: Boolean,
    val showBreaks: Boolean,
    val showExpenses: Boolean,
    val showExpensesDesc: Boolean,
    val showTags: Boolean,
    val showNotes: Boolean,
    val showImages: Boolean,
    val showRateTitle: Boolean,
    val showRateFactor: Boolean,
    val showRateExtra: Boolean,
    val showRateEnabled: Boolean,
    val showSum: Boolean,
    val showDateTime: Boolean,
    val showTaskId: Boolean,
    val showProjectId: Boolean,
    val splitTasks: Boolean,
    val dateFormat: String,
    val timeFormat: String,
    val durationFormat: String
)
