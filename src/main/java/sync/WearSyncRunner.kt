package sync

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.updateAll

/** Redraws every placed instance of a Glance widget, so it shows the timer state just saved. */
object WearSyncRunner {
    suspend fun updateWidget(widget: GlanceAppWidget, context: Context) = widget.updateAll(context)
}
