/*
 * Renders a Glance home-screen widget for a running timer and picks one of two layouts from the
 * size Glance reports for this render. showDalleLia compares that width against DalleLia.smallSize
 * and hands off to showLargeWidget or showCompactWidget. Both layouts show the same parts: an app
 * logo that opens the launch intent, task info with a chronometer, and pause and stop buttons that
 * start PauseService and TimerService as foreground services. The large layout puts all four parts
 * side by side in one row. The compact one stacks the task info above a row holding the two
 * buttons.
 */
package app.timer.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.action.actionStartService
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentHeight
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.service.timer.PauseService
import com.quadedor.apps.timesheet.service.timer.TimerService
import app.core.IntentHelper
import logging.Logger
import app.di.component.AppIcons
import app.di.component.ResourceIds
import widget.DalleLia
import widget.toDp as scaledDp

/**
 * Runs on every composition and logs the size each time. Only a width strictly greater than the
 * small size's width gets the large layout, so a width exactly equal to it gets the compact one.
 */
@Composable
fun showDalleLia(
    context: Context,
    timer: TimerDto,
) {
    val localSize = LocalSize.current
    Logger.log("DalleLia: Size: ${localSize.width} x ${localSize.height}")
    if (localSize.width > DalleLia.smallSize.width) {
        showLargeWidget(context, timer)
    } else {
        showCompactWidget(context, timer)
    }
}

/**
 * Builds four columns separated by vertical dividers: logo, task info, pause and stop. Each
 * clickable sits on a whole column, so its padding is part of the tap target.
 */
@Composable
fun showLargeWidget(
    context: Context,
    timer: TimerDto,
) {
    Row(
        GlanceModifier.background(GlanceTheme.colors.surface).fillMaxHeight().fillMaxWidth(),
        verticalAlignment = Alignment.Vertical.CenterVertically,
    ) {
        Column(
            GlanceModifier
                .fillMaxHeight()
                .padding(scaledDp(16, context))
                .clickable(actionStartActivity(IntentHelper.launchIntent(context))),
            verticalAlignment = Alignment.Vertical.CenterVertically,
        ) {
            LargeWidgetStartLabel(context)
        }
        VerticalDivider()
        // This is the only column with defaultWeight, so it takes the width left after the three
        // fixed columns. The one-line limits on its texts keep long titles from growing it.
        Column(
            GlanceModifier
                .fillMaxHeight()
                .defaultWeight()
                .padding(vertical = scaledDp(14, context), horizontal = scaledDp(16, context)),
            verticalAlignment = Alignment.Vertical.CenterVertically,
        ) {
            LargeWidgetTaskInfo(timer)
        }
        VerticalDivider()
        // A tap starts PauseService in the foreground with the intent from createIntent(isFinish =
        // true). Its 32-unit horizontal padding makes the tap area wider than the icon.
        Column(
            GlanceModifier
                .fillMaxHeight()
                .padding(vertical = scaledDp(16, context), horizontal = scaledDp(32, context))
                .clickable(
                    actionStartService(
                        PauseService.createIntent(context, isFinish = true),
                        isForegroundService = true,
                    ),
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically,
        ) {
            LargeWidgetPauseLabel(context)
        }
        VerticalDivider()
        // A tap starts TimerService in the foreground with the intent from createIntent(finish =
        // true). It uses the same padding as the pause column.
        Column(
            GlanceModifier
                .fillMaxHeight()
                .padding(vertical = scaledDp(16, context), horizontal = scaledDp(32, context))
                .clickable(
                    actionStartService(
                        TimerService.createIntent(context, finish = true),
                        isForegroundService = true,
                    ),
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically,
        ) {
            LargeWidgetStopLabel(context)
        }
    }
}

/**
 * The logo is tinted with onSurface so it follows the theme's colors. Its accessibility label
 * comes from the app-name resource.
 */
@Composable
private fun LargeWidgetStartLabel(context: Context) {
    Image(
        provider = ImageProvider(AppIcons.appLogo),
        contentDescription = context.getString(ResourceIds.appName),
        modifier =
            GlanceModifier
                .width(scaledDp(76, context))
                .height(scaledDp(76, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
    )
}

/**
 * When timer.taskWrapper is null, nothing is emitted and the middle column stays empty, with no
 * chronometer. The title falls back to "Unknown" when the task has no project.
 */
@Composable
private fun LargeWidgetTaskInfo(timer: TimerDto) {
    timer.taskWrapper?.let {
        // layout for active timer
        Text(
            text = it.project?.title ?: "Unknown",
            style =
                TextStyle(
                    color = GlanceTheme.colors.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                ),
            maxLines = 1,
        )
        // The employer line appears only when the project exists and its employer is neither null
        // nor empty.
        if (it.project?.employer.isNullOrEmpty().not()) {
            Text(
                text = it.project?.employer ?: "Unknown",
                style =
                    TextStyle(
                        color = GlanceTheme.colors.onSurface,
                        fontSize = 12.sp,
                    ),
                maxLines = 1,
            )
        }
        // Time is read once, so the running pause and the elapsed time are measured against the
        // same instant.
        val currentTime = System.currentTimeMillis()
        // Inside this lambda, it is the pause wrapper; outside the lambda it again means the task
        // wrapper. With no pause wrapper, the running pause counts as 0.
        val pauseDuration =
            timer.pauseWrapper?.let {
                currentTime - it.pause.start
            } ?: 0L
        // Elapsed time is wall time since the task started minus the pause still running and the
        // pause time already accumulated. With start 0, now 3,600,000, durationBreaks 600,000 and a
        // pause begun at 3,300,000, the result is 3,600,000 - 0 - 300,000 - 600,000 = 2,700,000
        // ms, or 45 minutes. A negative result is shown as 0.
        val elapsedTime = currentTime - it.startTime - pauseDuration - it.durationBreaks
        // The value is clamped to 0 before it reaches the chronometer, so a start time in the
        // future or an overlong pause never shows a negative time.
        chronometerWidgetLarge(if (elapsedTime > 0) elapsedTime else 0L, true)
    }
}

@Composable
private fun LargeWidgetPauseLabel(context: Context) {
    Image(
        provider = ImageProvider(AppIcons.pause),
        contentDescription = context.getString(ResourceIds.pause),
        modifier =
            GlanceModifier
                .width(scaledDp(48, context))
                .height(scaledDp(48, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
    )
}

@Composable
private fun LargeWidgetStopLabel(context: Context) {
    Image(
        provider = ImageProvider(AppIcons.stop),
        contentDescription = context.getString(ResourceIds.stop),
        modifier =
            GlanceModifier
                .width(scaledDp(48, context))
                .height(scaledDp(48, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
    )
}

/**
 * isExtraSmall is true at a display density of 2.0 or less; for example, 2.0 gives true and 2.625
 * gives false. It is passed down only to hide the employer line. The right column fills everything
 * after the logo column.
 */
@Composable
fun showCompactWidget(
    context: Context,
    timer: TimerDto,
) {
    val isExtraSmall = context.resources.displayMetrics.density <= 2.0f
    Row(
        GlanceModifier.background(GlanceTheme.colors.surface).fillMaxHeight().fillMaxWidth(),
        verticalAlignment = Alignment.Vertical.CenterVertically,
    ) {
        Column(
            GlanceModifier
                .fillMaxHeight()
                .padding(scaledDp(16, context))
                .clickable(actionStartActivity(IntentHelper.launchIntent(context))),
            verticalAlignment = Alignment.Vertical.CenterVertically,
        ) {
            CompactWidgetStartLabel(context)
        }
        VerticalDivider()
        Column(
            GlanceModifier.fillMaxSize(),
        ) {
            CompactWidgetColumn(context, timer, isExtraSmall)
        }
    }
}

/**
 * Same logo as the large layout, shrunk from 76 to 46 scaled units.
 */
@Composable
private fun CompactWidgetStartLabel(context: Context) {
    Image(
        provider = ImageProvider(AppIcons.appLogo),
        contentDescription = context.getString(ResourceIds.appName),
        modifier =
            GlanceModifier
                .width(scaledDp(46, context))
                .height(scaledDp(46, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
    )
}

/**
 * Emits three children into the caller's column in this order: task info, a horizontal divider,
 * and the control row. That order is what stacks the info above the buttons.
 */
@Composable
private fun CompactWidgetColumn(
    context: Context,
    timer: TimerDto,
    isExtraSmall: Boolean,
) {
    Column(
        GlanceModifier
            .fillMaxWidth()
            .padding(vertical = scaledDp(8, context), horizontal = scaledDp(16, context)),
        verticalAlignment = Alignment.Vertical.CenterVertically,
    ) {
        CompactWidgetTaskInfo(timer, isExtraSmall)
    }
    HorizontalDivider()
    CompactWidgetControls(context)
}

/**
 * Mirrors LargeWidgetTaskInfo with smaller text, 14 and 10 sp instead of 16 and 12.
 */
@Composable
private fun CompactWidgetTaskInfo(
    timer: TimerDto,
    isExtraSmall: Boolean,
) {
    timer.taskWrapper?.let {
        // layout for active timer
        Text(
            text = it.project?.title ?: "Unknown",
            style =
                TextStyle(
                    color = GlanceTheme.colors.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                ),
            maxLines = 1,
        )
        // Besides needing a non-empty employer, the line is also dropped on extra-small densities
        // to save vertical space.
        if (it.project?.employer.isNullOrEmpty().not() && !isExtraSmall) {
            Text(
                text = it.project?.employer ?: "Unknown",
                style =
                    TextStyle(
                        color = GlanceTheme.colors.onSurface,
                        fontSize = 10.sp,
                    ),
                maxLines = 1,
            )
        }
        val currentTime = System.currentTimeMillis()
        // As in the large layout, it here is the pause wrapper and a missing pause counts as 0.
        val pauseDuration =
            timer.pauseWrapper?.let {
                currentTime - it.pause.start
            } ?: 0L
        // Same calculation as the large layout: now minus task start, the running pause and
        // accumulated durationBreaks, never below 0.
        val elapsedTime = currentTime - it.startTime - pauseDuration - it.durationBreaks
        // Uses the small chronometer variant with the same clamped value.
        chronometerWidgetSmall(if (elapsedTime > 0) elapsedTime else 0L, true)
    }
}

/**
 * Both button columns carry defaultWeight, so they split the row's width equally. The row wraps
 * its content height, and the columns fill that height.
 */
@Composable
private fun CompactWidgetControls(context: Context) {
    Row(
        modifier = GlanceModifier.fillMaxWidth().wrapContentHeight(),
        verticalAlignment = Alignment.Vertical.CenterVertically,
    ) {
        // Starts the same PauseService intent as the large layout's pause column, in the
        // foreground.
        Column(
            GlanceModifier
                .fillMaxHeight()
                .defaultWeight()
                .padding(scaledDp(16, context))
                .clickable(
                    actionStartService(
                        PauseService.createIntent(context, isFinish = true),
                        isForegroundService = true,
                    ),
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically,
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally,
        ) {
            Image(
                provider = ImageProvider(AppIcons.pause),
                contentDescription = context.getString(ResourceIds.pause),
                modifier =
                    GlanceModifier
                        .width(scaledDp(32, context))
                        .height(scaledDp(32, context)),
                colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
            )
        }
        VerticalDivider()
        // Starts the same TimerService intent as the large layout's stop column, also in the
        // foreground.
        Column(
            GlanceModifier
                .fillMaxHeight()
                .defaultWeight()
                .padding(scaledDp(16, context))
                .clickable(
                    actionStartService(
                        TimerService.createIntent(context, finish = true),
                        isForegroundService = true,
                    ),
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically,
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally,
        ) {
            Image(
                provider = ImageProvider(AppIcons.stop),
                contentDescription = context.getString(ResourceIds.stop),
                modifier =
                    GlanceModifier
                        .width(scaledDp(32, context))
                        .height(scaledDp(32, context)),
                colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
            )
        }
    }
}
