/*
 * Robolectric test of WeeklyStatistic. It stores three tasks and one pause in a fresh database,
 * loads every task through findTaskFlowByRange with all filters null, and checks the weekly
 * average and the per-weekday bars. Each bar holds a weekday's net hours and break hours, each
 * averaged over the days worked on that weekday.
 */
package com.quadedor.apps.timesheet.data.dtos.statistics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.PauseRepository
import app.data.repository.ProjectRepository
import app.data.repository.TaskRepository
import app.events.EventBus
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeeklyStatisticTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so every test gets its own database. The EventBus
     * is built before the database is opened.
     */
    private val db: TimesheetRoomDatabase = run {
        EventBus.with(context).build()
        DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
    }

    @After
    fun tearDown() {
        db.close()
        context.deleteDatabase("timesheet.db")
    }

    @Test
    fun weekdayBarsAverageTheNetAndBreakHoursPerDayWorked() = runBlocking {
        val tasks = TaskRepository(db.getTaskDao(), db.getTaskTagDao(), db.getPauseDao(), db.getExpenseDao(), db.getNoteDao(), db.getProjectMemberDao())
        ProjectRepository(db.getProjectDao(), db.getProjectMemberDao(), db.getTeamMemberDao()).insertProject(Project(id = "p1", title = "Office"), false)
        // Two Mondays (3 h with a half-hour break in all) and one Tuesday (4 h).
        tasks.insertTask(Task(id = "t1", projectId = "p1", startDateTime = "2024-01-01T10:00:00Z", endDateTime = "2024-01-01T12:00:00Z"), emptyList())
        tasks.insertTask(Task(id = "t2", projectId = "p1", startDateTime = "2024-01-08T10:00:00Z", endDateTime = "2024-01-08T11:00:00Z"), emptyList())
        tasks.insertTask(Task(id = "t3", projectId = "p1", startDateTime = "2024-01-02T10:00:00Z", endDateTime = "2024-01-02T14:00:00Z"), emptyList())
        PauseRepository(db.getPauseDao()).insertPause(
            Pause(id = "b1", taskId = "t1", startDateTime = "2024-01-01T10:30:00Z", endDateTime = "2024-01-01T11:00:00Z")
        )

        // first() takes the first list the flow emits, with all tasks already stored.
        val weekly = WeeklyStatistic(tasks.findTaskFlowByRange(projectId = null, activatedOnly = null, selectedUserId = null, taskFilter = null).first())

        // Monday 2.5 h net over 2 days, Tuesday 4 h over 1 day.
        assertEquals((1.25f + 4f) / 2, weekly.weekAvg, 0.001f)
        // Each pair is a weekday number and a label, and one bar comes back per pair in the same
        // order. Wednesday has no tasks, so its bar is all zeros.
        val bars = weekly.getWeekEntries(listOf(1 to "Mo", 2 to "Tu", 3 to "We"))
        // The second value is break hours: the 0.5 h pause spread over two Mondays gives 0.25.
        assertArrayEquals(floatArrayOf(1.25f, 0.25f), bars[0].yVals, 0.001f)
        assertArrayEquals(floatArrayOf(4f, 0f), bars[1].yVals, 0.001f)
        assertArrayEquals(floatArrayOf(0f, 0f), bars[2].yVals, 0.001f)
    }
}
