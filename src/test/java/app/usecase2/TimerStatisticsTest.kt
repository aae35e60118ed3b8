/*
 * Inserts, for one user, a two-hour task today with a half-hour pause and a one-hour task from 400
 * days ago. It then runs TaskListUseCase2 with a week start of 1 and compares the whole
 * TimerStatistic it first emits. Times are built from the local start of today, so the expected
 * values hold on whatever day the test runs.
 */
package app.usecase2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.PauseRepository
import app.data.repository.TaskRepository
import app.events.EventBus
import app.filters.TimerStatisticParams
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import com.quadedor.apps.timesheet.data.dtos.statistics.TimerStatistic
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Task
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The day, week and month totals over the timer, in full and net of pauses. */
@RunWith(RobolectricTestRunner::class)
class TimerStatisticsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db: TimesheetRoomDatabase = DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())

    @After
    fun tearDown() {
        db.close()
        context.deleteDatabase("timesheet.db")
    }

    /**
     * Writes local time with its zone offset in the form +HH:mm, so a stored time keeps the local
     * day it was built on.
     */
    private fun at(time: DateTime) = time.toString("yyyy-MM-dd'T'HH:mm:ssZZ")

    @Test
    fun todaysTaskCountsInDayWeekAndMonthWithItsPauseTakenOff() = runBlocking {
        EventBus.with(context).build()
        val tasks = TaskRepository(db.getTaskDao(), db.getTaskTagDao(), db.getPauseDao(), db.getExpenseDao(), db.getNoteDao(), db.getProjectMemberDao())
        // Start of today in the default zone; one to three hours later stays inside today, and so
        // inside this week and this month.
        val today = DateTime().withTimeAtStartOfDay()
        // Two hours today with a half-hour pause; an hour more than a year ago counts nowhere.
        tasks.insertTask(Task(id = "t1", projectId = "p1", startDateTime = at(today.plusHours(1)), endDateTime = at(today.plusHours(3)), user = "u1"))
        tasks.insertTask(Task(id = "t2", projectId = "p1", startDateTime = at(today.minusDays(400)), endDateTime = at(today.minusDays(400).plusHours(1)), user = "u1"))
        PauseRepository(db.getPauseDao()).insertPause(
            Pause(id = "b1", taskId = "t1", startDateTime = at(today.plusHours(2)), endDateTime = at(today.plusHours(2).plusMinutes(30)))
        )

        val statistics = TaskListUseCase2(tasks)
        statistics(TimerStatisticParams(userId = "u1", activatedTeams = false, weekStart = 1))
        // The cast fails with ClassCastException if the first emission is not a Success.
        val result = (statistics.flow.first() as Resource.Success<TimerStatistic>).data

        // Three values of 7,200,000 ms, the two full hours, and three of 5,400,000 ms, the same
        // two hours less the 30-minute pause.
        assertEquals(TimerStatistic(7_200_000, 7_200_000, 7_200_000, 5_400_000, 5_400_000, 5_400_000), result)
    }
}
