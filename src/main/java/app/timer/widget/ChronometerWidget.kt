/*
 * Embeds a platform Chronometer, built as RemoteViews from an XML layout, inside a Glance widget
 * so the time advances on the home screen without the widget being updated. The small and large
 * variants differ only in the layout and the view id.
 */
package app.timer.widget

import android.os.SystemClock
import android.widget.RemoteViews
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.layout.Column
import androidx.glance.layout.padding
import com.quadedor.apps.timesheet.R

@Composable
fun chronometerWidgetSmall(
    elapsedRealTimeBase: Long,
    isRunning: Boolean
) {
    val context = LocalContext.current
    val remoteViews = RemoteViews(context.packageName, R.layout.chronometer_small_layout).apply {
        // The chronometer shows now minus its base, so a base of now minus elapsedRealTimeBase
        // makes it start at that many milliseconds: 90000 shows 01:30. With isRunning false it
        // stays frozen at that value.
        setChronometer(
            R.id.chronometerSmall, SystemClock
                .elapsedRealtime() - elapsedRealTimeBase, "%s", isRunning
        )
    }

    Column(modifier = GlanceModifier.padding(0.dp)) {
        AndroidRemoteViews(remoteViews)
    }
}

@Composable
fun chronometerWidgetLarge(
    elapsedRealTimeBase: Long,
    isRunning: Boolean
) {
    val context = LocalContext.current
    val remoteViews = RemoteViews(context.packageName, R.layout.chronometer_large_layout).apply {
        setChronometer(
            R.id.chronometerLarge, SystemClock
                .elapsedRealtime() - elapsedRealTimeBase, "%s", isRunning
        )
    }

    Column(
        modifier = GlanceModifier.padding(0.dp)
    ) {
        AndroidRemoteViews(remoteViews)
    }
}
