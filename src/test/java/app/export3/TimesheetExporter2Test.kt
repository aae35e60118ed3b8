/*
 * Calls TimesheetExporter2.export directly on a Robolectric database holding two finished tasks,
 * then reads the CSV it leaves in the cache directory. A FileProvider is registered on the shadow
 * package manager before the export runs. The test checks only the result fields and the file, not
 * any intent. The repositories and the exporter share one database, which tearDown closes and
 * deletes.
 */
package app.export3

import android.content.Context
import android.content.pm.ProviderInfo
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.data.repository.ExportFlows
import app.data.repository.ProjectRepository
import app.data.repository.TaskRepository
import app.events.EventBus
import app.prefs.UserPreferencesRepository
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimesheetExporter2Test {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = run {
        EventBus.with(context).build()
        DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
    }

    @After
    fun tearDown() {
        db.close()
        context.deleteDatabase("timesheet.db")
    }

    @Test
    fun csvExportOfTwoTasksIsSharedFromTheCache() = runBlocking {
        // The FileProvider the exports are shared through, with the app's paths.
        shadowOf(context.packageManager).addOrUpdateProvider(ProviderInfo().apply {
            authority = "com.example.apps.timesheet.fileprovider"
            name = FileProvider::class.java.name
            packageName = context.packageName
            grantUriPermissions = true
            // FileProvider serves only files under the directories listed in the paths resource
            // named here, so the cache file has to be covered by R.xml.file_paths.
            metaData = Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths) }
        })
        val tasks = TaskRepository(db.getTaskDao(), db.getTaskTagDao(), db.getPauseDao(), db.getExpenseDao(), db.getNoteDao(), db.getProjectMemberDao())
        ProjectRepository(db.getProjectDao(), db.getProjectMemberDao(), db.getTeamMemberDao()).insertProject(Project(id = "p1", title = "Office"), false)
        // t1 runs 10:00 to 12:00 and t2 10:00 to 11:00 the next day, both in UTC, which gives two
        // hours and one hour.
        tasks.insertTask(Task(id = "t1", projectId = "p1", description = "Design", startDateTime = "2024-01-01T10:00:00Z", endDateTime = "2024-01-01T12:00:00Z"), emptyList())
        tasks.insertTask(Task(id = "t2", projectId = "p1", description = "Review", startDateTime = "2024-01-02T10:00:00Z", endDateTime = "2024-01-02T11:00:00Z"), emptyList())
        val preferences = UserPreferencesRepository(context, FirebaseAuth.getInstance(), AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.IO))
        val exporter = TimesheetExporter2(context, db.getTaskDao(), db.getPauseDao(), db.getExpenseDao(), db.getNoteDao(), ExportFlows(preferences))

        // The filter's ";" separator is the one the row checks below expect between columns.
        val result = exporter.export(null, ExportFilterDto(format = "csv", separator = ";"))

        assertEquals(4, result.status)
        assertEquals("text/csv", result.mimeType)
        // single() fails if the cache holds no .csv file or more than one, for example a file left
        // by another export.
        val csv = context.cacheDir.listFiles { f -> f.name.endsWith(".csv") }!!.single().readLines()
        // Header, one row per task, then the totals.
        assertEquals(csv.joinToString("\n"), 4, csv.size)
        assertTrue(csv[1], csv[1].endsWith(";02:00:00;02:00:00;Office;Design"))
        assertTrue(csv[2], csv[2].endsWith(";01:00:00;01:00:00;Office;Review"))
        // The totals row sums both durations, 02:00:00 plus 01:00:00 giving 03:00:00, and leaves
        // the project and description columns empty.
        assertTrue(csv[3], csv[3].endsWith(";03:00:00;03:00:00;;"))
    }
}
