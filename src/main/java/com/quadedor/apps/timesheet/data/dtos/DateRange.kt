/*
 * Holds a start and end date-time string, and each defaults to the current date-time.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.core.DateTimeHelper

data class DateRange(
    val startDateTime: String? = DateTimeHelper.currentDateTime(),
    val endDateTime: String? = DateTimeHelper.currentDateTime()
)
