/*
 * Builds the read-only detail view of one task from a TaskWrapper and the user's settings.
 * renderTaskDetails lays out a scrolling column of cards: work durations, a list card of location,
 * contact, tag, billing and signature rows, an optional expenses card, the earned amount, and the
 * rate. Private extension properties at the end split the wrapper's totals into billable or
 * unbillable and paid or unpaid parts, and the cards read those values. billingStatusText and
 * taskTypeLabel turn task flags and the type code into coloured or localized text. All functions
 * here are composable because they read string resources and theme colours.
 */
package app.projectform

import com.quadedor.apps.timesheet.base.UiEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.core.BitmapConverter
import app.core.DateTimeHelper
import app.core.ValueUtils
import app.model2.TaskWrapper
import app.placeholder.text.PlaceholderText
import app.di.component.AppIcons
import app.di.component.ResourceIds
import tags.TagChips
import app.theme.activeIconColor
import app.theme.highlightColor
import app.theme.inactiveIconColor
import app.theme.infoColor
import app.theme.successColor
import app.theme.warningColor
import app.ui.SystemBarPadding
import app.ui.card.CardItemData
import app.ui.card.InfoItem
import app.ui.card.StatsItemData
import app.ui.card.itemList
import app.ui.card.statsCard
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.entities.Task

/**
 * Shows the task's feeling icon above a caption, centred. Because enabled defaults to false, the
 * row is neither clickable nor tinted active unless a caller opts in; renderTaskDetails never
 * passes enabled, so there it is always inert.
 */
@Composable
fun TaskFeelingItem(
    modifier: Modifier = Modifier,
    task: Task,
    caption: String,
    enabled: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The tint tracks the same flag that gates clickable, so the icon only looks active when a tap
    // would do something.
    val tint = if (enabled) {
        MaterialTheme.colors.activeIconColor()
    } else {
        MaterialTheme.colors.inactiveIconColor()
    }
    Column(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The drawable and its content description both come from the task, so they describe the
        // same feeling.
        Icon(
            ImageVector.vectorResource(task.getFeelingIconRes()),
            stringResource(task.getFeelingStringRes()),
            Modifier.size(18.dp),
            tint
        )
        Text(caption, style = MaterialTheme.typography.body2)
    }
}

/**
 * Emits nothing but an empty scrolling column when wrapper is null. Otherwise it shows cards in a
 * fixed order: durations, details list, expenses only when present, amounts, rate, then
 * SystemBarPadding.
 */
@Composable
fun renderTaskDetails(
    wrapper: TaskWrapper? = null,
    userSettings: UserSettings,
    onEvent: (UiEvent) -> Unit
) {
    // The padding follows verticalScroll, so it sits inside the scrolled content and scrolls with
    // it.
    Column(Modifier.verticalScroll(rememberScrollState()).padding(top = 8.dp, bottom = 8.dp)) {
        if (wrapper != null) {
            val durationLabel = stringResource(ResourceIds.label_duration)
            // All three duration values use the same exportFormatDuration setting, so total,
            // billable and unbillable read alike.
            val durationValue = DateTimeHelper.formatDuration(userSettings.exportFormatDuration, wrapper.durationWork)
            val totalLabel = stringResource(ResourceIds.label_total)
            val totalItem = StatsItemData(value = durationValue, label = totalLabel)
            // For a billable task with durationWork 5400 this is the full 5400 and the unbillable
            // value is 0; for a non-billable task the two values swap.
            val billableValue = DateTimeHelper.formatDuration(userSettings.exportFormatDuration, wrapper.durationBillable)
            val billableItem = StatsItemData(
                billableValue,
                MaterialTheme.colors.successColor(),
                stringResource(ResourceIds.label_billable)
            )
            val unbillableValue = DateTimeHelper.formatDuration(userSettings.exportFormatDuration, wrapper.durationUnbillable)
            // Total is shown uncoloured, billable in the success colour and unbillable in the
            // highlight colour.
            statsCard(
                caption = durationLabel,
                items = listOf(
                    totalItem,
                    billableItem,
                    StatsItemData(
                        unbillableValue,
                        MaterialTheme.colors.highlightColor(),
                        stringResource(ResourceIds.label_unbillable)
                    )
                )
            )

            val locationLabel = stringResource(ResourceIds.label_location)
            // A null location becomes an empty string before trimming; clickability is judged
            // separately on the raw value.
            val locationText = wrapper.task.location.orEmpty().trim()
            // Type 1 is the code taskTypeLabel labels as travel, and it gets the drive icon; every
            // other type gets the place icon.
            val locationItem = CardItemData(
                type = "location",
                text = locationText,
                icon = if (wrapper.task.type == 1) AppIcons.drive else AppIcons.place,
                clickable = !wrapper.task.location.isNullOrEmpty()
            )
            // The end location and the distance row below are visible only for type 1, next to the
            // start location.
            val locationEndItem = CardItemData(
                type = "location",
                text = wrapper.task.locationEnd.orEmpty().trim(),
                icon = AppIcons.locationEnd,
                visible = wrapper.task.type == 1,
                clickable = !wrapper.task.locationEnd.isNullOrEmpty()
            )
            // The distance text depends on userSettings as well as the task's distance value.
            val distanceItem = CardItemData(
                type = "text",
                text = ValueUtils.formatDistance(userSettings, wrapper.task.distance),
                icon = AppIcons.distance,
                visible = wrapper.task.type == 1
            )
            // The phone row is visible only for type 2, the code labelled as call, and is
            // clickable only when a non-empty number exists.
            val phoneItem = CardItemData(
                type = "call",
                text = wrapper.task.phoneNumber.orEmpty().trim(),
                icon = AppIcons.phone,
                visible = wrapper.task.type == 2,
                clickable = !wrapper.task.phoneNumber.isNullOrEmpty()
            )
            // A "content" row: the label is the text and the composable lambda draws the wrapper's
            // tags as chips.
            val tagsItem = CardItemData(
                type = "content",
                text = stringResource(ResourceIds.label_tags),
                icon = AppIcons.tag,
                content = {
                    TagChips(wrapper.tags)
                }
            )
            // The coloured status comes from billingStatusText in annotatedString, while text
            // keeps the plain billing label.
            val billingItem = CardItemData(
                type = "text",
                text = stringResource(ResourceIds.label_billing),
                annotatedString = billingStatusText(wrapper),
                icon = AppIcons.billing
            )
            val signatureLabel = stringResource(ResourceIds.label_signature)
            // Hidden when the task has no signature. The image height starts at 65 and, through
            // rememberSaveable, survives recomposition and saved state. The light-or-dark theme
            // flag goes to the converter, and the SVG decoder lets SVG data render. onSuccess sets
            // the height back to 65 after an earlier error.
            val signatureItem = CardItemData(
                type = "content",
                text = signatureLabel,
                icon = AppIcons.signature,
                visible = !wrapper.task.signature.isNullOrEmpty(),
                content = {
                    val signatureSize = rememberSaveable { mutableIntStateOf(65) }
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(BitmapConverter.convertSignature(wrapper.task.signature, !MaterialTheme.colors.isLight))
                            .error(AppIcons.signaturePlaceholder)
                            .decoderFactory(SvgDecoder.Factory())
                            .build(),
                        contentDescription = stringResource(ResourceIds.label_signature),
                        modifier = Modifier.fillMaxWidth().height(signatureSize.intValue.dp),
                        // The signature area shrinks while no image could be loaded
                        onSuccess = { signatureSize.intValue = 65 },
                        onError = { signatureSize.intValue = 20 },
                        contentScale = ContentScale.Fit
                    )
                }
            )
            // The card caption is the location label, while the rows also cover phone, tags,
            // billing and signature. Rows with visible false are passed in as well, and itemList
            // receives them alongside the shown ones.
            itemList(
                caption = locationLabel,
                items = listOf(
                    locationItem,
                    locationEndItem,
                    distanceItem,
                    phoneItem,
                    tagsItem,
                    billingItem,
                    signatureItem
                ),
                header = {
                    Column {
                        // The trimmed description heads the card and is selectable, so the user
                        // can copy it.
                        PlaceholderText(
                            wrapper.task.description.orEmpty().trim(),
                            Modifier.fillMaxWidth().padding(16.dp),
                            selectable = true
                        )
                        Divider(Modifier.fillMaxWidth())
                    }
                },
                footer = {
                    Divider(Modifier.fillMaxWidth())
                    Row(
                        Modifier.height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The Row's IntrinsicSize.Min height lets the vertical divider's
                        // fillMaxHeight match the taller of the two cells, and the equal weights
                        // give each half the width.
                        InfoItem(
                            Modifier.weight(1f),
                            taskTypeLabel(wrapper.task.type),
                            label = stringResource(ResourceIds.label_type)
                        )
                        // This one-dp divider separates the type cell from the feeling cell.
                        Divider(Modifier.width(1.dp).fillMaxHeight())
                        // No enabled argument is passed, so the feeling cell here is display-only.
                        TaskFeelingItem(
                            Modifier.weight(1f),
                            wrapper.task,
                            stringResource(ResourceIds.label_feeling)
                        )
                    }
                }
            )

            // The expenses card appears only when countExpenses is above zero; otherwise the
            // column goes straight from the details list to the amount card.
            if (wrapper.hasExpenses) {
                val expensesLabel = stringResource(ResourceIds.label_expenses)
                val expenseTotalItem = StatsItemData(
                    value = ValueUtils.formatPrice(userSettings, wrapper.expenseTotal),
                    label = stringResource(ResourceIds.label_total)
                )
                val expenseBillableItem = StatsItemData(
                    ValueUtils.formatPrice(userSettings, wrapper.expenseBillable),
                    MaterialTheme.colors.successColor(),
                    stringResource(ResourceIds.label_expenses_billable)
                )
                val expenseUnbillableValue = ValueUtils.formatPrice(userSettings, wrapper.expenseUnbillable)
                statsCard(
                    caption = expensesLabel,
                    items = listOf(
                        expenseTotalItem,
                        expenseBillableItem,
                        StatsItemData(
                            expenseUnbillableValue,
                            MaterialTheme.colors.highlightColor(),
                            stringResource(ResourceIds.label_unbillable)
                        )
                    )
                )
            }

            val amountLabel = stringResource(ResourceIds.label_amount)
            // The amount total is salaryWork, the earned amount, and not the expenses.
            val amountTotalItem = StatsItemData(
                value = ValueUtils.formatPrice(userSettings, wrapper.amountTotal),
                label = stringResource(ResourceIds.label_total)
            )
            val amountPaidItem = StatsItemData(
                ValueUtils.formatPrice(userSettings, wrapper.amountPaid),
                MaterialTheme.colors.successColor(),
                stringResource(ResourceIds.label_paid)
            )
            // Unpaid uses the warning colour, unlike the highlight colour used for unbillable in
            // the other cards.
            val amountUnpaidValue = ValueUtils.formatPrice(userSettings, wrapper.amountUnpaid)
            statsCard(
                caption = amountLabel,
                items = listOf(
                    amountTotalItem,
                    amountPaidItem,
                    StatsItemData(
                        amountUnpaidValue,
                        MaterialTheme.colors.warningColor(),
                        stringResource(ResourceIds.label_unpaid)
                    )
                )
            )

            val rateLabel = stringResource(ResourceIds.label_rate)
            // Without a rate, the card still shows values: the no-rate title, a factor of 1.0 and
            // an extra of 0.0. A missing rate therefore looks like a neutral one.
            val rateTitle = wrapper.rate?.title ?: stringResource(ResourceIds.label_no_rate)
            val rateItem = StatsItemData(value = rateTitle, label = stringResource(ResourceIds.label_rate))
            val factorItem = StatsItemData(
                value = ValueUtils.formatFactor(wrapper.rate?.factor ?: 1.0),
                label = stringResource(ResourceIds.label_factor)
            )
            val extraValue = ValueUtils.formatPrice(userSettings, wrapper.rate?.extra ?: 0.0)
            statsCard(
                caption = rateLabel,
                items = listOf(
                    rateItem,
                    factorItem,
                    StatsItemData(value = extraValue, label = stringResource(ResourceIds.label_extra))
                )
            )
            // Placed after the last card, so it closes the scrolling content.
            SystemBarPadding()
        }
    }
}

/**
 * Returns one styled span, with paid taking priority over billed. Billable and paid gives the
 * success colour whatever billed says. Billable, unpaid and billed gives the info colour.
 * Billable, unbilled and unpaid gives the warning-coloured unpaid label.
 */
@Composable
fun billingStatusText(wrapper: TaskWrapper): AnnotatedString = buildAnnotatedString {
    // The billable flag is checked first, so paid and billed are ignored for a non-billable task.
    if (wrapper.task.billable) {
        if (wrapper.task.paid) {
            withStyle(SpanStyle(color = MaterialTheme.colors.successColor())) {
                append(stringResource(ResourceIds.label_paid))
            }
        } else {
            // Billed is consulted only for billable tasks that are not yet paid.
            if (wrapper.task.billed) {
                withStyle(SpanStyle(color = MaterialTheme.colors.infoColor())) {
                    append(stringResource(ResourceIds.label_billed))
                }
            } else {
                withStyle(SpanStyle(color = MaterialTheme.colors.warningColor())) {
                    append(stringResource(ResourceIds.label_unpaid))
                }
            }
        }
    } else {
        // The not-billable label is appended without a style, so it takes the row's default text
        // colour.
        append(stringResource(ResourceIds.label_not_billable))
    }
}

/**
 * Maps the type code to a localized name: 1 travel, 2 call, and any other value, including 0 or
 * negatives, the default name.
 */
@Composable
fun taskTypeLabel(type: Int): String = when (type) {
    1 -> stringResource(ResourceIds.task_type_travel)
    2 -> stringResource(ResourceIds.task_type_call)
    else -> stringResource(ResourceIds.task_type_default)
}

// The task's totals split by its billable and paid flags: a billable task's work time and expenses
// count as billable, a paid task's earned amount as paid; the rest as unbillable or unpaid.
private val TaskWrapper.durationBillable: Long get() = if (task.billable) durationWork else 0L
/**
 * Subtraction keeps the two parts summing to durationWork, so exactly one of them is nonzero.
 */
private val TaskWrapper.durationUnbillable: Long get() = durationWork - durationBillable
/**
 * This flag depends only on the count, not on whether expensesTotal is nonzero.
 */
private val TaskWrapper.hasExpenses: Boolean get() = countExpenses > 0
private val TaskWrapper.expenseTotal: Double get() = expensesTotal
private val TaskWrapper.expenseBillable: Double get() = if (task.billable) expensesTotal else 0.0
/**
 * For expensesTotal 42.5, a billable task gives billable 42.5 and unbillable 0.0, and a
 * non-billable task the reverse.
 */
private val TaskWrapper.expenseUnbillable: Double get() = expensesTotal - expenseBillable
private val TaskWrapper.amountTotal: Double get() = salaryWork
/**
 * The paid flag alone decides this, independent of billable or billed.
 */
private val TaskWrapper.amountPaid: Double get() = if (task.paid) salaryWork else 0.0
/**
 * With salaryWork 120.0 and paid false, amountPaid is 0.0 and amountUnpaid is 120.0; with paid
 * true, unpaid becomes 0.0.
 */
private val TaskWrapper.amountUnpaid: Double get() = amountTotal - amountPaid
