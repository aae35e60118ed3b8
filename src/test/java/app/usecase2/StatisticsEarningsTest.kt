/*
 * Stores a project with a salary, a rate with a factor and an extra, two tasks and one pause in a
 * fresh database. It then runs StatisticsUseCase for the project and reads the first value of its
 * flow as totals. The use case is invoked with its params before its flow is read, and the cast to
 * Success fails if the first emission is anything else.
 */
package app.usecase2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.PauseRepository
import app.data.repository.ProjectRepository
import app.data.repository.RateRepository
import app.data.repository.TaskRepository
import app.events.EventBus
import app.filters.TaskListParams
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.dtos.statistics.StatisticTotals
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Rate
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Earnings: hours times the project's salary, through the task's rate, with pauses taken off; unbillable work earns nothing. */
@RunWith(RobolectricTestRunner::class)
class StatisticsEarningsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Runs while the test class is constructed: the EventBus is built before the database is
     * provided.
     */
    private val db: TimesheetRoomDatabase = run {
        EventBus.with(context).build()
        DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
    }

    @After
    fun tearDown() {
        db.close()
        // Removes the database file so the next instance starts without these rows.
        context.deleteDatabase("timesheet.db")
    }

    @Test
    fun earningsFollowSalaryRateAndPauses() = runBlocking {
        ProjectRepository(db.getProjectDao(), db.getProjectMemberDao(), db.getTeamMemberDao())
            .insertProject(Project(id = "p1", title = "Office", salary = 40.0), false)
        RateRepository(db.getRateDao(), db.getTeamMemberDao()).insertRate(Rate(id = "r1", title = "Night", factor = 1.5, extra = 10.0), false)
        val tasks = TaskRepository(db.getTaskDao(), db.getTaskTagDao(), db.getPauseDao(), db.getExpenseDao(), db.getNoteDao(), db.getProjectMemberDao())
        // Two billable hours on the night rate with a half-hour pause, and an unbillable hour.
        tasks.insertTask(Task(id = "t1", projectId = "p1", rateId = "r1", startDateTime = "2024-01-01T09:00:00Z", endDateTime = "2024-01-01T11:00:00Z"))
        // t2 has no rate and is not billable; its hour still counts in durationTotal but adds
        // nothing to the salary totals.
        tasks.insertTask(Task(id = "t2", projectId = "p1", billable = false, startDateTime = "2024-01-02T09:00:00Z", endDateTime = "2024-01-02T10:00:00Z"))
        PauseRepository(db.getPauseDao()).insertPause(
            Pause(id = "b1", taskId = "t1", startDateTime = "2024-01-01T09:30:00Z", endDateTime = "2024-01-01T10:00:00Z")
        )

        val statistics = StatisticsUseCase(tasks)
        statistics(TaskListParams(projectId = "p1", userId = null, activatedTeams = false))
        // A Loading or Error first emission would throw ClassCastException here instead of failing
        // an assertion.
        val totals = (statistics.flow.first() as Resource.Success<StatisticTotals>).data

        // 10,800,000 ms is three hours, two from t1 and one from t2, so the pause is not taken off
        // the duration total.
        assertEquals(10_800_000L, totals.durationTotal)
        // 2 h * 40 * 1.5 + 2 h * 10 = 140, the pause 0.5 h * 40 * 1.5 + 0.5 h * 10 = 35.
        assertEquals(140.0, totals.salaryTotal, 1e-9)
        assertEquals(35.0, totals.salaryBreaks, 1e-9)
        // salaryRel is salaryTotal less salaryBreaks: 140 − 35 = 105.
        assertEquals(105.0, totals.salaryRel, 1e-9)
    }
}
