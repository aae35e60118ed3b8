/*
 * Robolectric round-trip test of backup and restore. It stores a project and a task, has
 * BackupProvider write an XML backup into the cache directory, and clears every table. It then
 * starts a restore through BackupViewModel and waits for the WorkManager job tagged tag_restore to
 * finish before checking that the rows are back. The wait loop idles the main looper so that work
 * queued there can proceed.
 */
package com.quadedor.apps.timesheet.service.backup

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.di.component.AppGraph
import backup.BackupViewModel
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())

    /**
     * This helper blocks the test thread while the block runs on the IO dispatcher, because Room
     * rejects blocking queries on the main thread.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun backupFileBringsTheProjectAndTaskBackAfterTheDataIsCleared() {
        io { db.getProjectDao().insertAll(listOf(Project(id = "p1", title = "Garden"))) }
        io { db.getTaskDao().insertAll(listOf(Task(id = "t1", projectId = "p1", startDateTime = "2026-12-01T08:00:00.000Z", description = "Digging"))) }
        // BackupWorker's first step: the provider writes the backup file into the cache directory.
        val provider = BackupProvider(
            db.getAutomationDao(), db.getExpenseDao(), db.getNoteDao(), db.getPauseDao(), db.getProjectDao(),
            db.getRateDao(), db.getTagDao(), db.getTaskDao(), db.getTaskTagDao(), db.getTeamDao(), db.getTodoDao(),
        )
        io { provider.writeBackupFile(context, "TimesheetBackup-test.xml") }
        // Clearing every table means the rows checked at the end can only come from the backup
        // file.
        io { db.clearAllTables() }

        // The backup screen hands the chosen file to its ViewModel; WorkManager runs RestoreWorker.
        val viewModel = AppGraph(context).viewModels.getValue(BackupViewModel::class.java)(SavedStateHandle()) as BackupViewModel
        // This points at the same cache file written above.
        viewModel.startRestore(Uri.fromFile(File(context.cacheDir, "TimesheetBackup-test.xml")))
        // get() blocks on WorkManager's future; singleOrNull yields null when there is no matching
        // job or more than one.
        val restore = { WorkManager.getInstance(context).getWorkInfosByTag("tag_restore").get().singleOrNull() }
        // Up to 100 rounds of 100 ms, so about 10 seconds, stopping early once the job reaches a
        // finished state.
        for (i in 1..100) {
            if (restore()?.state?.isFinished == true) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the loop ran out first, the state is not SUCCEEDED and this assertion fails.
        assertEquals(WorkInfo.State.SUCCEEDED, restore()?.state)
        assertEquals(listOf("Garden"), io { db.getProjectDao().getAllProjects() }.map { it.title })
        assertEquals(listOf("p1" to "Digging"), io { db.getTaskDao().getAllTasks() }.map { it.projectId to it.description })
    }
}
