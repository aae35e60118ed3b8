package app.export3

import Cb.D0_2
import app.format.DateTimeParsers
import logging.Logger
import app.core.DateTimeHelper
import android.content.Context
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import com.quadedor.apps.timesheet.data.dtos.ExportItem
import com.quadedor.apps.timesheet.data.dtos.ExportOptions
import java.io.IOException
import java.io.OutputStream

/**
 * Writes one sheet. Row 0 holds the header and each item gets its own row from row 1. With
 * showSum, totals go in the row after the last item.
 */
class WorkbookExporter {

    /**
     * Returns only true. An IOException thrown while writing reaches the caller and skips the
     * finalizing writer.L() call.
     */
    @Throws(IOException::class)
    fun writeWorkbook(
        context: Context,
        filter: ExportFilterDto,
        options: ExportOptions,
        items: List<ExportItem>,
        out: OutputStream
    ): Boolean {
        Logger.instance.log("Create Workbook")

        // Create the workbook
        val writer = D0_2(out, "Timesheet", "1.0")

        // Create new sheet in the workbook
        val sheet = writer.S("Timesheet")

        // Set formats
        val dateFormat = options.dateFormat
        // Start and end cells use this pattern. With showDateAndTime, "dd.MM.yyyy" and "HH:mm"
        // combine into "dd.MM.yyyy HH:mm". Otherwise the time pattern is used alone.
        val dateTimeFormat =
            if (filter.showDateAndTime) "$dateFormat ${options.timeFormat}"
            else options.timeFormat
        val durationFormat = options.durationFormat

        // Set the header of the sheet
        var col = 0
        // Header columns must follow the same conditions and the same order as the row loop below.
        // Adding, moving or removing a column means changing both places, or values end up under
        // the wrong header.
        if (options.showTaskId) {
            sheet.e0(0, col, "ID")
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showNumber) {
            sheet.e0(0, col, context.getString(R.string.hash_nr))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showDate) {
            sheet.e0(0, col, context.getString(R.string.date))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showStartTime) {
            sheet.e0(0, col, context.getString(R.string.start_time))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showEndTime) {
            sheet.e0(0, col, context.getString(R.string.end_time))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showDuration) {
            sheet.e0(0, col, context.getString(R.string.duration_h))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showDurationRel) {
            sheet.e0(0, col, context.getString(R.string.duration_hbi))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showSalary) {
            sheet.e0(0, col, context.getString(R.string.salary))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showSalaryRel) {
            sheet.e0(0, col, context.getString(R.string.salarybi))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showProjectId) {
            sheet.e0(0, col, context.getString(R.string.project) + " ID")
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showProjectName) {
            sheet.e0(0, col, context.getString(R.string.project))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showProjectEmployer) {
            sheet.e0(0, col, context.getString(R.string.employer))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showProjectDescription) {
            sheet.e0(0, col, context.getString(R.string.project_description))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showProjectSalary) {
            sheet.e0(0, col, context.getString(R.string.salary_project))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showTaskDescription) {
            sheet.e0(0, col, context.getString(R.string.description))
            sheet.U(0, col).b().h()
            col++
        }
        // Either flag produces this single column, which holds task.location. The row loop tests
        // the same pair of flags.
        if (options.showLocation || options.showOrigin) {
            sheet.e0(0, col, context.getString(R.string.location))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showDestination) {
            sheet.e0(0, col, context.getString(R.string.destination))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showDistance) {
            sheet.e0(0, col, context.getString(R.string.distance))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showPhone) {
            sheet.e0(0, col, context.getString(R.string.phone))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showFeeling) {
            sheet.e0(0, col, context.getString(R.string.feeling))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showBillable) {
            sheet.e0(0, col, context.getString(R.string.billable))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showBilled) {
            sheet.e0(0, col, context.getString(R.string.billed))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showPaid) {
            sheet.e0(0, col, context.getString(R.string.paid))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showType) {
            sheet.e0(0, col, context.getString(R.string.type))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showTags) {
            sheet.e0(0, col, context.getString(R.string.tags))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showRateTitle) {
            sheet.e0(0, col, context.getString(R.string.rate_title))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showRateFactor) {
            sheet.e0(0, col, context.getString(R.string.factor_title))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showRateExtra) {
            sheet.e0(0, col, context.getString(R.string.extra_title))
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showRateEnabled) {
            sheet.e0(0, col, context.getString(R.string.rate_enabled))
            sheet.U(0, col).b().h()
            col++
        }
        // Breaks take two columns, duration then description. They are left out when splitTasks is
        // set, and the row loop checks the same condition.
        if (options.showBreaks && !options.splitTasks) {
            sheet.e0(0, col, context.getString(R.string.breaks))
            sheet.U(0, col).b().h()
            col++
            sheet.e0(0, col, context.getString(R.string.breaks) + " " + context.getString(R.string.description))
            sheet.U(0, col).b().h()
            col++
        }
        // Expenses take three columns in this order: total, paid, unpaid.
        if (options.showExpenses) {
            sheet.e0(0, col, context.getString(R.string.expense_h))
            sheet.U(0, col).b().h()
            col++
            sheet.e0(
                0,
                col,
                context.getString(R.string.expense_h) + " " + context.getString(R.string.paid)
            )
            sheet.U(0, col).b().h()
            col++
            sheet.e0(
                0,
                col,
                context.getString(R.string.expense_h) + " " + context.getString(
                    R.string.unpaid
                )
            )
            sheet.U(0, col).b().h()
            col++
        }
        if (options.showExpensesDesc) {
            sheet.e0(0, col, context.getString(R.string.expense_description))
            sheet.U(0, col).b().h()
            col++
        }
        // This is the last column, so col is not advanced.
        if (options.showNotes) {
            sheet.e0(0, col, context.getString(R.string.notes))
            sheet.U(0, col).b().h()
        }

        // Write the rows of the spreadsheet
        var row = 1
        // Durations are summed in milliseconds and converted only when a total is written. With
        // three items, data fills rows 1 to 3 and totals go to row 4. An empty list writes only
        // the header and no totals.
        var durationSum = 0L
        var durationRelSum = 0L
        var salarySum = 0.0
        var salaryRelSum = 0.0
        var distanceSum = 0.0
        var breaksSum = 0L
        var expenseSum = 0.0
        var expensePaidSum = 0.0
        // Sums are written to the row right after the last data row
        val rowLast = items.size + 1

        // Write the data rows
        items.forEachIndexed { _, task ->
            val durationH = DateTimeHelper.millisToHours(task.duration)
            val breakH = DateTimeHelper.millisToHours(task.durationBreaks)
            val durationBiH = DateTimeHelper.millisToHours(task.durationRel)

            // Totals grow before the row's cells are written, so each total includes the current
            // row. Every row rewrites the total cells, and the last item leaves the final values.
            durationSum += task.duration
            durationRelSum += task.durationRel
            salarySum += task.salary
            salaryRelSum += task.salaryRel
            distanceSum += task.distance
            breaksSum += task.durationBreaks
            expenseSum += task.expense
            expensePaidSum += task.expensePaid

            // Each row restarts at column 0 and must advance exactly as the header did.
            col = 0
            if (options.showTaskId) {
                sheet.e0(row, col, task.taskId)
                col++
            }
            if (options.showNumber) {
                sheet.a0(row, col, task.number.toDouble())
                col++
            }
            // The date is taken from task.start only.
            if (options.showDate) {
                sheet.e0(
                    row,
                    col,
                    DateTimeParsers.dateTimeParser()
                        .f(DateTimeHelper.toDateTime(task.start)).y(dateFormat)
                )
                sheet.U(row, col).c(dateFormat).h()
                col++
            }
            if (options.showStartTime) {
                sheet.e0(
                    row,
                    col,
                    DateTimeParsers.dateTimeParser()
                        .f(DateTimeHelper.toDateTime(task.start)).y(dateTimeFormat)
                )
                sheet.U(row, col).c(dateTimeFormat)
                col++
            }
            if (options.showEndTime) {
                sheet.e0(
                    row,
                    col,
                    DateTimeParsers.dateTimeParser()
                        .f(DateTimeHelper.toDateTime(task.end)).y(dateTimeFormat)
                )
                sheet.U(row, col).c(dateTimeFormat)
                col++
            }
            if (options.showDuration) {
                // "hh:mm:ss" stores a fraction of a day (86,400,000 ms). For example, 5,400,000 ms
                // (1.5 h) becomes 0.0625, and "[h]:mm:ss" shows it as 1:30:00 with hours allowed
                // past 24. Any other durationFormat writes decimal hours with two places.
                if (durationFormat == "hh:mm:ss") {
                    sheet.a0(row, col, task.duration / (24 * 60 * 60 * 1000.0))
                    sheet.U(row, col).c("[h]:mm:ss").h()
                    if (options.showSum) {
                        sheet.a0(rowLast, col, durationSum / (24 * 60 * 60 * 1000.0))
                        sheet.U(rowLast, col).c("[h]:mm:ss")
                            .h()
                    }
                } else {
                    sheet.a0(row, col, durationH)
                    sheet.U(row, col).c("0.00").h()
                    if (options.showSum) {
                        sheet.a0(rowLast, col, DateTimeHelper.millisToHours(durationSum))
                        sheet.U(rowLast, col).c("0.00").h()
                    }
                }
                col++
            }
            if (options.showDurationRel) {
                // Same handling as the duration column, applied to durationRel and its total.
                if (durationFormat == "hh:mm:ss") {
                    sheet.a0(row, col, task.durationRel / (24 * 60 * 60 * 1000.0))
                    sheet.U(row, col).c("[h]:mm:ss").h()
                    if (options.showSum) {
                        sheet.a0(rowLast, col, durationRelSum / (24 * 60 * 60 * 1000.0))
                        sheet.U(rowLast, col).c("[h]:mm:ss")
                            .h()
                    }
                } else {
                    sheet.a0(row, col, durationBiH)
                    sheet.U(row, col).c("0.00").h()
                    if (options.showSum) {
                        sheet.a0(rowLast, col, DateTimeHelper.millisToHours(durationRelSum))
                        sheet.U(rowLast, col).c("0.00").h()
                    }
                }
                col++
            }
            // Salary values are summed as written, with no conversion.
            if (options.showSalary) {
                sheet.a0(row, col, task.salary)
                sheet.U(row, col).c("0.00").h()
                if (options.showSum) {
                    sheet.a0(rowLast, col, salarySum)
                    sheet.U(rowLast, col).c("0.00").h()
                }
                col++
            }
            if (options.showSalaryRel) {
                sheet.a0(row, col, task.salaryRel)
                sheet.U(row, col).c("0.00").h()
                if (options.showSum) {
                    sheet.a0(rowLast, col, salaryRelSum)
                    sheet.U(rowLast, col).c("0.00").h()
                }
                col++
            }
            if (options.showProjectId) {
                sheet.e0(row, col, task.projectId)
                col++
            }
            if (options.showProjectName) {
                sheet.e0(row, col, task.project)
                col++
            }
            if (options.showProjectEmployer) {
                sheet.e0(row, col, task.employer)
                col++
            }
            if (options.showProjectDescription) {
                sheet.e0(row, col, task.projectDescription)
                col++
            }
            if (options.showProjectSalary) {
                sheet.a0(row, col, task.projectSalary)
                sheet.U(row, col).c("0.00").h()
                col++
            }
            if (options.showTaskDescription) {
                sheet.e0(row, col, task.description)
                col++
            }
            if (options.showLocation || options.showOrigin) {
                sheet.e0(row, col, task.location)
                col++
            }
            if (options.showDestination) {
                sheet.e0(row, col, task.destination)
                col++
            }
            // Neither the distance nor its total gets a number format.
            if (options.showDistance) {
                sheet.a0(row, col, task.distance)
                if (options.showSum) {
                    sheet.a0(rowLast, col, distanceSum)
                }
                col++
            }
            if (options.showPhone) {
                sheet.e0(row, col, task.phone)
                col++
            }
            if (options.showFeeling) {
                sheet.e0(row, col, task.feeling)
                col++
            }
            if (options.showBillable) {
                sheet.e0(row, col, task.billable)
                col++
            }
            if (options.showBilled) {
                sheet.e0(row, col, task.billed)
                col++
            }
            if (options.showPaid) {
                sheet.e0(row, col, task.paid)
                col++
            }
            if (options.showType) {
                sheet.e0(row, col, task.typeName)
                col++
            }
            if (options.showTags) {
                sheet.e0(row, col, task.tags)
                col++
            }
            if (options.showRateTitle) {
                sheet.e0(row, col, task.rateTitle)
                col++
            }
            if (options.showRateFactor) {
                sheet.a0(row, col, task.rateFactor)
                sheet.U(row, col).c("0.00").h()
                col++
            }
            if (options.showRateExtra) {
                sheet.a0(row, col, task.rateExtra)
                sheet.U(row, col).c("0.00").h()
                col++
            }
            if (options.showRateEnabled) {
                sheet.e0(row, col, task.rateEnabled)
                col++
            }
            // Break time uses the same handling as duration. The break description goes in the
            // next column.
            if (options.showBreaks && !options.splitTasks) {
                if (durationFormat == "hh:mm:ss") {
                    sheet.a0(row, col, task.durationBreaks / (24 * 60 * 60 * 1000.0))
                    sheet.U(row, col).c("[h]:mm:ss").h()
                    if (options.showSum) {
                        sheet.a0(rowLast, col, breaksSum / (24 * 60 * 60 * 1000.0))
                        sheet.U(rowLast, col).c("[h]:mm:ss")
                            .h()
                    }
                } else {
                    sheet.a0(row, col, breakH)
                    sheet.U(row, col).c("0.00").h()
                    if (options.showSum) {
                        sheet.a0(rowLast, col, DateTimeHelper.millisToHours(breaksSum))
                        sheet.U(rowLast, col).c("0.00").h()
                    }
                }
                col++
                sheet.e0(row, col, task.breakDescription)
                col++
            }
            // Per row, the unpaid cell is task.expenseUnpaid, but its total is expenseSum -
            // expensePaidSum rather than a sum of expenseUnpaid. For example, expenses of 10 and 4
            // with 3 paid give an unpaid total of 11.
            if (options.showExpenses) {
                sheet.a0(row, col, task.expense)
                sheet.U(row, col).c("0.00").h()
                if (options.showSum) {
                    sheet.a0(rowLast, col, expenseSum)
                    sheet.U(rowLast, col).c("0.00").h()
                }
                col++
                sheet.a0(row, col, task.expensePaid)
                sheet.U(row, col).c("0.00").h()
                if (options.showSum) {
                    sheet.a0(rowLast, col, expensePaidSum)
                    sheet.U(rowLast, col).c("0.00").h()
                }
                col++
                sheet.a0(row, col, task.expenseUnpaid)
                sheet.U(row, col).c("0.00").h()
                if (options.showSum) {
                    sheet.a0(rowLast, col, expenseSum - expensePaidSum)
                    sheet.U(rowLast, col).c("0.00").h()
                }
                col++
            }
            if (options.showExpensesDesc) {
                sheet.e0(row, col, task.expenseDescription)
                col++
            }
            // No col++ follows, matching the header's final column.
            if (options.showNotes) {
                sheet.e0(row, col, task.notes)
            }
            row++
        }

        // Finalize the workbook
        writer.L()

        // Reached only when every row was written. Failures show up as exceptions, never as false.
        return true
    }
}
