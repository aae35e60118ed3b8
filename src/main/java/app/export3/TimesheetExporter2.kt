/*
 * Turns the tasks that match an export filter into an XLSX, XLS or CSV file and reports where the
 * file was written. export reads the stored export options and a snapshot of the filtered task
 * list. buildExportItems then expands each task into one or more ExportItem rows, adding pauses,
 * notes and expenses as the options ask. The file name is built from the project titles collected
 * along the way, and filter.format picks one of three writers. Each writer opens its target
 * through openOutputStream2 and returns a status code with a Uri, which export wraps in an
 * ExportResult with the matching MIME type.
 */
package app.export3

import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import app.core.DateTimeHelper
import app.core.FileUtils
import app.data.dao.ExpenseDao
import app.data.dao.NoteDao
import app.data.dao.PauseDao
import app.data.dao.TaskQueryDao
import app.data.repository.ExportFlows
import app.di.component.ResourceIds
import app.model2.TaskWrapper
import app.util.orIfEmpty
import app.util.parseLocalDateTimeMillis
import app.util.sanitizeFileName
import logging.Logger
import jxl.write.WritableWorkbook as Workbook
import kotlinx.coroutines.flow.first
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import com.quadedor.apps.timesheet.data.dtos.ExportItem
import com.quadedor.apps.timesheet.data.dtos.ExportOptions
import com.quadedor.apps.timesheet.data.dtos.ExportResult
import com.quadedor.apps.timesheet.data.dtos.PauseItem
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import com.quadedor.apps.timesheet.data.entities.Profile
import com.quadedor.apps.timesheet.data.entities.Rate
import com.quadedor.apps.timesheet.data.entities.Tag
import com.quadedor.apps.timesheet.data.entities.Task
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

/**
 * Keeps no mutable state between calls; the DAOs and the options flow are read fresh on each
 * export, and context supplies resources, the cache directory and the content resolver.
 */
class TimesheetExporter2(
    private val context: Context,
    private val taskDao: TaskQueryDao,
    private val pauseDao: PauseDao,
    private val expenseDao: ExpenseDao,
    private val noteDao: NoteDao,
    private val exportRepository: ExportFlows,
) {

    companion object {}

    /**
     * Returns status 0 without writing when no task matches. Otherwise the status and Uri come
     * from the chosen writer. Must run in a coroutine because it collects flows with first().
     */
    suspend fun export(
        profile: Profile?,
        filter: ExportFilterDto,
    ): ExportResult {
        Logger.i("Start Export")
        Logger.i("Loaded Filter: $filter")

        // Load Options
        val options = exportRepository.getExportOptions().first()
        Logger.i("Loaded Options: $options")

        // Load data
        val tasks = taskDao.observeTaskList(
            userId = profile?.user,
            activatedTeams = profile?.activatedTeams,
            projectId = null,
            search = null,
            filter = TaskFilterDto(
                weekStart = filter.weekStart,
                period = filter.period,
                customStartDate = filter.customStartDate,
                customEndDate = filter.customEndDate,
                customDate = filter.customDate,
                status = filter.status,
                type = filter.type,
                projectIds = filter.projectIds,
            )
        ).first()

        // If no data do nothing
        if (tasks.isEmpty()) {
            // Stopping here means no file is created and no name is built for an empty result.
            return ExportResult(status = 0)
        }

        // filenameLines is filled while the rows are built, so the file name can only be resolved
        // after this call.
        val (exportItems, filenameLines) = buildExportItems(tasks, options)

        // Write Data to output file
        val fileName = buildFileName(filter, filenameLines)

        // Any format other than "xls" or "csv" is written as XLSX, which matches the XLSX
        // fallbacks in getMimeType and getFileExtension.
        val res = when (filter.format) {
            "xlsx" -> exportXlsx(context, fileName, exportItems, filter, options)
            "xls" -> exportXls(context, fileName, exportItems, filter, options)
            "csv" -> exportCsv(context, fileName, exportItems, filter, options)
            else -> exportXlsx(context, fileName, exportItems, filter, options)
        }

        // Writers return 4 on success, 3 when an exception was caught or the CSV workbook was
        // null, and 1 when no stream could be opened; the Uri is null in both failure cases.
        return ExportResult(
            status = res.first,
            uri = res.second,
            mimeType = getMimeType(filter.format),
        )
    }

    private fun buildFileName(
        filter: ExportFilterDto,
        filenameLines: HashSet<String>
    ): String {
        val fileName = resolveFileName(filter.filenameOption, filter.filename, filenameLines)

        // The result has the form base_timestamp.ext, so a base of "Alpha" with format "csv" gives
        // "Alpha_" + timestampString() + ".csv"; the base passes through orIfEmpty("timesheet")
        // and sanitizeFileName first.
        return "${fileName.orIfEmpty("timesheet")?.sanitizeFileName()}_${DateTimeHelper.timestampString()}${getFileExtension(filter.format)}"
    }

    /**
     * Returns the rows in task order together with the distinct project titles; a task without a
     * project or title adds "", so that empty string counts as one entry.
     */
    private fun buildExportItems(
        tasks: List<TaskWrapper>,
        options: ExportOptions
    ): Pair<List<ExportItem>, HashSet<String>> {
        val filenameLines = HashSet<String>()

        // Build Export Item
        val exportItems = mutableListOf<ExportItem>()
        for (task in tasks) {
            val project = task.project

            filenameLines.add(project?.title.orEmpty())

            val pausesText = mutableListOf<String>()
            val pauseItems = mutableListOf<PauseItem>()
            // Pauses are loaded for either option because splitting needs their times even when
            // the break text is not shown.
            if (options.splitTasks || options.showBreaks) {
                val pauses = pauseDao.getPauseIdsForTask(task.task.id)

                for (pause in pauses) {
                    pauseItems.add(
                        PauseItem(
                            id = pause.id,
                            startDateTime = pause.startDateTime,
                            endDateTime = pause.endDateTime ?: "",
                            deleted = false,
                        )
                    )

                    // Each pause becomes the localized time range from DateUtils.formatDateRange,
                    // then a space and the pause description.
                    pausesText.add(
                        DateUtils.formatDateRange(
                            context,
                            pause.startDateTime.parseLocalDateTimeMillis(),
                            pause.endDateTime.parseLocalDateTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                        ) + " " + pause.description
                    )
                }
            }

            val notesText = mutableListOf<String>()
            val notesImages = mutableListOf<String>()
            // One query serves both options: each note adds its text, or "-" when the text is
            // null, and each note with a fileUri also adds that Uri to the image list.
            if (options.showNotes || options.showImages) {
                val notes = noteDao.getNoteIdsByTask(task.task.id)

                for (note in notes) {
                    note.fileUri?.let { notesImages.add(it) }

                    notesText.add(
                        note.text ?: "-"
                    )
                }
            }

            val expenseText = mutableListOf<String>()
            // Each expense is rendered as "description (amount)", with "-" for a missing
            // description, e.g. "Parking (4.5)".
            if (options.showExpenses || options.showExpensesDesc) {
                val expenses = expenseDao.getExpenseIdsByTask(task.task.id)
                for (expense in expenses) {
                    expenseText.add(
                        "${expense.description ?: "-"} (${expense.amount})"
                    )
                }
            }

            var time: Long = task.startTime
            var endTime: Long = task.endTime

            // Splitting turns a task with n pauses into n + 1 rows that cover only the work
            // between breaks. For example, a task from 08:00 to 17:00 with pauses 10:00–10:15 and
            // 12:00–12:30 gives 08:00–10:00, 10:15–12:00 and 12:30–17:00. Each span starts at the
            // previous pause's end, so the DAO list is expected in chronological order.
            if (options.splitTasks && pauseItems.size > 0) {
                var i = 0
                for (pauseItem in pauseItems) {
                    when (i) {
                        0 -> {
                            // First Task
                            time = task.startTime
                            // i counts the pauses already handled; only the first span starts at
                            // the task start.
                            endTime = pauseItem.startDateTime.parseLocalDateTimeMillis()
                        }
                        else -> {
                            // Segment between the previous break and this one
                            time = pauseItems[i-1].endDateTime.parseLocalDateTimeMillis()
                            endTime = pauseItem.startDateTime.parseLocalDateTimeMillis()
                        }
                    }

                    // Milliseconds; work and total are equal and break values are zero because a
                    // span holds no break.
                    val duration = endTime - time
                    val salaryDuration =
                        calculateCost(
                            duration,
                            project?.salary,
                            task.rate
                        )

                    // Intermediate rows carry zero expenses, zero distance, no images and no break
                    // text, so those values appear once, on the final row; the notes text repeats
                    // on every row.
                    val exportItem = createExportItem(
                        task = task,
                        time = time,
                        startTime = time,
                        endTime = endTime,
                        durationTotal = duration,
                        durationWork = duration,
                        durationPause = 0,
                        salaryTotal = salaryDuration,
                        salaryWork = salaryDuration,
                        salaryPause = 0.0,
                        expensesTotal = 0.0,
                        expensesPaid = 0.0,
                        expensesUnpaid = 0.0,
                        expenses = "",
                        distance = 0.0,
                        notes = notesText.joinToString(",\n"),
                        notesImages = listOf(),
                        pauses = ""
                    )

                    exportItems.add(exportItem)
                    i++
                }

                // Closing span from the end of the last pause to the task end, computed after the
                // loop because it has no following pause.
                time = pauseItems.last().endDateTime.parseLocalDateTimeMillis()
                endTime = task.endTime

                val duration = endTime - time
                val salaryDuration =
                    calculateCost(
                        duration,
                        project?.salary,
                        task.rate
                    )

                // Unlike the intermediate rows, this row's date column is the task start rather
                // than the span start.
                exportItems.add(
                    createExportItem(
                        task = task,
                        time = task.startTime,
                        startTime = time,
                        endTime = task.endTime,
                        durationTotal = duration,
                        durationWork = duration,
                        durationPause = 0,
                        salaryTotal = salaryDuration,
                        salaryWork = salaryDuration,
                        salaryPause = 0.0,
                        expensesTotal = task.expensesTotal,
                        expensesPaid = task.expensesPaid,
                        expensesUnpaid = task.expensesUnpaid,
                        expenses = expenseText.joinToString(",\n"),
                        distance = task.task.distance,
                        notes = notesText.joinToString(",\n"),
                        notesImages = notesImages,
                        pauses = ""
                    )
                )
            } else {
                // Export with breaks inside
                val exportItem = createExportItem(
                    task = task,
                    time = time,
                    startTime = task.startTime,
                    endTime = task.endTime,
                    durationTotal = task.durationTotal,
                    durationWork = task.durationWork,
                    durationPause = task.durationBreaks,
                    salaryTotal = task.salaryTotal,
                    salaryWork = task.salaryWork,
                    salaryPause = task.salaryBreaks,
                    expensesTotal = task.expensesTotal,
                    expensesPaid = task.expensesPaid,
                    expensesUnpaid = task.expensesUnpaid,
                    expenses = expenseText.joinToString(",\n"),
                    distance = task.task.distance,
                    notes = notesText.joinToString(",\n"),
                    notesImages = notesImages,
                    pauses = pausesText.joinToString(",\n")
                )

                // Without splitting there is one row per task, using the durations, salaries and
                // break totals already held by TaskWrapper, plus every pause as text.
                exportItems.add(exportItem)
            }
        }

        return Pair(exportItems, filenameLines)
    }

    /**
     * Durations are milliseconds, so dividing by 3.6E6 gives hours. With an enabled rate the
     * result is salary × hours × factor + hours × extra; otherwise it is salary × hours. Example:
     * 5,400,000 ms is 1.5 h; salary 20, factor 1.5 and extra 2 give 45 + 3 = 48, or 30 without the
     * rate. A null salary counts as 0.
     */
    private fun calculateCost(duration: Long, salary: Double?, rate: Rate?): Double {
        val s = salary ?: 0.0
        return if (rate != null && rate.enabled) {
            val r1 = s * (duration / 3.6E6) * rate.factor
            val r2 = duration / 3.6E6 * rate.extra
            r1 + r2
        } else {
            (duration / 3.6E6) * s
        }
    }

    private fun getMimeType(format: String): String {
        when (format) {
            "xls" -> return "application/vnd.ms-excel"
            "xlsx" -> return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            "csv" -> return "text/csv"
        }

        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    }

    private fun getFileExtension(format: String): String {
        return when (format) {
            "xls" -> ".${format}"
            "xlsx" -> ".${format}"
            "csv" -> ".${format}"
            else -> ".xlsx"
        }
    }

    /**
     * Creates the file in the document folder when filter.folder is non-empty and FileUtils
     * resolves it; otherwise it writes to the app cache directory and exposes the file through
     * FileUtils.getUriForFile. Both parts of the pair are null when createFile fails, and the
     * writers report that as status 1.
     */
    private fun openOutputStream2(
        filter: ExportFilterDto,
        mimeType: String,
        filename: String
    ): Pair<OutputStream?, Uri?> {
        val outDir = if (filter.folder.isNotEmpty()) Uri.parse(filter.folder) else null
        val outStream: OutputStream?
        val outUri: Uri?
        val documentFolder = if (outDir != null) {
            FileUtils.getDocumentFile(context, outDir)
        } else {
            null
        }

        if (documentFolder != null) {
            val createdFile = documentFolder.createFile(mimeType, filename)
            outStream = if (createdFile != null) {
                Logger.i("Save Excel File to: %s", createdFile.uri)
                // ContentResolver.openOutputStream can itself return null, which also leads to
                // status 1.
                context.contentResolver.openOutputStream(createdFile.uri)
            } else {
                null
            }
            outUri = createdFile?.uri
        } else {
            val file = File(context.cacheDir, filename)
            outUri = FileUtils.getUriForFile(context, file)
            outStream = BufferedOutputStream(
                FileOutputStream(file)
            )
        }
        return Pair(outStream, outUri)
    }

    /**
     * Option 0 derives the name from the titles. More than five titles, or none, gives
     * "Timesheet"; otherwise the titles are joined with "_" in HashSet order, which is not
     * defined. For example, {"Alpha", "Beta"} gives "Alpha_Beta" or "Beta_Alpha", and an untitled
     * project adds an empty part such as "Alpha_". Any other option returns the supplied filename
     * unchanged.
     */
    private fun resolveFileName(filenameOption: Int, filename: String, filenameLines: java.util.HashSet<String>): String {
        return if (filenameOption == 0) {
            if (filenameLines.size > 5) {
                "Timesheet"
            } else if (filenameLines.isEmpty()) {
                "Timesheet"
            } else {
                filenameLines.joinToString("_")
            }
        } else {
            filename
        }
    }

    /**
     * time fills the date column separately from startTime and endTime, so split rows can date
     * each span. Billed and paid read yes only when the task is also billable, and rateEnabled
     * reads yes only for a present, enabled rate. A missing rate exports factor 1.0 and extra 0.0.
     * location and origin both take task.location.
     */
    private fun createExportItem(
        task: TaskWrapper,
        time: Long,
        startTime: Long,
        endTime: Long,
        durationTotal: Long,
        durationWork: Long,
        durationPause: Long,
        salaryTotal: Double,
        salaryWork: Double,
        salaryPause: Double,
        expensesTotal: Double,
        expensesPaid: Double,
        expensesUnpaid: Double,
        expenses: String,
        distance: Double,
        notes: String,
        notesImages: List<String>,
        pauses: String
    ) : ExportItem {
        return ExportItem(
            taskId = task.task.id,
            projectId = task.task.projectId,
            number = task.number,
            type = task.task.type,
            typeName = getTypeText(context, task.task),
            date = time,
            start = startTime,
            end = endTime,

            duration = durationTotal,
            durationRel = durationWork,
            durationBreaks = durationPause,
            salary = salaryTotal,
            salaryRel = salaryWork,
            salaryBreaks = salaryPause,

            description = task.task.description,
            location = task.task.location,
            feeling = getFeelingText(context, task.task),
            billable = getYesNoText(context, task.task.billable),
            billed = getYesNoText(context, task.task.billable && task.task.billed),
            paid = getYesNoText(context, task.task.billable && task.task.paid),

            origin = task.task.location,
            destination = task.task.locationEnd,
            distance = distance,
            phone = task.task.phoneNumber,
            project = task.project?.title,
            employer = task.project?.employer,
            projectDescription = task.project?.description,
            projectSalary = task.project?.salary ?: 0.0,

            breakDescription = pauses,
            expense = expensesTotal,
            expensePaid = expensesPaid,
            expenseUnpaid = expensesUnpaid,
            expenseDescription = expenses,
            notes = notes,
            images = notesImages,
            tags = formatTags(task.tags),

            rateTitle = task.rate?.title,
            rateFactor = task.rate?.factor ?: 1.0,
            rateExtra = task.rate?.extra ?: 0.0,
            rateEnabled = getYesNoText(
                context,
                task.rate?.enabled
            )
        )
    }

    private fun formatTags(tags: List<Tag>): String {
        return tags.joinToString(", ") { it.name }
    }

    /**
     * Writes the sheets one after another into a single stream, with no marker between them. Every
     * row gets sheet.columns fields, so a shorter row still gets all its separators, and no
     * separator follows the last column. Closing the writer also closes os.
     */
    private fun writeSheetAsCsv(book: Workbook, os: OutputStream, separator: String) {
        val writer = BufferedWriter(OutputStreamWriter(os, StandardCharsets.UTF_8))
        for (sheetIndex in 0 until book.numberOfSheets) {
            val sheet = book.getSheet(sheetIndex)

            for (rowIndex in 0 until sheet.rows) {
                val row = sheet.getRow(rowIndex)

                for (colIndex in 0 until sheet.columns) {
                    if (row.size > colIndex) {
                        val cell = row[colIndex].contents
                        writer.append(formatCsvCell(cell, separator))
                    }

                    // No trailing separator
                    if (colIndex < sheet.columns - 1) {
                        writer.append(separator)
                    }
                }

                writer.newLine()
            }
        }

        writer.flush()
        writer.close()
    }

    /**
     * Quotes a cell only when needed, then trims it. A cell with a double quote has each quote
     * doubled and is wrapped, so say "hi" becomes "say ""hi"""; otherwise the cell is wrapped only
     * if it contains the separator or a newline. Because quoting comes first, whitespace inside a
     * quoted cell survives.
     */
    private fun formatCsvCell(cell: String, separator: String): String {
        val result: StringBuffer = if (cell.contains("\"")) {
            // In a regex replacement a backslash escapes the next character, so each match becomes
            // two plain quotes.
            var replacedValue = cell.replace(
                "\"".toRegex(),
                "\\\"\\\""
            )
            val output = StringBuffer(replacedValue)
            output.insert(0, "\"")
            output.append("\"")
            output
        } else {
            val b = StringBuffer(cell)
            val indexOfSpecialChar = b.indexOf(separator)
            val indexOfNewLine = b.indexOf("\n")
            if (indexOfSpecialChar > -1 || indexOfNewLine > -1) {
                b.insert(0, "\"")
                b.append("\"")
            }
            b
        }

        // Trim leading and trailing whitespace and control characters
        var start = 0
        // step first moves past leading characters with code 32 or below. Once start flips to 1,
        // stop moves back past trailing ones. For "  ab  " this leaves step 2 and stop 3, giving
        // "ab". An all-blank cell ends with step past stop, and an empty cell never enters the
        // loop; both yield "".
        var end = result.toString().length - 1
        var stop = end
        var step = start
        while (step <= stop) {
            val match = result.toString()[if (start == 0) step else stop].code <= 32
            if (start == 0) {
                if (!match) {
                    start = 1
                } else {
                    ++step
                }
            } else {
                if (!match) {
                    break
                }
                --stop
            }
        }

        return result.subSequence(
            step,
            stop + 1
        ).toString()
    }

    private fun getFeelingText(ctx: Context, task: Task): String {
        return ctx.getString(task.getFeelingStringRes())
    }

    private fun getTypeText(ctx: Context, task: Task): String {
        return ctx.getString(task.getTypeRes())
    }

    private fun getYesNoText(ctx: Context, status: Boolean?): String {
        return if (status == true) ctx.getString(ResourceIds.yes) else ctx.getString(ResourceIds.no)
    }

    /**
     * Passes the rows to TimesheetExporter.writeWorkbook with true as the last argument, then
     * writes the returned workbook's sheets as CSV into the same stream using filter.separator. A
     * null workbook closes the stream and returns 3. A caught exception also returns 3, and a null
     * stream returns 1.
     */
    private fun exportCsv(
        context: Context,
        fileName: String,
        exportData: List<ExportItem>,
        filter: ExportFilterDto,
        options: ExportOptions
    ): Pair<Int, Uri?> {
        val ee = TimesheetExporter()

        try {
            val res = openOutputStream2(
                filter,
                "text/csv",
                fileName
            )

            if (res.first != null) {
                val outputStream = res.first!!
                val book = ee.writeWorkbook(
                    context,
                    filter, options, exportData, outputStream, true)

                if (book != null) {
                    writeSheetAsCsv(book, outputStream, filter.separator)

                    // The stream was already closed by writeSheetAsCsv through its writer.
                    return Pair(4, res.second)
                }

                outputStream.close()
                return Pair(3, null)
            }
        } catch (e: Exception) {
            Logger.e(e, "Error")
            return Pair(3, null)
        }

        return Pair(1, null)
    }

    /**
     * The inner finally closes the stream even when WorkbookExporter throws; the outer catch then
     * logs the exception and returns 3.
     */
    private fun exportXlsx(
        context: Context,
        fileName: String,
        exportData: List<ExportItem>,
        filter: ExportFilterDto,
        options: ExportOptions
    ): Pair<Int, Uri?> {
        val exporter = WorkbookExporter()

        try {
            val res = openOutputStream2(
                filter,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                fileName
            )

            if (res.first != null) {
                val outputStream = res.first!!
                try {
                    exporter.writeWorkbook(context, filter, options, exportData, outputStream)

                    outputStream.flush()
                } finally {
                    outputStream.close()
                }

                return Pair(4, res.second)
            }

        } catch (e: Exception) {
            Logger.e(e, "Error")
            return Pair(3, null)
        }

        return Pair(1, null)
    }

    /**
     * Same flow as the CSV writer, but TimesheetExporter gets false as the last argument. The
     * returned workbook is written and closed before the stream is flushed and closed.
     */
    private fun exportXls(
        context: Context,
        fileName: String,
        exportData: List<ExportItem>,
        filter: ExportFilterDto,
        options: ExportOptions
    ): Pair<Int, Uri?> {
        val ee = TimesheetExporter()

        try {
            val res = openOutputStream2(
                filter,
                "application/vnd.ms-excel",
                fileName
            )

            if (res.first != null) {
                val outputStream = res.first!!
                try {
                    val book = ee.writeWorkbook(
                        context,
                        filter, options, exportData, outputStream, false
                    )

                    // close sits in its own finally so the workbook is released even if write
                    // throws, before the outer finally closes the stream.
                    try {
                        book?.write()
                    } finally {
                        book?.close()
                    }

                    outputStream.flush()
                } finally {
                    outputStream.close()
                }

                return Pair(4, res.second)
            }

        } catch (e: Exception) {
            Logger.e(e, "Error")
            return Pair(3, null)
        }

        return Pair(1, null)
    }

}
