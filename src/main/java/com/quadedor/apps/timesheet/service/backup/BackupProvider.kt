/*
 * Backs up and restores the app's stored records as one XML document built around a single
 * BackupFile object. writeBackupFile fills a BackupFile from the query objects, serialises it with
 * the mapper from createXmlMapper and writes it to a file in the cache directory. restore parses a
 * document from a content Uri with a mapper built the same way. It clears the tables, inserts the
 * backup lists after the stamp helpers mark each row dirty with one shared timestamp, and then
 * calls syncAndNotify. Both directions build their mapper from the same settings, so what one
 * writes the other can read back.
 */
package com.quadedor.apps.timesheet.service.backup

import app.data.dao.withTransaction
import logging.Logger

import app.data.dao.AutomationQueries
import app.data.dao.ExpenseDao
import app.data.dao.NoteDao
import app.data.dao.PauseDao
import app.data.dao.PauseStorage
import app.data.dao.ProjectQueryBase
import app.data.dao.RateQueryBase
import app.data.dao.TagQueries
import app.data.dao.TaskQueryDao
import app.data.dao.TaskTagDao
import app.data.dao.TeamDao

import android.content.Context
import android.net.Uri

import widget.DalleLia

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.quadedor.apps.timesheet.data.dtos.BackupFile
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.data.entities.Expense
import com.quadedor.apps.timesheet.data.entities.Note
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Rate
import com.quadedor.apps.timesheet.data.entities.Tag
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.TaskTag
import com.quadedor.apps.timesheet.data.entities.Todo
import com.quadedor.apps.timesheet.service.sync.SyncService
import com.quadedor.apps.timesheet.service.wear.WearSyncWorker

import sync.WearSyncRunner

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Holds one query object per record type; the same objects serve both reading for a backup and
 * replacing data on restore.
 */
class BackupProvider(
    private val automationDao: AutomationQueries,
    private val expenseDao: ExpenseDao,
    private val noteDao: NoteDao,
    private val pauseDao: PauseDao,
    private val projectDao: ProjectQueryBase,
    private val rateDao: RateQueryBase,
    private val tagDao: TagQueries,
    private val taskDao: TaskQueryDao,
    private val taskTagDao: TaskTagDao,
    private val teamDao: TeamDao,
    private val todoDao: PauseStorage
) {

    /**
     * A new mapper is built on each call, and restore and writeBackupFile each build their own, so
     * the settings here fix the format that both sides agree on.
     */
    private fun createXmlMapper(): ObjectMapper = XmlMapper.xmlBuilder()
        .apply {
            configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true)
            configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            // Unknown elements and ignored properties are skipped instead of failing, so a
            // document carrying fields that BackupFile lacks still loads.
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false)
            // An empty element for an object-typed field is read as null; restore then turns null
            // lists into empty ones.
            configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)

            //Enable 0/1 support for booleans
            val module = SimpleModule()
            module.addDeserializer(Boolean::class.java, StringIntToBooleanDeserializer())
            addModule(module)

            // Null fields are left out of the output, so a list missing on read comes back as
            // null, which the ?: listOf() fallbacks in restore cover.
            serializationInclusion(JsonInclude.Include.NON_NULL)
            configure(SerializationFeature.INDENT_OUTPUT, false)
            // Lists are written inside a wrapper element by default.
            defaultUseWrapper(true)

        }
        .build()
        .registerKotlinModule()

    /**
     * Runs only after restore has replaced the data, and calls SyncService.start, then
     * WearSyncRunner.updateWidget with a new DalleLia, then WearSyncWorker.enqueue, in that order.
     */
    private suspend fun syncAndNotify(context: Context) {
        Logger.AppLoggerInstance.info("Notify UI")
        SyncService.start(context)
        WearSyncRunner.updateWidget(DalleLia(), context)
        WearSyncWorker.enqueue(context)
    }

    /**
     * Each stamp helper copies the row, keeping all other fields and setting only dirty and
     * lastUpdate.
     */
    private fun stampTasks(list: List<Task>, timestamp: Long): List<Task> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampTodos(list: List<Todo>, timestamp: Long): List<Todo> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampPauses(list: List<Pause>, timestamp: Long): List<Pause> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampProjects(list: List<Project>, timestamp: Long): List<Project> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampExpenses(list: List<Expense>, timestamp: Long): List<Expense> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampNotes(list: List<Note>, timestamp: Long): List<Note> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampTags(list: List<Tag>, timestamp: Long): List<Tag> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampTaskTags(list: List<TaskTag>, timestamp: Long): List<TaskTag> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampRates(list: List<Rate>, timestamp: Long): List<Rate> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    private fun stampAutomations(list: List<Automation>, timestamp: Long): List<Automation> =
        list.map { it.copy(dirty = true, lastUpdate = timestamp) }

    /**
     * Returns true only when the stream opens and the whole replace finishes. If the content
     * resolver returns a null stream, the block is skipped and the method ends at the final return
     * false. Any exception is logged and also gives false.
     */
    suspend fun restore(context: Context, uri: Uri, progress: (Int) -> Unit = {}): Boolean {
        try {
            val mapper = createXmlMapper()

            // The whole BackupFile is parsed before anything is deleted, so a malformed document
            // throws here and the clear calls never run. use closes the stream even on the early
            // return true.
            context.contentResolver.openInputStream(uri)?.use { input ->
                val backupFile = mapper.readValue<BackupFile>(input)
                // One timestamp is taken per restore, so every restored row gets the same
                // lastUpdate and is marked dirty.
                val readAt = System.currentTimeMillis()

                // Replace all stored data with the backup contents
                teamDao.withTransaction {
                    // All eleven clear calls run before any insert, all inside the block passed to
                    // teamDao.withTransaction.
                    teamDao.deleteAll()
                    projectDao.clearProjects()
                    todoDao.clearPauses()
                    taskDao.refreshAll()
                    pauseDao.deleteAllPauses()
                    expenseDao.clearDeleted()
                    noteDao.clearDeleted()
                    tagDao.clearTags()
                    taskTagDao.deleteAll()
                    rateDao.clearRates()
                    automationDao.clearAutomations()

                    // Teams are inserted as read, without stamping; every other list goes through
                    // its stamp helper first. A list that is absent from the document becomes an
                    // empty list, so nothing is inserted for that table.
                    teamDao.insertAll(backupFile.teams ?: listOf())
                    projectDao.insertAll(stampProjects(backupFile.projects ?: listOf(), readAt))
                    todoDao.insertAll(stampTodos(backupFile.todos ?: listOf(), readAt))
                    taskDao.insertAll(stampTasks(backupFile.tasks ?: listOf(), readAt))
                    pauseDao.insertAll(stampPauses(backupFile.breaks ?: listOf(), readAt))
                    expenseDao.insertAll(stampExpenses(backupFile.expenses ?: listOf(), readAt))
                    noteDao.insertAll(stampNotes(backupFile.notes ?: listOf(), readAt))
                    tagDao.insertAll(stampTags(backupFile.tags ?: listOf(), readAt))
                    taskTagDao.insertAll(stampTaskTags(backupFile.taskTags ?: listOf(), readAt))
                    rateDao.insertAll(stampRates(backupFile.rates ?: listOf(), readAt))
                    automationDao.insertAll(stampAutomations(backupFile.automations ?: listOf(), readAt))
                }
                // Reached only after the insert block returns; an exception inside the block skips
                // this call and goes to the catch.
                syncAndNotify(context)
                return true
            }
        } catch (ex: Exception) {
            Logger.AppLoggerInstance.error(ex, "Could not restore Backup ${ex.message}")
            return false
        }
        return false
    }

    /**
     * Unlike restore, nothing here is caught: a failure while opening, serialising or writing
     * propagates to the caller, and otherwise the result is always true. The file is created in
     * cacheDir under the given name, and an existing file of that name is overwritten because
     * FileOutputStream opens without append.
     */
    fun writeBackupFile(context: Context, filename: String, progress: (Int) -> Unit = {}): Boolean {
        val file = File(context.cacheDir, filename)
        val out: OutputStream = BufferedOutputStream(FileOutputStream(file))

        Logger.AppLoggerInstance.info("Writing Backup file to: %s", file.absolutePath)

        // All eleven queries run while the BackupFile argument is built, before writeValue writes
        // anything.
        createXmlMapper().writeValue(
            out,
            BackupFile(
                teams = teamDao.getAllTeams(),
                projects = projectDao.getAllProjects(),
                todos = todoDao.loadPauseIds(),
                tasks = taskDao.getAllTasks(),
                breaks = pauseDao.getAllPauses(),
                expenses = expenseDao.getDirtyExpenses(),
                notes = noteDao.getDirtyNotes(),
                tags = tagDao.getAllTags(),
                taskTags = taskTagDao.getAllTags(),
                rates = rateDao.getAllRates(),
                automations = automationDao.getAllAutomations()
            )
        )
        // Pushes the buffered bytes through to the file before the stream is closed.
        out.flush()
        out.close()
        return true
    }

}
