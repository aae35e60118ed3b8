/*
 * Renders the timer home-screen widget with Glance, choosing a row or a compact layout from the
 * size being rendered. Both layouts share three tap targets: the app icon opens the main screen,
 * the project text opens the timer's project, and the action icon sends TimerService an intent
 * with finish = true. When the timer's projectWrapper is null, a no-project label replaces the
 * title and the action with its divider is left out. The row layout places the parts side by side,
 * while the compact one stacks the text above the action.
 */
package app.timer.widget

import android.content.Context
import android.content.Intent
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
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.service.timer.TimerService
import logging.Logger
import app.core.IntentHelper
import com.quadedor.apps.timesheet.R
import widget.DalleLia as TimerAppWidget
import widget.toDp
import app.timer.widget.VerticalDivider as RowSpacer
import app.timer.widget.HorizontalDivider as ColumnSpacer

/**
 * LocalSize holds the size Glance is rendering for, and the size is logged on every composition.
 * The comparison is strict, so a width exactly equal to smallSize.width still gets the compact
 * layout.
 */
@Composable
fun DalleLia(context: Context, timer: TimerDto) {
    val size = LocalSize.current

    Logger.log("DalleLia: Size: ${size.width} x ${size.height}")
    // Wider than the default widget size: use the wide row layout
    if (size.width > TimerAppWidget.smallSize.width) {
        DalleLiaRow(context, timer)
    } else {
        DalleLiaCompact(context, timer)
    }
}

@Composable
fun DalleLiaRow(context: Context, timer: TimerDto) {
    // The row fills the whole widget so the background colour covers it, and each child centres
    // vertically on the full height.
    Row(
        modifier = GlanceModifier.background(GlanceTheme.colors.widgetBackground)
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalAlignment = Alignment.Vertical.CenterVertically
    ) {
        Column(
            modifier = GlanceModifier.fillMaxHeight()
                .padding(toDp(16, context))
                .clickable(actionStartActivity(IntentHelper.createMainIntent(context))),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            // The image is tinted with the theme's onSurface colour, so one drawable follows light
            // and dark themes.
            Image(
                provider = ImageProvider(R.drawable.ic_widget_app),
                contentDescription = context.getString(R.string.widget_open_app),
                modifier = GlanceModifier.width(toDp(76, context)).height(toDp(76, context)),
                colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
            )
        }

        RowSpacer()

        // defaultWeight gives this column all width left by the fixed-size icon and action
        // columns, pushing the action to the right edge. projectWrapper?.project?.id is null when
        // no project is attached, so the same target then opens the project screen without an id.
        // FLAG_ACTIVITY_NEW_TASK is set because the launch comes from outside any activity task.
        Column(
            modifier = GlanceModifier.fillMaxHeight()
                .defaultWeight()
                .padding(vertical = toDp(14, context), horizontal = toDp(16, context))
                .clickable(
                    actionStartActivity(
                        IntentHelper.createProjectIntent(
                            context, timer.projectWrapper?.project?.id,
                            fromWidget = true, flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            if (timer.projectWrapper != null) {
                Text(
                    text = timer.projectWrapper.project.title,
                    style = TextStyle(
                        color = GlanceTheme.colors.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 1
                )

                // An empty employer is treated like a missing one, so no blank second line
                // appears.
                if (!timer.projectWrapper.project.employer.isNullOrEmpty()) {
                    Text(
                        text = timer.projectWrapper.project.employer,
                        style = TextStyle(
                            color = GlanceTheme.colors.onSurface,
                            fontSize = 12.sp
                        ),
                        maxLines = 1
                    )
                }
            } else {
                Text(
                    text = context.getString(R.string.no_project),
                    style = TextStyle(
                        color = GlanceTheme.colors.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }

        // The divider and the action appear or vanish together, and TimerService.createIntent
        // needs the project id that only exists in this branch. Without a project, the text column
        // reaches the right edge.
        if (timer.projectWrapper != null) {
            RowSpacer()

            // The true argument makes Glance start TimerService as a foreground service. The wider
            // horizontal padding (32 against 16) enlarges the tap area around the 48-size icon.
            Column(
                modifier = GlanceModifier.fillMaxHeight()
                    .padding(vertical = toDp(16, context), horizontal = toDp(32, context))
                    .clickable(
                        actionStartService(
                            TimerService.createIntent(
                                context, timer.projectWrapper.project.id, finish = true
                            ), true
                        )
                    ),
                verticalAlignment = Alignment.Vertical.CenterVertically
            ) {
                Image(
                    provider = ImageProvider(R.drawable.ic_widget_timer_action),
                    contentDescription = context.getString(R.string.widget_timer_action),
                    modifier = GlanceModifier.width(toDp(48, context)).height(toDp(48, context)),
                    colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
                )
            }
        }
    }
}

/**
 * The app icon shrinks from 76 to 46, and the right side becomes a column with the text above and
 * the action below.
 */
@Composable
fun DalleLiaCompact(context: Context, timer: TimerDto) {
    // On low-density screens the employer line is left out
    val compactMode = context.resources.displayMetrics.density <= 2.0f

    Row(
        modifier = GlanceModifier.background(GlanceTheme.colors.widgetBackground)
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalAlignment = Alignment.Vertical.CenterVertically
    ) {
        Column(
            modifier = GlanceModifier.fillMaxHeight()
                .padding(toDp(16, context))
                .clickable(actionStartActivity(IntentHelper.createMainIntent(context))),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            Image(
                provider = ImageProvider(R.drawable.ic_widget_app),
                contentDescription = context.getString(R.string.widget_open_app),
                modifier = GlanceModifier.width(toDp(46, context)).height(toDp(46, context)),
                colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
            )
        }

        RowSpacer()

        // This column takes the width left beside the icon, and its two children share that height
        // between them.
        Column(
            modifier = GlanceModifier.fillMaxSize().fillMaxHeight()
        ) {
            // defaultWeight works on height here: the text area takes whatever height the divider
            // and the action strip leave. With no project, it fills the whole column.
            Column(
                modifier = GlanceModifier.fillMaxWidth()
                    .defaultWeight()
                    .padding(vertical = toDp(16, context), horizontal = toDp(16, context))
                    .clickable(
                        actionStartActivity(
                            IntentHelper.createProjectIntent(
                                context, timer.projectWrapper?.project?.id,
                                fromWidget = true, flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                        )
                    ),
                verticalAlignment = Alignment.Vertical.CenterVertically
            ) {
                if (timer.projectWrapper != null) {
                    Text(
                        text = timer.projectWrapper.project.title,
                        style = TextStyle(
                            color = GlanceTheme.colors.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        maxLines = 1
                    )

                    // With density 2.0, compactMode is true and the employer line is dropped even
                    // when it is set. At 3.0, a non-empty employer is shown.
                    if (!timer.projectWrapper.project.employer.isNullOrEmpty() && !compactMode) {
                        Text(
                            text = timer.projectWrapper.project.employer,
                            style = TextStyle(
                                color = GlanceTheme.colors.onSurface,
                                fontSize = 12.sp
                            ),
                            maxLines = 1
                        )
                    }
                } else {
                    Text(
                        text = context.getString(R.string.no_project),
                        style = TextStyle(
                            color = GlanceTheme.colors.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }

            if (timer.projectWrapper != null) {
                // The horizontal divider separates the text from the action only when the action
                // exists.
                ColumnSpacer()

                // fillMaxWidth and centred alignment make the whole bottom strip the tap target,
                // with the 32-size icon in its middle. The intent is the same finish request as in
                // the row layout.
                Column(
                    modifier = GlanceModifier.fillMaxWidth()
                        .padding(toDp(16, context))
                        .clickable(
                            actionStartService(
                                TimerService.createIntent(
                                    context, timer.projectWrapper.project.id, finish = true
                                ), true
                            )
                        ),
                    verticalAlignment = Alignment.Vertical.CenterVertically,
                    horizontalAlignment = Alignment.Horizontal.CenterHorizontally
                ) {
                    Image(
                        provider = ImageProvider(R.drawable.ic_widget_timer_action),
                        contentDescription = context.getString(R.string.widget_timer_action),
                        modifier = GlanceModifier.width(toDp(32, context)).height(toDp(32, context)),
                        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface)
                    )
                }
            }
        }
    }
}
