/*
 * Builds a fresh database holding three tasks of one user, then runs TaskLoadUseCase over it under
 * different filters. Two tasks are on one project, one paid and one two days later, and the third
 * is on a second project on the first task's day. Each test compares only the set of ids returned,
 * so order and duplicates do not matter. setUp builds the EventBus, then the database, inserts all
 * tasks and only then creates the use case; tearDown closes and deletes the database file so each
 * test starts from these three tasks alone.
 */
package app.usecase

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.TaskRepository
import app.events.EventBus
import app.filters.TaskListParams
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The task list a filter selects: by period, billing status and project. */
@RunWith(RobolectricTestRunner::class)
class TaskListFilterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: TimesheetRoomDatabase
    private lateinit var loadTasks: TaskLoadUseCase

    @Before
    fun setUp() = runBlocking {
        EventBus.with(context).build()
        db = DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
        val tasks = TaskRepository(db.getTaskDao(), db.getTaskTagDao(), db.getPauseDao(), db.getExpenseDao(), db.getNoteDao(), db.getProjectMemberDao())
        // Each task runs two hours at midday UTC of its day, so a custom period of one day holds
        // whole tasks and never splits one.
        tasks.insertTask(task("paid", "p1", "2024-03-10", paid = true))
        tasks.insertTask(task("later", "p1", "2024-03-12"))
        tasks.insertTask(task("other", "p2", "2024-03-10"))
        loadTasks = TaskLoadUseCase(tasks)
    }

    @After
    fun tearDown() {
        db.close()
        // The name deleted here has to match the file that provideDatabase opens, or rows would
        // carry over into the next test.
        context.deleteDatabase("timesheet.db")
    }

    /**
     * Every task belongs to u1, the same userId that ids passes, so no task drops out by user;
     * paid defaults to false.
     */
    private fun task(id: String, projectId: String, day: String, paid: Boolean = false) =
        Task(id = id, projectId = projectId, startDateTime = "${day}T12:00:00Z", endDateTime = "${day}T14:00:00Z", paid = paid, user = "u1")

    /**
     * Runs the suspending use case on the IO dispatcher and collects its result into a set;
     * projectId stays null unless a test narrows by project.
     */
    private fun ids(filter: TaskFilterDto, projectId: String? = null) = runBlocking(Dispatchers.IO) {
        loadTasks(TaskListParams(projectId = projectId, userId = "u1", activatedTeams = false, filter = filter)).toSet()
    }

    @Test
    fun aCustomPeriodKeepsOnlyTheTasksOfItsDays() {
        // Start and end on the same day select only that day: 'paid' and 'other' lie on it, while
        // 'later' is two days after.
        val day = TaskFilterDto(period = TaskFilterDto.CUSTOM_PERIOD, customStartDate = "2024-03-10", customEndDate = "2024-03-10")
        assertEquals(setOf("paid", "other"), ids(day))
        assertEquals(setOf("paid", "later", "other"), ids(TaskFilterDto(period = TaskFilterDto.ALL_TIME)))
    }

    @Test
    fun theStatusSplitsPaidFromUnpaidTasks() {
        assertEquals(setOf("paid"), ids(TaskFilterDto(status = TaskFilterDto.STATUS_PAID)))
        assertEquals(setOf("later", "other"), ids(TaskFilterDto(status = TaskFilterDto.STATUS_UNPAID)))
    }

    @Test
    fun aProjectNarrowsTheListWhetherGivenAloneOrInTheFilter() {
        // The first call narrows through the params' projectId with an empty filter, the second
        // through the filter's projectIds with no projectId in the params.
        assertEquals(setOf("paid", "later"), ids(TaskFilterDto(), projectId = "p1"))
        assertEquals(setOf("other"), ids(TaskFilterDto(projectIds = setOf("p2"))))
    }
}
