/*
 * Provides the Compose building blocks for card-style screens. A shared scaffold draws an elevated
 * surface with an optional upper-cased title row and its actions, and the title, info and stats
 * cards all pass their own content through it. Info cards filter items by visibility and pick a
 * row composable from each item's type string. Stats cards lay items out in equal-width cells
 * split by full-height dividers. Smaller pieces cover header icon buttons, section headers,
 * link-style subtitles and validation text mapped from error keys to string resources, and nothing
 * here holds state beyond its arguments.
 */
package app.ui.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadedor.apps.timesheet.R
import app.theme.cardTitleColor
import app.theme.iconTint
import java.util.Locale

/** Small icon button used in card headers. */
@Composable
fun CardIconButton(
    name: String,
    icon: Int,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Padding is applied before size, so the 20 dp box sits inside the padding: the button takes
    // 20 + 2×16 = 52 dp of width and 20 + 2×2 = 24 dp of height, with the 14 dp icon inside it.
    // When enabled is false, onClick is not invoked.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 2.dp)
            .size(20.dp),
        enabled = enabled,
    ) {
        // The icon argument is a resource id loaded as a vector drawable, so it must name a vector
        // resource; name doubles as the accessibility description.
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = name,
            modifier = Modifier.size(14.dp),
            tint = MaterialTheme.colors.iconTint,
        )
    }
}

/** Card with optional title actions and a single content section. */
@Composable
fun TitleCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
    contentT: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = contentT,
) {
    // Only content is forwarded; contentT merely supplies content's default, so when a caller
    // passes both, contentT is never drawn.
    BaseCard(
        modifier = modifier,
        title = title,
        actions = actions,
    ) {
        content()
    }
}

/** Card scaffold with an optional title row, header section and content. */
@Composable
fun BaseCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    header: @Composable ColumnScope.() -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier is applied first and the fixed padding after it, so the padding acts
    // as an outer margin around the drawn surface rather than as space inside it.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        shape = RoundedCornerShape(1.dp),
        elevation = 4.dp,
    ) {
        Column {
            // A null, empty or whitespace-only title suppresses the whole title row, which also
            // hides the actions, since they are only placed inside that row.
            if (!title.isNullOrBlank()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The 1f weight with fill lets the title take all the width left over after
                    // the actions, which keeps the action buttons at the row's end.
                    CardTitle(
                        modifier = Modifier
                            .weight(1f, fill = true)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        title = title,
                    )
                    actions()
                }
            }
            // The header is drawn whether or not there is a title, and it comes before the
            // divider, so it stays grouped with the title row above the line.
            header()
            // The divider only separates the title row from the content
            if (!title.isNullOrBlank()) {
                Divider()
            }
            content()
        }
    }
}

/** Shows a localized validation message for a known error key, or the key itself otherwise. */
@Composable
fun ValidationMessage(
    modifier: Modifier = Modifier,
    message: String,
) {
    // Keys are matched exactly and case-sensitively; any other string, for example "required", is
    // shown unchanged as the message.
    val text = when (message) {
        "NUMBER_REQUIRED" -> stringResource(R.string.validation_number_required)
        "AFTER_TASK_START" -> stringResource(R.string.validation_after_task_start)
        "MAX_VALUE" -> stringResource(R.string.validation_max_value)
        "MAX_DATE_VALUE" -> stringResource(R.string.validation_max_date_value)
        "MIN_VALUE" -> stringResource(R.string.validation_min_value)
        "EMAIL" -> stringResource(R.string.validation_email)
        "MIN_DATE_VALUE" -> stringResource(R.string.validation_min_date_value)
        "REQUIRED" -> stringResource(R.string.validation_required)
        "BEFORE_TASK_END" -> stringResource(R.string.validation_before_task_end)
        else -> message
    }
    // The message is drawn in the theme's error color at 10 sp.
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colors.error,
        fontSize = 10.sp,
    )
}

/** Upper-cased card title. */
@Composable
fun CardTitle(
    modifier: Modifier = Modifier,
    title: String,
) {
    // Upper-casing follows the device's default locale, so results vary by language; in a Turkish
    // locale "i" becomes "İ".
    Text(
        text = title.uppercase(Locale.getDefault()),
        modifier = modifier,
        color = MaterialTheme.colors.cardTitleColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    )
}

/** Card listing the visible info items, separated by dividers. */
@Composable
fun InfoCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    items: List<InfoItem> = emptyList(),
    header: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
) {
    BaseCard(
        modifier = modifier,
        title = title,
    ) {
        header()
        Column {
            // Hidden items are dropped before indexing, so divider placement depends only on the
            // visible ones.
            val visibleItems = items.filter { it.isVisible }
            // The type string chooses the row composable; an unrecognized type draws nothing for
            // that item but still counts for divider placement.
            visibleItems.forEachIndexed { index, item ->
                when (item.type) {
                    "call" -> CallRow(item.title, item.icon, item.value, item.enabled)
                    "text" -> TextRow(
                        title = item.title,
                        text = item.text,
                        icon = item.icon,
                        enabled = item.enabled,
                        action = item.action,
                        value = item.value,
                        longPressAction = item.longPressAction,
                    )
                    "content" -> ContentRow(
                        title = item.title,
                        text = item.text,
                        content = item.content,
                        icon = item.icon,
                        enabled = item.enabled,
                        action = item.action,
                        value = item.value,
                        longPressAction = item.longPressAction,
                    )
                    "location" -> LocationRow(item.title, item.icon, item.value, item.enabled)
                    else -> {}
                }
                // Dividers go only between entries: with three visible items, dividers follow
                // indices 0 and 1, giving two, and a single item gets none.
                if (index < visibleItems.lastIndex) {
                    Divider(thickness = 1.dp)
                }
            }
        }
        footer()
    }
}

/** Upper-cased section header with default padding. */
@Composable
fun SectionHeader(
    text: String,
    modifier: Modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
) {
    Text(
        text = text.uppercase(Locale.getDefault()),
        modifier = modifier,
        color = MaterialTheme.colors.onBackground,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    )
}

/** Card showing stat items side by side, separated by vertical dividers. */
@Composable
fun StatsCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    items: List<StatsItemData> = emptyList(),
    header: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
) {
    BaseCard(
        modifier = modifier,
        title = title,
    ) {
        header()
        // IntrinsicSize.Min sets the row to the height its tallest cell needs, which gives the
        // fillMaxHeight dividers below a finite height to fill.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each cell gets weight 1f, so n items share the width equally; three items take a
            // third each. An empty list leaves an empty row between the header and the footer.
            items.forEachIndexed { index, item ->
                StatsCard(
                    modifier = Modifier.weight(1f),
                    value = item.text,
                    valueColor = item.textColor,
                    caption = item.caption,
                    valuePlaceholderVisible = item.placeholderVisible,
                    clickable = item.clickable,
                    doAction = item.doAction,
                )
                // As in InfoCard, there is one fewer divider than there are items.
                if (index < items.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight(),
                        thickness = 1.dp,
                    )
                }
            }
        }
        footer()
    }
}

/** Small subtitle text; when it is a link it is highlighted, decorated and clickable. */
@Composable
fun CardLink(
    subtitle: String,
    isLink: Boolean = false,
    onClick: () -> Unit = {},
) {
    // When isLink is false, the clickable modifier is disabled, so taps do nothing and onClick is
    // never called; only links get the secondary color and the underline.
    Text(
        text = subtitle,
        color = if (isLink) {
            MaterialTheme.colors.secondary
        } else {
            MaterialTheme.colors.onSurface
        },
        fontSize = 12.sp,
        style = if (isLink) TextStyle(textDecoration = TextDecoration.Underline) else TextStyle.Default,
        modifier = Modifier
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            .clickable(enabled = isLink) { onClick() },
    )
}

/** [StatsCard] titled by its caption. */
@Composable
fun statsCard(caption: String? = null, items: List<StatsItemData> = emptyList()) = StatsCard(title = caption, items = items)

/** [StatsCard] under the summary card's name. */
@Composable
fun rowList(title: String? = null, items: List<StatsItemData> = emptyList()) = StatsCard(title = title, items = items)

/** One stat cell: [value] over its [label]. */
@Composable
fun LabeledValue(
    modifier: Modifier = Modifier,
    value: String?,
    label: String,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
) = StatsCard(modifier, value = value, caption = label, horizontalAlignment = horizontalAlignment)
