/*
 * Renders a home-screen widget showing the current timer in one of three layouts, chosen by the
 * timer's status. Each provideGlance call takes the auth and timer repositories from the Hilt
 * singleton graph and builds query params from the signed-in profile. It loads one timer snapshot,
 * then collects the repository's observed flow inside the composition, using that snapshot as the
 * starting value. On Android 12 and later the ambient Glance theme colors are used; older versions
 * get a fixed widget color scheme.
 */
package widget

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import app.auth2.AuthRepository
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import dallelia.content as PausedTimerContent
import app.timer.widget.showDalleLia as RunningTimerContent
import app.timer.widget.DalleLia as StoppedTimerContent
import dagger.hilt.EntryPoints
import app.filters.TimerParams
import logging.Logger
import app.data.repository.TimerRepositoryImpl
import app.theme.WidgetColorScheme

class DalleLia : GlanceAppWidget() {

    /**
     * Responsive mode renders the content once per listed size and the host shows the best fit;
     * both sizes share a 50 dp height and differ only in width.
     */
    override val sizeMode =
        SizeMode.Responsive(
            setOf(
                smallSize,
                largeSize
            )
        )

    override suspend fun provideGlance(context: Context, id: GlanceId) {

        val profileSource: AuthRepository
        val repository: TimerRepositoryImpl

        val app = context.applicationContext
        // The widget has no constructor injection, so dependencies are resolved through the entry
        // point from the application context.
        val deps = EntryPoints.get(app, WidgetDependencies::class.java)
        profileSource = deps.getProfileSource()
        repository = deps.getRepository()
        val profile = profileSource.getProfileIfSignedIn()
        // With nobody signed in, profile is null and both params are null.
        val params = TimerParams(profile?.user, profile?.activatedTeams)
        val timerDto: TimerDto = repository.loadTimerDto(params)
        val flow = repository.observeTimer(params)

        provideContent {

            // Seeding with the loaded snapshot gives the first frame a timer before the flow
            // emits.
            val timer by flow.collectAsState(timerDto)

            Logger.log("Widget Timer: ${timer.status} - ${timer.taskWrapper?.task?.user}")
            Logger.log("Widget Timer: Selected Project - ${timer.projectWrapper?.project?.title}")
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            Logger.log(
                "Widget Screen Density " + "${displayMetrics.density}, Dpi: ${displayMetrics.densityDpi}"
            )

            GlanceTheme(
                colors = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    GlanceTheme.colors
                } else {
                    WidgetColorScheme.colors
                }
            ) {
                when (timer.status) {
                    TimerStatus.Running -> {
                        RunningTimerContent(context, timer)
                    }

                    TimerStatus.Paused -> {
                        PausedTimerContent(context, timer)
                    }

                    TimerStatus.Stopped -> {
                        StoppedTimerContent(context, timer)
                    }
                }
            }
        }
    }

    companion object {
        val smallSize = DpSize(150.dp, 50.dp)
        val largeSize = DpSize(200.dp, 50.dp)
    }
}
