/*
 * Robolectric test of a freshly created version 27 database, used through the repositories rather
 * than raw DAOs. It stores one project, one tag, a task carrying that tag and a pause inside the
 * task. It then reads them back through the project, task and tag queries and checks that the
 * totals count the task's two hours and its half-hour break separately.
 */
package com.quadedor.apps.timesheet.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.PauseRepository
import app.data.repository.ProjectRepository
import app.data.repository.TagRepository
import app.data.repository.TaskRepository
import app.events.EventBus
import app.filters.ProjectParams
import app.filters.TaskParams
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Tag
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.TaskTag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimesheetRoomDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: TimesheetRoomDatabase

    @Before
    fun setUp() {
        // setUp builds the EventBus for this context before the database and repositories are
        // used.
        EventBus.with(context).build()
        db = DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
    }

    @After
    fun tearDown() {
        db.close()
        // The database is closed before its file is deleted, so the next test creates a new one.
        context.deleteDatabase("timesheet.db")
    }

    @Test
    fun freshDatabaseKeepsProjectTaskPauseAndTagWithTheirTotals() = runBlocking {
        val projects = ProjectRepository(db.getProjectDao(), db.getProjectMemberDao(), db.getTeamMemberDao())
        val tasks = TaskRepository(db.getTaskDao(), db.getTaskTagDao(), db.getPauseDao(), db.getExpenseDao(), db.getNoteDao(), db.getProjectMemberDao())
        val tags = TagRepository(db.getTagDao(), db.getTeamMemberDao())

        projects.insertProject(Project(id = "p1", title = "Office", salary = 60.0), false)
        tags.insert(Tag(id = "g1", name = "Design"), false)
        // Two hours of work with a half-hour pause in it.
        val task = Task(id = "t1", projectId = "p1", startDateTime = "2024-01-01T09:00:00Z", endDateTime = "2024-01-01T11:00:00Z")
        tasks.insertTask(task, listOf(TaskTag(id = "tt1", taskId = "t1", tagId = "g1")))
        PauseRepository(db.getPauseDao()).insertPause(
            Pause(id = "b1", taskId = "t1", startDateTime = "2024-01-01T09:30:00Z", endDateTime = "2024-01-01T10:00:00Z")
        )

        assertEquals(27, db.openHelper.readableDatabase.version)
        // first() takes the first value the flow emits; the !! fails the test if no project
        // matches p1.
        val project = projects.observeProjectsPaged(ProjectParams(projectId = "p1")).first()!!
        assertEquals("Office", project.project.title)
        // 09:00 to 11:00 is 7,200,000 ms. The total is gross, and the 30-minute pause appears on
        // its own as 1,800,000 ms.
        assertEquals(7_200_000L, project.durationTotal)
        assertEquals(1_800_000L, project.durationBreaks)

        val wrapper = tasks.findTasksOnce(TaskParams(taskId = "t1"))!!
        // The stored task must equal the one inserted, field for field as Task's equals defines
        // it.
        assertEquals(task, wrapper.task)
        assertEquals(1, wrapper.countBreaks)
        // The tag id comes from the TaskTag link given to insertTask.
        assertEquals(listOf("g1"), wrapper.tagIds)

        // The tag's usage adds up the durations of the tasks carrying it, so it shows the same two
        // hours and half-hour break.
        val tag = tags.observeTagUsage("g1", null, false, false).first()!!
        assertEquals(7_200_000L, tag.durationTotal)
        assertEquals(1_800_000L, tag.durationBreaks)
    }
}
