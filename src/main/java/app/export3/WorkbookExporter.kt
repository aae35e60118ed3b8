/*
 * Builds a single-sheet spreadsheet of time-tracking entries and streams it to the given
 * OutputStream with the fastexcel Workbook writer. Row 0 holds bold column titles, and each item
 * fills one row from row 1 on. When sums are enabled, totals go into the row directly after the
 * last item. Every column is switched on by its own ExportOptions flag. The header block and the
 * data block must test the same flags in the same order so that titles and values land in the same
 * column. Durations are written either as fractions of a day with a time format or as decimal
 * hours, depending on the chosen duration format.
 */
package app.export3

import org.dhatim.fastexcel.Workbook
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
 * Holds no state, so each writeWorkbook call creates its own writer and sheet.
 */
class WorkbookExporter {

    /**
     * Returns only true. An IOException thrown while writing reaches the caller and skips the
     * finalizing writer.finish() call.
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
        val writer = Workbook(out, "Timesheet", "1.0")

        // Create new sheet in the workbook
        val sheet = writer.newWorksheet("Timesheet")

        // Set formats
        val dateFormat = options.dateFormat
        // When showDateAndTime is false, the start and end columns use only the time format, so
        // they show a clock time without the day. The separate date column still carries the date.
        val dateTimeFormat =
            if (filter.showDateAndTime) "$dateFormat ${options.timeFormat}"
            else options.timeFormat
        // The exact text "hh:mm:ss" picks day-fraction values with an "[h]:mm:ss" format for
        // durations and breaks. Any other value falls back to decimal hours formatted as "0.00".
        val durationFormat = options.durationFormat

        // Set the header of the sheet
        var col = 0
        // Each enabled header claims the next column index. The same flag sequence is replayed for
        // every data row below, so adding or moving a column means changing both blocks
        // identically.
        if (options.showTaskId) {
            sheet.value(0, col, "ID")
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showNumber) {
            sheet.value(0, col, context.getString(R.string.hash_nr))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showDate) {
            sheet.value(0, col, context.getString(R.string.date))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showStartTime) {
            sheet.value(0, col, context.getString(R.string.start_time))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showEndTime) {
            sheet.value(0, col, context.getString(R.string.end_time))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showDuration) {
            sheet.value(0, col, context.getString(R.string.duration_h))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showDurationRel) {
            sheet.value(0, col, context.getString(R.string.duration_hbi))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showSalary) {
            sheet.value(0, col, context.getString(R.string.salary))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showSalaryRel) {
            sheet.value(0, col, context.getString(R.string.salarybi))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showProjectId) {
            sheet.value(0, col, context.getString(R.string.project) + " ID")
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showProjectName) {
            sheet.value(0, col, context.getString(R.string.project))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showProjectEmployer) {
            sheet.value(0, col, context.getString(R.string.employer))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showProjectDescription) {
            sheet.value(0, col, context.getString(R.string.project_description))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showProjectSalary) {
            sheet.value(0, col, context.getString(R.string.salary_project))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showTaskDescription) {
            sheet.value(0, col, context.getString(R.string.description))
            sheet.style(0, col).bold().set()
            col++
        }
        // Either of two flags enables this one column, and both are titled and filled from the
        // location value, so turning on both still yields a single column.
        if (options.showLocation || options.showOrigin) {
            sheet.value(0, col, context.getString(R.string.location))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showDestination) {
            sheet.value(0, col, context.getString(R.string.destination))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showDistance) {
            sheet.value(0, col, context.getString(R.string.distance))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showPhone) {
            sheet.value(0, col, context.getString(R.string.phone))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showFeeling) {
            sheet.value(0, col, context.getString(R.string.feeling))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showBillable) {
            sheet.value(0, col, context.getString(R.string.billable))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showBilled) {
            sheet.value(0, col, context.getString(R.string.billed))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showPaid) {
            sheet.value(0, col, context.getString(R.string.paid))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showType) {
            sheet.value(0, col, context.getString(R.string.type))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showTags) {
            sheet.value(0, col, context.getString(R.string.tags))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showRateTitle) {
            sheet.value(0, col, context.getString(R.string.rate_title))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showRateFactor) {
            sheet.value(0, col, context.getString(R.string.factor_title))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showRateExtra) {
            sheet.value(0, col, context.getString(R.string.extra_title))
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showRateEnabled) {
            sheet.value(0, col, context.getString(R.string.rate_enabled))
            sheet.style(0, col).bold().set()
            col++
        }
        // Breaks take two adjacent columns, duration and description, and are skipped entirely
        // when tasks are split. The data block repeats this same condition.
        if (options.showBreaks && !options.splitTasks) {
            sheet.value(0, col, context.getString(R.string.breaks))
            sheet.style(0, col).bold().set()
            col++
            sheet.value(0, col, context.getString(R.string.breaks) + " " + context.getString(R.string.description))
            sheet.style(0, col).bold().set()
            col++
        }
        // Expenses span three columns: total, paid and unpaid. The data block must advance col
        // three times to stay aligned.
        if (options.showExpenses) {
            sheet.value(0, col, context.getString(R.string.expense_h))
            sheet.style(0, col).bold().set()
            col++
            sheet.value(
                0,
                col,
                context.getString(R.string.expense_h) + " " + context.getString(R.string.paid)
            )
            sheet.style(0, col).bold().set()
            col++
            sheet.value(
                0,
                col,
                context.getString(R.string.expense_h) + " " + context.getString(
                    R.string.unpaid
                )
            )
            sheet.style(0, col).bold().set()
            col++
        }
        if (options.showExpensesDesc) {
            sheet.value(0, col, context.getString(R.string.expense_description))
            sheet.style(0, col).bold().set()
            col++
        }
        // Notes are the last column, so col is not advanced after it.
        if (options.showNotes) {
            sheet.value(0, col, context.getString(R.string.notes))
            sheet.style(0, col).bold().set()
        }

        // Write the rows of the spreadsheet
        var row = 1
        // The totals hold running sums over the items written so far. The sum row index rowLast is
        // items.size + 1. For example, with 3 items the data fills rows 1–3 and the totals go to
        // row 4. With no items, the loop never runs and no total row is written.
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
            // All three hour conversions run for every item, even when their columns are hidden.
            val breakH = DateTimeHelper.millisToHours(task.durationBreaks)
            val durationBiH = DateTimeHelper.millisToHours(task.durationRel)

            // Totals are updated before this row's cells are written, so the sum cell set in this
            // iteration already includes the current item.
            durationSum += task.duration
            durationRelSum += task.durationRel
            salarySum += task.salary
            salaryRelSum += task.salaryRel
            distanceSum += task.distance
            breaksSum += task.durationBreaks
            expenseSum += task.expense
            expensePaidSum += task.expensePaid

            // Restarts at column 0 so each row follows the same flag-driven layout as the header.
            col = 0
            if (options.showTaskId) {
                sheet.value(row, col, task.taskId)
                col++
            }
            if (options.showNumber) {
                // Written as a Double so the cell stores a number rather than text.
                sheet.value(row, col, task.number.toDouble())
                col++
            }
            if (options.showDate) {
                sheet.value(
                    row,
                    col,
                    DateTimeHelper.toDateTime(task.start).toString(dateFormat)
                )
                // The cell value is preformatted text built with dateFormat, and the same pattern
                // is also set as the cell's number format.
                sheet.style(row, col).format(dateFormat).set()
                col++
            }
            if (options.showStartTime) {
                sheet.value(
                    row,
                    col,
                    DateTimeHelper.toDateTime(task.start).toString(dateTimeFormat)
                )
                sheet.style(row, col).format(dateTimeFormat).set()
                col++
            }
            if (options.showEndTime) {
                sheet.value(
                    row,
                    col,
                    DateTimeHelper.toDateTime(task.end).toString(dateTimeFormat)
                )
                sheet.style(row, col).format(dateTimeFormat).set()
                col++
            }
            if (options.showDuration) {
                // A duration of 5,400,000 ms divided by 86,400,000 ms per day gives 0.0625. The
                // "[h]:mm:ss" format shows this as 1:30:00, and the bracketed hours keep counting
                // past 24 instead of wrapping.
                if (durationFormat == "hh:mm:ss") {
                    sheet.value(row, col, task.duration / (24 * 60 * 60 * 1000.0))
                    sheet.style(row, col).format("[h]:mm:ss").set()
                    // The sum cell is overwritten on every item with the running total. After the
                    // last item, it holds the grand total.
                    if (options.showSum) {
                        sheet.value(rowLast, col, durationSum / (24 * 60 * 60 * 1000.0))
                        sheet.style(rowLast, col).format("[h]:mm:ss")
                            .set()
                    }
                } else {
                    // Decimal-hour path, which uses the hour value computed at the top of the loop
                    // body with two decimals.
                    sheet.value(row, col, durationH)
                    sheet.style(row, col).format("0.00").set()
                    if (options.showSum) {
                        sheet.value(rowLast, col, DateTimeHelper.millisToHours(durationSum))
                        sheet.style(rowLast, col).format("0.00").set()
                    }
                }
                col++
            }
            // Same two-way formatting as the duration column, applied to the relative duration and
            // its running total.
            if (options.showDurationRel) {
                if (durationFormat == "hh:mm:ss") {
                    sheet.value(row, col, task.durationRel / (24 * 60 * 60 * 1000.0))
                    sheet.style(row, col).format("[h]:mm:ss").set()
                    if (options.showSum) {
                        sheet.value(rowLast, col, durationRelSum / (24 * 60 * 60 * 1000.0))
                        sheet.style(rowLast, col).format("[h]:mm:ss")
                            .set()
                    }
                } else {
                    sheet.value(row, col, durationBiH)
                    sheet.style(row, col).format("0.00").set()
                    if (options.showSum) {
                        sheet.value(rowLast, col, DateTimeHelper.millisToHours(durationRelSum))
                        sheet.style(rowLast, col).format("0.00").set()
                    }
                }
                col++
            }
            // Salary totals are plain double sums, so rounding only happens in the "0.00" display
            // format, not in the stored value.
            if (options.showSalary) {
                sheet.value(row, col, task.salary)
                sheet.style(row, col).format("0.00").set()
                if (options.showSum) {
                    sheet.value(rowLast, col, salarySum)
                    sheet.style(rowLast, col).format("0.00").set()
                }
                col++
            }
            if (options.showSalaryRel) {
                sheet.value(row, col, task.salaryRel)
                sheet.style(row, col).format("0.00").set()
                if (options.showSum) {
                    sheet.value(rowLast, col, salaryRelSum)
                    sheet.style(rowLast, col).format("0.00").set()
                }
                col++
            }
            if (options.showProjectId) {
                sheet.value(row, col, task.projectId)
                col++
            }
            if (options.showProjectName) {
                sheet.value(row, col, task.project)
                col++
            }
            if (options.showProjectEmployer) {
                sheet.value(row, col, task.employer)
                col++
            }
            if (options.showProjectDescription) {
                sheet.value(row, col, task.projectDescription)
                col++
            }
            // Only the value is formatted here, and no total is written for project salary.
            if (options.showProjectSalary) {
                sheet.value(row, col, task.projectSalary)
                sheet.style(row, col).format("0.00").set()
                col++
            }
            if (options.showTaskDescription) {
                sheet.value(row, col, task.description)
                col++
            }
            if (options.showLocation || options.showOrigin) {
                sheet.value(row, col, task.location)
                col++
            }
            if (options.showDestination) {
                sheet.value(row, col, task.destination)
                col++
            }
            // The distance total is written without a number format, unlike the other summed
            // columns.
            if (options.showDistance) {
                sheet.value(row, col, task.distance)
                if (options.showSum) {
                    sheet.value(rowLast, col, distanceSum)
                }
                col++
            }
            if (options.showPhone) {
                sheet.value(row, col, task.phone)
                col++
            }
            if (options.showFeeling) {
                sheet.value(row, col, task.feeling)
                col++
            }
            if (options.showBillable) {
                sheet.value(row, col, task.billable)
                col++
            }
            if (options.showBilled) {
                sheet.value(row, col, task.billed)
                col++
            }
            if (options.showPaid) {
                sheet.value(row, col, task.paid)
                col++
            }
            if (options.showType) {
                sheet.value(row, col, task.typeName)
                col++
            }
            if (options.showTags) {
                sheet.value(row, col, task.tags)
                col++
            }
            if (options.showRateTitle) {
                sheet.value(row, col, task.rateTitle)
                col++
            }
            if (options.showRateFactor) {
                sheet.value(row, col, task.rateFactor)
                sheet.style(row, col).format("0.00").set()
                col++
            }
            if (options.showRateExtra) {
                sheet.value(row, col, task.rateExtra)
                sheet.style(row, col).format("0.00").set()
                col++
            }
            if (options.showRateEnabled) {
                sheet.value(row, col, task.rateEnabled)
                col++
            }
            // Mirrors the header's two break columns. The duration uses the same day-fraction or
            // decimal-hour choice, and the description follows without a total.
            if (options.showBreaks && !options.splitTasks) {
                if (durationFormat == "hh:mm:ss") {
                    sheet.value(row, col, task.durationBreaks / (24 * 60 * 60 * 1000.0))
                    sheet.style(row, col).format("[h]:mm:ss").set()
                    if (options.showSum) {
                        sheet.value(rowLast, col, breaksSum / (24 * 60 * 60 * 1000.0))
                        sheet.style(rowLast, col).format("[h]:mm:ss")
                            .set()
                    }
                } else {
                    sheet.value(row, col, breakH)
                    sheet.style(row, col).format("0.00").set()
                    if (options.showSum) {
                        sheet.value(rowLast, col, DateTimeHelper.millisToHours(breaksSum))
                        sheet.style(rowLast, col).format("0.00").set()
                    }
                }
                // Moves to the break description column, which is the second of the pair.
                col++
                sheet.value(row, col, task.breakDescription)
                col++
            }
            // Writes three cells in a row, matching the three expense header titles.
            if (options.showExpenses) {
                sheet.value(row, col, task.expense)
                sheet.style(row, col).format("0.00").set()
                if (options.showSum) {
                    sheet.value(rowLast, col, expenseSum)
                    sheet.style(rowLast, col).format("0.00").set()
                }
                col++
                sheet.value(row, col, task.expensePaid)
                sheet.style(row, col).format("0.00").set()
                if (options.showSum) {
                    sheet.value(rowLast, col, expensePaidSum)
                    sheet.style(rowLast, col).format("0.00").set()
                }
                col++
                sheet.value(row, col, task.expenseUnpaid)
                sheet.style(row, col).format("0.00").set()
                if (options.showSum) {
                    // The unpaid total is derived as total minus paid rather than summed from each
                    // item's unpaid value. For example, totals of 50.0 and 20.0 give 30.0.
                    sheet.value(rowLast, col, expenseSum - expensePaidSum)
                    sheet.style(rowLast, col).format("0.00").set()
                }
                col++
            }
            if (options.showExpensesDesc) {
                sheet.value(row, col, task.expenseDescription)
                col++
            }
            // Last column, so col is not advanced, matching the header block.
            if (options.showNotes) {
                sheet.value(row, col, task.notes)
            }
            // Moves to the next sheet row. After the loop, row equals rowLast.
            row++
        }

        // Finalize the workbook
        writer.finish()

        return true
    }
}
