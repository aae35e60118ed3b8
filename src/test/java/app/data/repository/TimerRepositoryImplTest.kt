/*
 * Builds a real TimerRepositoryImpl over the app's Room database and a UserPreferencesRepository
 * under Robolectric, seeds rows and timer preference keys, and checks the timer DTO that
 * loadTimerDto assembles. The repository, the selected-project use case and the project repository
 * share one database instance and one preferences repository, so a value written through any of
 * them is what loadTimerDto reads. Each test writes its rows and preferences before calling
 * loadTimerDto. tearDown then closes the database and deletes its file, so one test's rows do not
 * reach the next.
 */
package app.data.repository

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.events.EventBus
import app.filters.TimerParams
import app.prefs.UserPreferencesRepository
import app.usecase.SelectedProjectUseCase
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The timer state TimerRepositoryImpl builds from the saved timer settings and the database. */
@RunWith(RobolectricTestRunner::class)
class TimerRepositoryImplTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The EventBus build runs inside the same initializer as the database, so it happens once per
     * test instance and before any DAO is taken.
     */
    private val db: TimesheetRoomDatabase = run {
        EventBus.with(context).build()
        DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
    }
    private val preferences = UserPreferencesRepository(
        context, FirebaseAuth.getInstance(), AppCoroutineDispatchers(Dispatchers.IO, Dispatchers.IO, Dispatchers.IO)
    )
    private val projects = ProjectRepository(db.getProjectDao(), db.getProjectMemberDao(), db.getTeamMemberDao())
    /**
     * The use case gets the same project repository and preferences, which is how the
     * pref_project_default value written in a test reaches the stopped timer's project.
     */
    private val timers = TimerRepositoryImpl(
        preferences, db.getTimerDao(), db.getTaskDao(), db.getPauseDao(),
        SelectedProjectUseCase(projects, preferences, FilterPreferences(preferences)),
    )

    @After
    fun tearDown() {
        // The database is closed before its file is deleted, so deleteDatabase removes a file that
        // is no longer held open.
        db.close()
        context.deleteDatabase("timesheet.db")
    }

    /**
     * The 30-second limit fails the test instead of letting a stuck DataStore or Room call block
     * the whole run.
     */
    @Test(timeout = 30_000)
    fun aStoppedTimerOffersTheDefaultProject() = runBlocking {
        projects.insertProject(Project(id = "p1", title = "Office"), false)
        preferences.setPreference(stringPreferencesKey("pref_project_default"), "p1")

        // No timer flags are set here, so the result is Stopped, the project comes from the
        // default key ("p1") and no task is attached.
        val timer = timers.loadTimerDto(TimerParams(null, null))
        assertEquals(TimerStatus.Stopped, timer.status)
        assertEquals("p1", timer.projectWrapper?.project?.id)
        assertNull(timer.taskWrapper)
    }

    @Test(timeout = 30_000)
    fun aPausedTimerCarriesItsTaskAndBreak() = runBlocking {
        projects.insertProject(Project(id = "p1", title = "Office"), false)
        db.getTaskDao().insert(Task(id = "t1", projectId = "p1", startDateTime = "2024-01-01T09:00:00Z"))
        PauseRepository(db.getPauseDao()).insertPause(Pause(id = "b1", taskId = "t1", startDateTime = "2024-01-01T09:30:00Z"))
        // Running and paused are both true and the saved break b1 belongs to task t1, so the
        // expected status is Paused rather than Running.
        preferences.setPreference(booleanPreferencesKey("pref_timer_running"), true)
        preferences.setPreference(booleanPreferencesKey("pref_timer_paused"), true)
        preferences.setPreference(stringPreferencesKey("pref_timer_task_id"), "t1")
        preferences.setPreference(stringPreferencesKey("pref_timer_break_id"), "b1")

        val timer = timers.loadTimerDto(TimerParams(null, null))
        assertEquals(TimerStatus.Paused, timer.status)
        // Unlike the stopped case, projectWrapper stays null once a task is set, even though the
        // task's project p1 exists.
        assertNull(timer.projectWrapper)
        assertEquals("t1", timer.taskWrapper?.task?.id)
        assertEquals("b1", timer.pauseWrapper?.pause?.id)
    }
}
