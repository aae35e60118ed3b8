/*
 * Builds a scrollable summary for one project from a ProjectDetails value and the user's settings.
 * When details are present, it stacks four parts in order: a duration stats row, a details card, a
 * salary row for salaried projects only, and an expense amounts row. Every figure is formatted
 * through DateTimeHelper or ValueUtils with userSettings, so the settings decide the display
 * format. Missing numeric fields are mostly read as zero before formatting or subtracting.
 */
package app.projects

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model2.ProjectDetails
import app.placeholder.text.PlaceholderText
import app.theme.selectCheckedColor
import app.theme.selectDisabledColor
import app.theme.selectSurface
import app.ui.NavigationBarSpacer
import app.ui.card.CardItemData
import app.ui.card.ItemCard
import app.ui.card.LabeledValue
import app.ui.card.StatsItemData
import app.ui.card.rowList
import app.core.DateTimeHelper
import app.core.ValueUtils
import app.util.orPlaceholder
import com.quadedor.apps.timesheet.base.UiEvent as ProjectsEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

/**
 * details defaults to null, and then only the padded, empty scroll column is composed.
 * userSettings supplies the duration export format and the price and distance formatting used
 * below.
 */
@Composable
fun ItemSummary(
    details: ProjectDetails? = null,
    userSettings: UserSettings,
    onEvent: (ProjectsEvent) -> Unit
) {
    // rememberScrollState keeps the scroll offset across recompositions. The padding comes after
    // verticalScroll, so it lies inside the scrolled content and moves with it.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The third duration figure is total minus breaks, with nulls taken as zero. For example,
        // a total of 480 and breaks of 30 show 450, and a missing total with 30 breaks gives -30.
        if (details != null) {

            // --- Duration Stats Row ---
            rowList(
                title = stringResource(ResourceIds.durationsTitle),
                items = listOf(
                    StatsItemData(
                        DateTimeHelper.formatDuration(userSettings.exportFormatDuration, details.durationTotal ?: 0L),
                        caption = stringResource(ResourceIds.totalLabel)
                    ),
                    StatsItemData(
                        DateTimeHelper.formatDuration(userSettings.exportFormatDuration, details.durationBreaks),
                        textColor = MaterialTheme.colors.selectCheckedColor(),
                        caption = stringResource(ResourceIds.breakLabel)
                    ),
                    StatsItemData(
                        DateTimeHelper.formatDuration(userSettings.exportFormatDuration, (details.durationTotal ?: 0L) - (details.durationBreaks ?: 0L)),
                        textColor = MaterialTheme.colors.selectSurface(),
                        caption = stringResource(ResourceIds.overtimeLabel)
                    )
                )
            )

            // --- Project Info Card ---
            ItemCard(
                title = stringResource(ResourceIds.detailsTitle),
                items = listOf(
                    CardItemData(
                        type = "location",
                        text = details.project.office.orPlaceholder(),
                        enabled = !details.project.office.isNullOrEmpty(),
                        icon = AppIcons.location
                    ),
                    CardItemData(
                        text = ValueUtils.formatDistance(userSettings, details.mileage ?: 0.0),
                        icon = AppIcons.distance
                    )
                ),
                header = {
                    Column {
                        // Shows the project description, or the placeholder from orPlaceholder
                        // when there is none; selectable lets the user select the text.
                        PlaceholderText(
                            text = details.project.description.orPlaceholder(),
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            selectable = true
                        )
                        // Separates the description header from the card's item rows.
                        Divider(Modifier.fillMaxWidth())
                    }
                }
            ) {
                // Opens the card's trailing content with a full-width rule above the salary and
                // status row.
                Divider(Modifier.fillMaxWidth())
                // Salary (only for salaried projects) next to the status
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A salary of zero or less hides the salary value and its divider here, and
                    // also the salary stats row further down.
                    if (details.project.salary > 0) {
                        LabeledValue(
                            Modifier.weight(1f),
                            ValueUtils.formatPrice(userSettings, details.project.salary),
                            label = stringResource(ResourceIds.salaryLabel)
                        )
                        // The Row measures at IntrinsicSize.Min height, so fillMaxHeight makes
                        // this 1 dp divider only as tall as the taller labeled value.
                        Divider(Modifier.width(1.dp).fillMaxHeight())
                    }
                    // With a salary, the status shares the row width equally with it and is
                    // centred. Without a salary, it has no weight and stays start-aligned.
                    LabeledValue(
                        if (details.project.salary > 0) Modifier.weight(1f) else Modifier,
                        stringResource(details.project.statusResource),
                        label = stringResource(ResourceIds.statusLabel),
                        horizontalAlignment = if (details.project.salary > 0) Alignment.CenterHorizontally else Alignment.Start
                    )
                }
            }
            // Repeats the salary check from the card, so salary figures appear only when salary is
            // above zero.
            if (details.project.salary > 0) {
                // The third figure is salaryTotal minus salaryBreaks, with nulls as 0.0. For
                // example, 200.0 and 25.0 give 175.0 before formatPrice.
                rowList(
                    title = stringResource(ResourceIds.salaryTitle),
                    items = listOf(
                        StatsItemData(
                            ValueUtils.formatPrice(userSettings, details.salaryTotal ?: 0.0),
                            caption = stringResource(ResourceIds.totalLabel)
                        ),
                        StatsItemData(
                            ValueUtils.formatPrice(userSettings, details.salaryBreaks ?: 0.0),
                            textColor = MaterialTheme.colors.selectCheckedColor(),
                            caption = stringResource(ResourceIds.breakLabel)
                        ),
                        StatsItemData(
                            ValueUtils.formatPrice(userSettings, (details.salaryTotal ?: 0.0) - (details.salaryBreaks ?: 0.0)),
                            textColor = MaterialTheme.colors.selectSurface(),
                            caption = stringResource(ResourceIds.overtimeLabel)
                        )
                    )
                )
            }
            // The third figure is expensesTotal minus expensesPaid, with nulls as 0.0. For
            // example, 120.0 and 80.0 give 40.0, and the result turns negative when paid exceeds
            // total.
            rowList(
                title = stringResource(ResourceIds.amountsTitle),
                items = listOf(
                    StatsItemData(
                        ValueUtils.formatPrice(userSettings, details.expensesTotal ?: 0.0),
                        caption = stringResource(ResourceIds.totalLabel)
                    ),
                    StatsItemData(
                        ValueUtils.formatPrice(userSettings, details.expensesPaid ?: 0.0),
                        textColor = MaterialTheme.colors.selectCheckedColor(),
                        caption = stringResource(ResourceIds.overtimeAmountLabel)
                    ),
                    StatsItemData(
                        ValueUtils.formatPrice(userSettings, (details.expensesTotal ?: 0.0) - (details.expensesPaid ?: 0.0)),
                        textColor = MaterialTheme.colors.selectDisabledColor(),
                        caption = stringResource(ResourceIds.extraAmountLabel)
                    )
                )
            )
            // Added last inside the scrolling column, so it follows the final row and is composed
            // only when details exist.
            NavigationBarSpacer()
        }
    }
}
