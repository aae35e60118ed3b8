/*
 * Robolectric test of the Glance timer widget. It seeds a project, binds widget id 7 to
 * DalleLiaReceiver in the shadow AppWidgetManager, and broadcasts an update for that id. It then
 * steps the looper and clock until the rendered view tree shows the project title, and checks for
 * the timer action's content description.
 */
package com.quadedor.apps.timesheet.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.data.repository.ProjectRepository
import app.testing.RunningApp
import com.quadedor.apps.timesheet.data.entities.Project
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The home-screen widget: an update sent to its receiver renders the project and the timer's start action. */
@RunWith(RobolectricTestRunner::class)
class TimerWidgetJobTest {
    /**
     * Flattens a view and all its descendants depth-first, the parent before its children. A view
     * that is not a group yields only itself.
     */
    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    @Test
    fun updateRendersTheProjectAndTheStartAction() {
        runBlocking { RunningApp.fromGraph<ProjectRepository>("projectRepository").insertProject(Project(id = "p1", title = "Office"), false) }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val receiver = ComponentName(app, DalleLiaReceiver::class.java)
        // Registering id 7 with this provider gives the update broadcast a known, bound widget to
        // render.
        widgets.addBoundWidget(7, AppWidgetProviderInfo().apply { provider = receiver })
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        // getViewFor gives null until something is rendered; orEmpty turns that into an empty
        // list, so the checks below simply find nothing.
        fun shown() = widgets.getViewFor(7)?.tree().orEmpty()
        // Glance's session times its frames by the clock, so the clock is stepped while its worker renders.
        repeat(200) { if (shown().none { it is TextView && it.text.toString() == "Office" }) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) } }
        // After at most 200 rounds of 50 ms of clock and 50 ms of sleep, about 10 seconds, the
        // title must be shown.
        assertTrue(shown().any { it is TextView && it.text.toString() == "Office" })
        // The start action is found by its exact content description, not by any text.
        assertTrue(shown().any { it.contentDescription == "Widget timer action" })
    }
}
