/*
 * Draws a home-screen widget for a running timer with the Glance library, choosing a wide or a
 * narrow layout from the size Glance is composing for. Both layouts share the same parts: an app
 * icon that opens the app, the project title with an optional employer line, paused and worked
 * time, and pause and stop buttons that start foreground services. The timer is read once per
 * composition, and the worked time is derived from the current clock at that moment. Both time
 * texts come from the same imported function under two aliases and differ only in the Boolean they
 * pass.
 */
package dallelia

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
import androidx.glance.layout.Spacer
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
import com.quadedor.apps.timesheet.R
import widget.DalleLia
import widget.toDp
import app.timer.widget.HorizontalDivider
import app.timer.widget.VerticalDivider
import app.timer.widget.chronometerWidgetSmall as PauseTimeText
import app.timer.widget.chronometerWidgetSmall as WorkTimeText

/**
 * Entry point that picks the layout from the current widget size and logs that size.
 */
@Composable
fun content(context: Context, timer: TimerDto) {
    val windowSize = LocalSize.current

    Logger.log("DalleLia: Size: ${windowSize.width} x ${windowSize.height}")

    // The comparison is strict, so a widget exactly as wide as DalleLia.largeSize still gets the
    // narrow layout.
    if (windowSize.width > DalleLia.largeSize.width) {
        wideLayout(context, timer)
    } else {
        narrowLayout(context, timer)
    }
}

/**
 * Lays out one row of four columns split by vertical dividers: launch icon, details, pause and
 * stop. Only the details column has defaultWeight, so the three icon columns keep their padded
 * size and the details take whatever width is left.
 */
@Composable
fun wideLayout(context: Context, timer: TimerDto) {
    Row(
        modifier = GlanceModifier
            .background(GlanceTheme.colors.surface)
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalAlignment = Alignment.Vertical.CenterVertically
    ) {
        // Tapping the icon column starts the activity from IntentHelper.launchIntent; the click
        // target is the whole padded column, not just the image.
        Column(
            modifier = GlanceModifier
                .fillMaxHeight()
                .padding(toDp(16, context))
                .clickable(actionStartActivity(IntentHelper.launchIntent(context))),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            WideStartLabel(context)
        }

        VerticalDivider()

        Column(
            modifier = GlanceModifier
                .fillMaxHeight()
                .defaultWeight()
                .padding(
                    vertical = toDp(14, context),
                    horizontal = toDp(16, context)
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            WideDetails(timer, context)
        }

        VerticalDivider()

        // The pause column starts PauseService as a foreground service with an intent built with
        // isFinish = true.
        Column(
            modifier = GlanceModifier
                .fillMaxHeight()
                .padding(
                    vertical = toDp(16, context),
                    horizontal = toDp(32, context)
                )
                .clickable(
                    actionStartService(
                        PauseService.createIntent(context, isFinish = true),
                        isForegroundService = true
                    )
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            WidePauseLabel(context)
        }

        VerticalDivider()

        // The stop column starts TimerService as a foreground service with an intent built with
        // finish = true.
        Column(
            modifier = GlanceModifier
                .fillMaxHeight()
                .padding(
                    vertical = toDp(16, context),
                    horizontal = toDp(32, context)
                )
                .clickable(
                    actionStartService(
                        TimerService.createIntent(context, finish = true),
                        isForegroundService = true
                    )
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            WideStopLabel(context)
        }
    }
}

/**
 * Puts the launch icon on the left and, to its right, stacks the details above a row holding the
 * pause and stop buttons.
 */
@Composable
fun narrowLayout(context: Context, timer: TimerDto) {
    // On low-density screens the employer line is left out
    val hide = context.resources.displayMetrics.density <= 2.0f

    Row(
        modifier = GlanceModifier
            .background(GlanceTheme.colors.surface)
            .fillMaxSize(),
        verticalAlignment = Alignment.Vertical.CenterVertically
    ) {
        Column(
            modifier = GlanceModifier
                .fillMaxHeight()
                .padding(toDp(16, context))
                .clickable(actionStartActivity(IntentHelper.launchIntent(context))),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            NarrowStartLabel(context)
        }

        VerticalDivider()

        // This column fills the rest of the row, so the details and the buttons share the width
        // left after the icon column.
        Column(
            modifier = GlanceModifier.fillMaxSize()
        ) {
            Column(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .padding(
                        vertical = toDp(8, context),
                        horizontal = toDp(16, context)
                    ),
                verticalAlignment = Alignment.Vertical.CenterVertically
            ) {
                NarrowDetails(timer, hide = hide, context = context)
            }

            HorizontalDivider()

            // Gives NarrowButtons a RowScope; it needs one to call defaultWeight, which splits the
            // row's width equally between pause and stop.
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.Vertical.CenterVertically
            ) {
                NarrowButtons(context)
            }
        }
    }
}

/**
 * Draws the large app icon for the wide layout, sized with toDp(76, context) and tinted with the
 * theme's onSurface color.
 */
@Composable
private fun WideStartLabel(context: Context) {
    Image(
        provider = ImageProvider(R.drawable.ic_list),
        contentDescription = context.getString(R.string.app_name),
        modifier = GlanceModifier
            .width(toDp(76, context))
            .height(toDp(76, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
    )
}

/**
 * Renders nothing when timer.taskWrapper is null. Otherwise it shows the bold 16sp title, falling
 * back to "Unknown" when there is no project or title, then the employer line and the time row.
 */
@Composable
private fun WideDetails(timer: TimerDto, context: Context) {
    timer.taskWrapper?.let { taskWrapper ->
        Text(
            text = taskWrapper.project?.title ?: "Unknown",
            style = TextStyle(
                color = GlanceTheme.colors.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            ),
            maxLines = 1
        )

        // The employer line is added only when the employer is neither null nor empty, so a blank
        // employer takes no vertical space.
        if (!taskWrapper.project?.employer.isNullOrEmpty()) {
            Text(
                text = taskWrapper.project?.employer ?: "Unknown",
                style = TextStyle(
                    color = GlanceTheme.colors.onSurface,
                    fontSize = 12.sp
                ),
                maxLines = 1
            )
        }

        // Worked time is the time since the task started, minus the current pause and minus
        // durationBreaks. For example, with 3,600,000 ms since start, a pause begun 600,000 ms ago
        // and durationBreaks of 300,000, diff is 2,700,000 ms. With no active pause, pauseTime is
        // 0.
        val now = System.currentTimeMillis()
        val pauseTime = timer.pauseWrapper?.let { now - it.pause.start } ?: 0L
        val elapsed = now - taskWrapper.startTime
        var diff = elapsed - pauseTime - taskWrapper.durationBreaks

        // Clamps to zero, so a startTime later than now or breaks longer than the elapsed time
        // show 0 instead of a negative duration.
        if (diff < 0) {
            diff = 0
        }

        // Pause time comes first with flag true and work time second with flag false; the 16-unit
        // spacer keeps the two values apart.
        Row {
            PauseTimeText(pauseTime, true)

            Spacer(modifier = GlanceModifier.width(toDp(16, context)))

            WorkTimeText(diff, false)
        }
    }
}

/**
 * Draws the pause icon for the wide layout at toDp(48, context), the same size as the stop icon so
 * the two columns line up.
 */
@Composable
private fun WidePauseLabel(context: Context) {
    Image(
        provider = ImageProvider(R.drawable.ic_pause),
        contentDescription = context.getString(R.string.pause),
        modifier = GlanceModifier
            .width(toDp(48, context))
            .height(toDp(48, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
    )
}

/**
 * Draws the stop icon for the wide layout at toDp(48, context), tinted like the other icons.
 */
@Composable
private fun WideStopLabel(context: Context) {
    Image(
        provider = ImageProvider(R.drawable.ic_stop),
        contentDescription = context.getString(R.string.stop),
        modifier = GlanceModifier
            .width(toDp(48, context))
            .height(toDp(48, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
    )
}

/**
 * Draws the app icon for the narrow layout, smaller than the wide one (46 vs 76).
 */
@Composable
private fun NarrowStartLabel(context: Context) {
    Image(
        provider = ImageProvider(R.drawable.ic_list),
        contentDescription = context.getString(R.string.app_name),
        modifier = GlanceModifier
            .width(toDp(46, context))
            .height(toDp(46, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
    )
}

/**
 * Follows WideDetails with smaller fonts (14sp title, 10sp employer) and a wider 32-unit spacer.
 * The time arithmetic is duplicated here, so any change to how worked time is computed must be
 * made in both functions.
 */
@Composable
private fun NarrowDetails(timer: TimerDto, hide: Boolean, context: Context) {
    timer.taskWrapper?.let { taskWrapper ->
        Text(
            text = taskWrapper.project?.title ?: "Unknown",
            style = TextStyle(
                color = GlanceTheme.colors.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            ),
            maxLines = 1
        )

        // The employer line needs both a non-empty employer and hide == false. On a density-2.0
        // screen it is dropped even when an employer is set.
        if (!taskWrapper.project?.employer.isNullOrEmpty() && !hide) {
            Text(
                text = taskWrapper.project?.employer ?: "Unknown",
                style = TextStyle(
                    color = GlanceTheme.colors.onSurface,
                    fontSize = 10.sp
                ),
                maxLines = 1
            )
        }

        // Same derivation as in WideDetails: elapsed since start, minus the running pause and
        // durationBreaks, clamped at zero below.
        val now = System.currentTimeMillis()
        val pauseTime = timer.pauseWrapper?.let { now - it.pause.start } ?: 0L
        val elapsed = now - taskWrapper.startTime
        var diff = elapsed - pauseTime - taskWrapper.durationBreaks

        if (diff < 0) {
            diff = 0
        }

        Row {
            PauseTimeText(pauseTime, true)

            Spacer(modifier = GlanceModifier.width(toDp(32, context)))

            WorkTimeText(diff, false)
        }
    }
}

/**
 * Declared on RowScope, so it can only be called inside a Row. It emits two equally weighted
 * columns split by a divider, one for pause and one for stop, each centered on both axes.
 */
@Composable
private fun androidx.glance.layout.RowScope.NarrowButtons(context: Context) {
    // Pause button: the same PauseService intent with isFinish = true as in the wide layout,
    // started as a foreground service.
    Column(
        modifier = GlanceModifier
            .fillMaxHeight()
            .defaultWeight()
            .padding(toDp(16, context))
            .clickable(
                actionStartService(
                    PauseService.createIntent(context, isFinish = true),
                    isForegroundService = true
                )
            ),
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally
    ) {
        NarrowPauseLabel(context)
    }

    VerticalDivider()

    // Stop button: the same TimerService intent with finish = true as in the wide layout, started
    // as a foreground service.
    Column(
        modifier = GlanceModifier
            .fillMaxHeight()
            .defaultWeight()
            .padding(toDp(16, context))
            .clickable(
                actionStartService(
                    TimerService.createIntent(context, finish = true),
                    isForegroundService = true
                )
            ),
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally
    ) {
        NarrowStopLabel(context)
    }
}

/**
 * Draws the pause icon for the narrow button row at toDp(32, context), smaller than the 48 used in
 * the wide layout.
 */
@Composable
private fun NarrowPauseLabel(context: Context) {
    Image(
        provider = ImageProvider(R.drawable.ic_pause),
        contentDescription = context.getString(R.string.pause),
        modifier = GlanceModifier
            .width(toDp(32, context))
            .height(toDp(32, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
    )
}

/**
 * Draws the stop icon for the narrow button row at toDp(32, context), matching the narrow pause
 * icon.
 */
@Composable
private fun NarrowStopLabel(context: Context) {
    Image(
        provider = ImageProvider(R.drawable.ic_stop),
        contentDescription = context.getString(R.string.stop),
        modifier = GlanceModifier
            .width(toDp(32, context))
            .height(toDp(32, context)),
        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
    )
}
