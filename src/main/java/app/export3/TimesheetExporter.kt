/*
 * Builds a jxl spreadsheet with one sheet, named "Timesheet", from a list of export items. It
 * writes a header row, then one row per item, and, for summed columns when showSum is set, a
 * totals row below the last item. Each ExportOptions flag turns on one or more columns. The column
 * counter c advances in the same order for the header and for every item row, so the two sequences
 * must stay in step. With flatten set, dates, times and hh:mm:ss durations are written as plain
 * text and images are left out; otherwise they become typed date, number or image cells.
 */
package app.export3

import jxl.Workbook
import jxl.WorkbookSettings
import jxl.write.DateFormat
import jxl.write.DateTime
import jxl.write.Label
import jxl.write.Number
import jxl.write.NumberFormats
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableImage
import jxl.write.WritableWorkbook
import jxl.write.WriteException
import android.content.Context
import app.core.BitmapConverter
import app.core.DateTimeHelper
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import com.quadedor.apps.timesheet.data.dtos.ExportItem
import com.quadedor.apps.timesheet.data.dtos.ExportOptions
import java.io.IOException
import java.io.OutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Has no fields; every call builds a new workbook only from its arguments.
 */
class TimesheetExporter {

    /**
     * Throws ParseException when a string from DateTimeHelper.formatToMinute cannot be parsed back
     * with the same pattern, and WriteException or IOException from jxl while cells are added.
     * Each element of items is cast to ExportItem, so any other element type fails with
     * ClassCastException.
     */
    @Throws(WriteException::class, IOException::class, ParseException::class)
    fun writeWorkbook(context: Context, filter: ExportFilterDto, options: ExportOptions, items: List<*>,
                      os: OutputStream, flatten: Boolean) : WritableWorkbook {
        timber.log.Timber.d("Create Workbook")
        // The workbook is bound to os with default jxl settings.
        val wkb = Workbook.createWorkbook(os, WorkbookSettings())

        var c: Int

        // All cells and images below go onto this one sheet at index 0.
        val sh = wkb.createSheet("Timesheet", 0)

        val dateFormat = options.dateFormat
        // When both date and time are shown, the time pattern gets the date pattern in front of
        // it. For example, "dd.MM.yyyy" and "HH:mm" give "dd.MM.yyyy HH:mm". That combined pattern
        // drives both the text and the parsed start and end cells.
        val timeFormat = if (filter.showDateAndTime) "$dateFormat ${options.timeFormat}" else options.timeFormat
        val durationFormat = options.durationFormat

        val normalFont = WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD)

        // Only the header labels use this Arial 10 format; item Labels are added without a format
        // argument.
        val wkbFormatText = WritableCellFormat(normalFont)
        val wkbFormatNumber = WritableCellFormat(NumberFormats.FLOAT)
        val wkbFormatDate = WritableCellFormat(DateFormat(dateFormat))
        val wkbFormatTime = WritableCellFormat(DateFormat(timeFormat))
        // The bracketed hour field lets values run past 24 hours, so 1.25 days displays as
        // 30:00:00 instead of wrapping to 06:00:00.
        val wkbFormatDuration = WritableCellFormat(DateFormat("[h]:mm:ss"))

        // The header goes in row 0, and c advances once per enabled column. The order of these
        // checks is the column order that the item loop repeats.
        c = 0

        if (options.showTaskId) sh.addCell(Label(c++, 0, "ID", wkbFormatText))
        if (options.showNumber) sh.addCell(Label(c++, 0, context.getString(ResourceIds.number), wkbFormatText))
        var colDate = -1
        // The date column index is kept in colDate so the column can be auto-sized after all rows
        // are written; it stays -1 when dates are hidden.
        if (options.showDate) { sh.addCell(Label(c, 0, context.getString(ResourceIds.date), wkbFormatText)); colDate = c++ }
        if (options.showStartTime) sh.addCell(Label(c++, 0, context.getString(ResourceIds.startTime), wkbFormatText))
        if (options.showEndTime) sh.addCell(Label(c++, 0, context.getString(ResourceIds.endTime), wkbFormatText))
        if (options.showDuration) sh.addCell(Label(c++, 0, context.getString(ResourceIds.duration), wkbFormatText))
        if (options.showDurationRel) sh.addCell(Label(c++, 0, context.getString(ResourceIds.durationRel), wkbFormatText))
        if (options.showSalary) sh.addCell(Label(c++, 0, context.getString(ResourceIds.salary), wkbFormatText))
        if (options.showSalaryRel) sh.addCell(Label(c++, 0, context.getString(ResourceIds.salaryRel), wkbFormatText))
        if (options.showProjectId) sh.addCell(Label(c++, 0, context.getString(ResourceIds.project) + " ID", wkbFormatText))
        if (options.showProjectName) sh.addCell(Label(c++, 0, context.getString(ResourceIds.project), wkbFormatText))
        if (options.showProjectEmployer) sh.addCell(Label(c++, 0, context.getString(ResourceIds.employer), wkbFormatText))
        if (options.showProjectDescription) sh.addCell(Label(c++, 0, context.getString(ResourceIds.projectDescription), wkbFormatText))
        if (options.showProjectSalary) sh.addCell(Label(c++, 0, context.getString(ResourceIds.projectSalary), wkbFormatText))
        if (options.showTaskDescription) sh.addCell(Label(c++, 0, context.getString(ResourceIds.description), wkbFormatText))
        // One shared column covers both location and origin, and the item loop fills it with
        // item.location in either case.
        if (options.showLocation || options.showOrigin) sh.addCell(Label(c++, 0, context.getString(ResourceIds.location), wkbFormatText))
        if (options.showDestination) sh.addCell(Label(c++, 0, context.getString(ResourceIds.destination), wkbFormatText))
        if (options.showDistance) sh.addCell(Label(c++, 0, context.getString(ResourceIds.distance), wkbFormatText))
        if (options.showPhone) sh.addCell(Label(c++, 0, context.getString(ResourceIds.phone), wkbFormatText))
        if (options.showFeeling) sh.addCell(Label(c++, 0, context.getString(ResourceIds.feeling), wkbFormatText))

        if (options.showBillable) sh.addCell(Label(c++, 0, context.getString(ResourceIds.billable), wkbFormatText))
        if (options.showBilled) sh.addCell(Label(c++, 0, context.getString(ResourceIds.billed), wkbFormatText))
        if (options.showPaid) sh.addCell(Label(c++, 0, context.getString(ResourceIds.paid), wkbFormatText))

        if (options.showType) sh.addCell(Label(c++, 0, context.getString(ResourceIds.type), wkbFormatText))
        if (options.showTags) sh.addCell(Label(c++, 0, context.getString(ResourceIds.tags), wkbFormatText))

        if (options.showRateTitle) sh.addCell(Label(c++, 0, context.getString(ResourceIds.rateTitle), wkbFormatText))
        if (options.showRateFactor) sh.addCell(Label(c++, 0, context.getString(ResourceIds.rateFactor), wkbFormatText))
        if (options.showRateExtra) sh.addCell(Label(c++, 0, context.getString(ResourceIds.rateExtra), wkbFormatText))
        if (options.showRateEnabled) sh.addCell(Label(c++, 0, context.getString(ResourceIds.rateEnabled), wkbFormatText))

        // Breaks take two columns, duration then description, and are dropped entirely when tasks
        // are split; the item loop checks the same condition.
        if (options.showBreaks && !options.splitTasks) {
            sh.addCell(Label(c++, 0, context.getString(ResourceIds.breaks), wkbFormatText))
            sh.addCell(Label(c++, 0, context.getString(ResourceIds.breaks) + " " + context.getString(ResourceIds.description), wkbFormatText))
        }

        // Expenses always add three columns together: total, paid and unpaid.
        if (options.showExpenses) {
            sh.addCell(Label(c++, 0, context.getString(ResourceIds.expenses), wkbFormatText))
            sh.addCell(Label(c++, 0, context.getString(ResourceIds.expenses) + " " + context.getString(ResourceIds.paid), wkbFormatText))
            sh.addCell(Label(c++, 0, context.getString(ResourceIds.expenses) + " " + context.getString(ResourceIds.unpaid), wkbFormatText))
        }

        if (options.showExpensesDesc) sh.addCell(Label(c++, 0, context.getString(ResourceIds.expensesDescription), wkbFormatText))

        if (options.showNotes) sh.addCell(Label(c++, 0, context.getString(ResourceIds.notes), wkbFormatText))
        // The images header uses c without advancing it because images fill the last columns. It
        // is skipped when flattening, matching the item loop, which draws no images then.
        if (options.showImages && !flatten) sh.addCell(Label(c, 0, context.getString(ResourceIds.images), wkbFormatText))

        // Item rows start at 1, under the header. With 3 items they fill rows 1 to 3, and rs is 4.
        var r = 1
        // sums go into the row below the last item
        var rs = items.size + 1
        // These are running totals over the items processed so far; they feed the cells written
        // into row rs.
        var salary = 0.0
        var salaryRel = 0.0
        var expense = 0.0
        var expensePaid = 0.0
        var distance = 0.0
        var dur = 0L
        var durRel = 0L
        var durBr = 0L

        for (item1 in items) {
            val item = item1 as ExportItem
            // Hour values are computed for the decimal-hours branches and go unused when
            // durationFormat is "hh:mm:ss".
            val hours = DateTimeHelper.millisToHours(item.duration)
            val hoursBreaks = DateTimeHelper.millisToHours(item.durationBreaks)
            val hoursRel = DateTimeHelper.millisToHours(item.durationRel)

            // Totals are updated before the row is written, so the sum cells written in this
            // iteration already include the current item.
            dur += item.duration
            durRel += item.durationRel
            salary += item.salary
            salaryRel += item.salaryRel
            distance += item.distance
            durBr += item.durationBreaks
            expense += item.expense
            expensePaid += item.expensePaid

            // c resets for each row so the item's columns line up with the header order.
            c = 0

            if (options.showTaskId) sh.addCell(Label(c++, r, item.taskId))
            if (options.showNumber) sh.addCell(Number(c++, r, item.number.toDouble()))
            if (options.showDate) {
                // With flatten set, the formatted date is written as text. Otherwise the same
                // string is parsed back with the date pattern into a Date and stored as a date
                // cell with wkbFormatDate.
                if (flatten) {
                    sh.addCell(Label(c++, r, DateTimeHelper.formatToMinute(item.start, dateFormat)))
                }
                else {
                    // This parse uses the default time zone, unlike the start and end times below.
                    val ts = SimpleDateFormat(dateFormat).parse(DateTimeHelper.formatToMinute(item.start, dateFormat))
                    sh.addCell(DateTime(c++, r, ts, wkbFormatDate))
                }
            }

            if (options.showStartTime) {
                if (flatten) sh.addCell(Label(c++, r, DateTimeHelper.formatToMinute(item.start, timeFormat)))
                else {
                    val sdf = SimpleDateFormat(timeFormat)
                    // Parsing in UTC keeps the parsed clock time from being shifted by the
                    // device's zone offset.
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val ts = sdf.parse(DateTimeHelper.formatToMinute(item.start, timeFormat))
                    // The last argument marks the cell as time-only when the pattern carries no
                    // date.
                    sh.addCell(DateTime(c++, r, ts, wkbFormatTime, !filter.showDateAndTime))
                }
            }

            if (options.showEndTime) {
                if (flatten) sh.addCell(Label(c++, r, DateTimeHelper.formatToMinute(item.end, timeFormat)))
                else {
                    val sdf = SimpleDateFormat(timeFormat)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val te = sdf.parse(DateTimeHelper.formatToMinute(item.end, timeFormat))
                    sh.addCell(DateTime(c++, r, te, wkbFormatTime, !filter.showDateAndTime))
                }
            }

            // durations in hh:mm:ss are written as fractions of a day
            if (options.showDuration) {
                // Only the exact string "hh:mm:ss" selects the day-fraction or text forms; any
                // other duration format writes decimal hours with wkbFormatNumber.
                if (durationFormat == "hh:mm:ss") {
                    if (flatten) {
                        // Flattened durations are text from DateTimeHelper.formatDuration, and the
                        // pattern's seconds field is the fixed literal 00.
                        sh.addCell(Label(c, r, DateTimeHelper.formatDuration("%1\$02d:%2\$02d:00", item.duration)))
                        if (options.showSum) sh.addCell(Label(c, rs, DateTimeHelper.formatDuration("%1\$02d:%2\$02d:00", dur)))
                    }
                    else {
                        // Dividing milliseconds by 86,400,000 gives a day fraction. For example,
                        // 5,400,000 ms (90 minutes) becomes 0.0625, which wkbFormatDuration shows
                        // as 1:30:00.
                        sh.addCell(Number(c, r, item.duration / (86400.0 * 1000.0), wkbFormatDuration))
                        // The sum cell in row rs is written again on every item with the running
                        // total. After the last item it therefore holds the total of all rows.
                        if (options.showSum) sh.addCell(Number(c, rs, dur / (86400.0 * 1000.0), wkbFormatDuration))
                    }
                }
                else {
                    sh.addCell(Number(c, r, hours, wkbFormatNumber))
                    if (options.showSum)
                        sh.addCell(Number(c, rs, DateTimeHelper.millisToHours(dur), wkbFormatNumber))
                }
                // c advances only after both the row cell and the sum cell are written, since both
                // share this column.
                c++
            }

            if (options.showDurationRel) {
                if (durationFormat == "hh:mm:ss") {
                    if (flatten) {
                        sh.addCell(Label(c, r, DateTimeHelper.formatDuration("%1\$02d:%2\$02d:00", item.durationRel)))
                        if (options.showSum) sh.addCell(Label(c, rs, DateTimeHelper.formatDuration("%1\$02d:%2\$02d:00", durRel)))
                    }
                    else {
                        sh.addCell(Number(c, r, item.durationRel / (86400.0 * 1000.0), wkbFormatDuration))
                        if (options.showSum) sh.addCell(Number(c, rs, durRel / (86400.0 * 1000.0), wkbFormatDuration))
                    }
                }
                else {
                    sh.addCell(Number(c, r, hoursRel, wkbFormatNumber))
                    if (options.showSum)
                        sh.addCell(Number(c, rs, DateTimeHelper.millisToHours(durRel), wkbFormatNumber))
                }
                c++
            }

            // Salary follows the same pattern as the other summed columns: item value in row r,
            // running total in row rs, then c moves on.
            if (options.showSalary) {
                sh.addCell(Number(c, r, item.salary, wkbFormatNumber))
                if (options.showSum) sh.addCell(Number(c, rs, salary, wkbFormatNumber))
                c++
            }

            if (options.showSalaryRel) {
                sh.addCell(Number(c, r, item.salaryRel, wkbFormatNumber))
                if (options.showSum) sh.addCell(Number(c, rs, salaryRel, wkbFormatNumber))
                c++
            }

            if (options.showProjectId) sh.addCell(Label(c++, r, item.projectId))
            if (options.showProjectName) sh.addCell(Label(c++, r, item.project))
            if (options.showProjectEmployer) sh.addCell(Label(c++, r, item.employer))
            if (options.showProjectDescription) sh.addCell(Label(c++, r, item.projectDescription))
            if (options.showProjectSalary) sh.addCell(Number(c++, r, item.projectSalary, wkbFormatNumber))
            if (options.showTaskDescription) sh.addCell(Label(c++, r, item.description))
            if (options.showLocation || options.showOrigin) sh.addCell(Label(c++, r, item.location))
            if (options.showDestination) sh.addCell(Label(c++, r, item.destination))

            // The distance total comes from the running sum, not from reading cells back.
            if (options.showDistance) {
                sh.addCell(Number(c, r, item.distance, wkbFormatNumber))
                if (options.showSum) sh.addCell(Number(c, rs, distance, wkbFormatNumber))
                c++
            }

            if (options.showPhone) sh.addCell(Label(c++, r, item.phone))
            if (options.showFeeling) sh.addCell(Label(c++, r, item.feeling))

            if (options.showBillable) sh.addCell(Label(c++, r, item.billable))
            if (options.showBilled) sh.addCell(Label(c++, r, item.billed))
            if (options.showPaid) sh.addCell(Label(c++, r, item.paid))

            if (options.showType) sh.addCell(Label(c++, r, item.typeName))
            if (options.showTags) sh.addCell(Label(c++, r, item.tags))

            if (options.showRateTitle) sh.addCell(Label(c++, r, item.rateTitle))
            if (options.showRateFactor) sh.addCell(Number(c++, r, item.rateFactor, wkbFormatNumber))
            if (options.showRateExtra) sh.addCell(Number(c++, r, item.rateExtra, wkbFormatNumber))
            if (options.showRateEnabled) sh.addCell(Label(c++, r, item.rateEnabled))

            // This uses the same condition as the header, so the two break columns appear in both
            // or in neither.
            if (options.showBreaks && !options.splitTasks) {
                if (durationFormat == "hh:mm:ss") {
                    if (flatten) {
                        sh.addCell(Label(c, r, DateTimeHelper.formatDuration("%1\$02d:%2\$02d:00", item.durationBreaks)))
                        if (options.showSum) sh.addCell(Label(c, rs, DateTimeHelper.formatDuration("%1\$02d:%2\$02d:00", durBr)))
                    }
                    else {
                        sh.addCell(Number(c, r, item.durationBreaks / (86400.0 * 1000.0), wkbFormatDuration))
                        if (options.showSum) sh.addCell(Number(c, rs, durBr / (86400.0 * 1000.0), wkbFormatDuration))
                    }
                }
                else {
                    sh.addCell(Number(c, r, hoursBreaks, wkbFormatNumber))
                    if (options.showSum)
                        sh.addCell(Number(c, rs, DateTimeHelper.millisToHours(durBr), wkbFormatNumber))
                }
                // This step moves from the break-duration column to the break-description column.
                c++
                sh.addCell(Label(c++, r, item.breakDescription))
            }

            if (options.showExpenses) {
                sh.addCell(Number(c++, r, item.expense, wkbFormatNumber))
                // c - 1 points back at the column just written, so each total lands under its own
                // item value.
                if (options.showSum) sh.addCell(Number(c - 1, rs, expense, wkbFormatNumber))
                sh.addCell(Number(c++, r, item.expensePaid, wkbFormatNumber))
                if (options.showSum) sh.addCell(Number(c - 1, rs, expensePaid, wkbFormatNumber))
                sh.addCell(Number(c++, r, item.expenseUnpaid, wkbFormatNumber))
                // The unpaid total is expense minus expensePaid, not a sum of item.expenseUnpaid.
                // For example, with expense 50.0 and paid 20.0 so far, it shows 30.0.
                if (options.showSum) sh.addCell(Number(c - 1, rs, expense - expensePaid, wkbFormatNumber))
            }

            if (options.showExpensesDesc) sh.addCell(Label(c++, r, item.expenseDescription))

            if (options.showNotes)
                sh.addCell(Label(c++, r, item.notes))

            // Images are anchored from column c onward in this row, and a null item.images skips
            // the block.
            if (options.showImages && !flatten && item.images != null) {
                var img = 0
                for (imageFileName in item.images!!) {
                    // Empty names are skipped, and img advances only when convertToPng returns a
                    // file, so failed images leave no gap. For example, two good images land in
                    // columns c and c + 1.
                    if (imageFileName.isNotEmpty()) {
                        val file = BitmapConverter.convertToPng(context, imageFileName)
                        if (file != null) {
                            // Each image spans exactly one column and one row from its anchor.
                            sh.addImage(WritableImage((c + img).toDouble(), r.toDouble(), 1.0, 1.0, file))
                            img++
                        }
                    }
                }
            }

            // r moves to the next item row.
            r++
        }

        // Auto-size applies only to the date column, and only when that column was created.
        if (colDate > -1) {
            val settings = sh.getColumnView(colDate)
            settings.setAutosize(true)
            sh.setColumnView(colDate, settings)
        }

        // The workbook is returned without write() or close(); the caller must call both for the
        // data to reach os.
        return wkb
    }
}
