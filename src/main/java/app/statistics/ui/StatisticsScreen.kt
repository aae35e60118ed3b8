/*
 * Draws the statistics cards from DashboardViewModel. StatisticsScreen wraps them in a titled
 * screen. ProjectStatistics first sets the project id and hides the projects chart.
 * StatisticsContent collects six flows and waits only for the summary's user settings, then lays
 * out the cards in a scrolling column. Each card fills in once its own flow has data. The
 * formatting helpers use the user's duration format, price and distance settings.
 */
package app.statistics.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.DateTimeHelper
import app.core.ValueUtils
import app.dashboard.DashboardViewModel
import app.destinations.ProjectsShowDestination
import app.di.component.ResourceIds
import app.ui.LoadingIndicator
import app.ui.card.StatsCard
import app.ui.card.StatsItemData
import app.ui.card.TitleCard
import app.ui.collectAsResource
import app.ui.titledScreen
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatistic
import com.quadedor.apps.timesheet.data.dtos.statistics.StatisticTotals

/**
 * The statistics route: totals, progress, weekly average, projects and tags of all tasks that the
 * task filter lets through.
 */
@Composable
fun StatisticsScreen(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel gives the view model scoped to the current navigation entry.
    val viewModel: DashboardViewModel = hiltViewModel()
    titledScreen(title = stringResource(ResourceIds.MenuStatistics), onEvent = onEvent) {
        StatisticsContent(viewModel, showProjects = true, onEvent = onEvent)
    }
}

/**
 * The statistics tab of one project: the same cards less the projects chart.
 */
@Composable
fun ProjectStatistics(viewModel: DashboardViewModel, projectId: String, onEvent: (UiEvent) -> Unit) {
    // Keyed on projectId, the effect runs setProjectId again whenever the tab is shown for another
    // project. The view model comes from the caller, who owns its scope.
    LaunchedEffect(projectId) { viewModel.setProjectId(projectId) }
    StatisticsContent(viewModel, showProjects = false, onEvent = onEvent)
}

@Composable
private fun StatisticsContent(viewModel: DashboardViewModel, showProjects: Boolean, onEvent: (UiEvent) -> Unit) {
    // Each resource's get() is null-checked where it is used, so a card's content is skipped while
    // that resource has no data.
    val summary by collectAsResource(viewModel.summaryState)
    val totals by collectAsResource(viewModel.statisticsState)
    val progress by collectAsResource(viewModel.progressState)
    val weekly by collectAsResource(viewModel.weeklyState)
    val projects by collectAsResource(viewModel.projectState)
    val tags by collectAsResource(viewModel.tagState)

    // Only the summary holds back the whole screen, because every card formats its values with
    // userSettings. Until it arrives, a full-size loading indicator shows instead.
    val userSettings = summary.get()?.userSettings
    if (userSettings == null) {
        LoadingIndicator(modifier = Modifier.fillMaxSize())
        return
    }
    // All charts share this modifier: 200 dp high, full width, with 8 dp padding on the sides and
    // bottom.
    val chartModifier = Modifier.height(200.dp).fillMaxWidth().padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
    Column(Modifier.verticalScroll(rememberScrollState()).padding(top = 8.dp, bottom = 8.dp)) {
        // The totals cards appear only once totals load, while the titled cards below show their
        // titles at once with an empty body.
        totals.get()?.let { TotalsCard(it, userSettings) }
        TitleCard(title = stringResource(ResourceIds.durationsTitle)) {
            progress.get()?.let { ProgressStatisticChart(chartModifier, it) }
        }
        TitleCard(title = stringResource(ResourceIds.weekAverage)) {
            // Weekly averages and tags both go through render, with the same chart modifier and
            // settings.
            weekly.get()?.let { render(chartModifier, it, userSettings) }
        }
        // ProjectStatistics passes false, so the per-project chart and rows appear only on the
        // full statistics route.
        if (showProjects) {
            TitleCard(title = stringResource(ResourceIds.projects)) {
                projects.get()?.let {
                    // The chart and the row list draw from the same ProjectStatistic, so the rows
                    // match the chart's projects.
                    ProjectStatisticChart(chartModifier, it, userSettings)
                    ProjectStatisticsSection(it, userSettings, onEvent)
                }
            }
        }
        TitleCard(title = stringResource(ResourceIds.tags)) {
            tags.get()?.let { render(chartModifier, it, userSettings) }
        }
    }
}

@Composable
private fun TotalsCard(totals: StatisticTotals, userSettings: UserSettings) {
    // All three durations use exportFormatDuration.
    val format = userSettings.exportFormatDuration
    StatsCard(
        title = stringResource(ResourceIds.label_total),
        items = listOf(
            StatsItemData(value = DateTimeHelper.formatDuration(format, totals.durationTotal), label = stringResource(ResourceIds.durationTotal)),
            StatsItemData(value = DateTimeHelper.formatDuration(format, totals.durationRel), label = stringResource(ResourceIds.durationRel)),
            StatsItemData(value = DateTimeHelper.formatDuration(format, totals.durationBreaks), label = stringResource(ResourceIds.durationBreak)),
        )
    )
    // Salary, unpaid expenses and mileage are formatted by ValueUtils using the user's settings.
    StatsCard(
        title = stringResource(ResourceIds.salaryTitle),
        items = listOf(
            StatsItemData(value = ValueUtils.formatPrice(userSettings, totals.salaryRel), label = stringResource(ResourceIds.salaryRel)),
            StatsItemData(value = ValueUtils.formatPrice(userSettings, totals.expensesUnpaid), label = stringResource(ResourceIds.label_unpaid)),
            StatsItemData(value = ValueUtils.formatDistance(userSettings, totals.mileage), label = stringResource(ResourceIds.typeMileage)),
        )
    )
}

/**
 * One row per project of the chart, in its colour, with the time the settings pick; a tap opens
 * the project.
 */
@Composable
fun ProjectStatisticsSection(statistic: ProjectStatistic, userSettings: UserSettings, onEvent: (UiEvent) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        statistic.items.forEach { item ->
            val millis = DateTimeHelper.selectDuration(userSettings.appearanceDurationRel, item.durationRel, item.durationTotal)
            Row(
                Modifier.fillMaxWidth()
                    .clickable { onEvent(UiEvent.Navigate(ProjectsShowDestination.buildRoute(item.id))) }
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A 12 dp dot in the project's colour marks the row.
                Box(Modifier.size(12.dp).background(Color(item.color), CircleShape))
                // weight(1f) lets the title take the remaining width, pushing the duration to the
                // row's end.
                Text(item.title, Modifier.weight(1f))
                Text(DateTimeHelper.formatDuration(userSettings.exportFormatDuration, millis))
            }
        }
    }
}
