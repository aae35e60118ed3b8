package com.quadedor.apps.timesheet.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import widget.DalleLia

class DalleLiaReceiver: GlanceAppWidgetReceiver() {
    /**
     * This is created once per receiver, and glanceAppWidget returns the same instance on every call.
     */
    private val dalleLia: GlanceAppWidget = DalleLia()

    override val glanceAppWidget: GlanceAppWidget get() = dalleLia
}
