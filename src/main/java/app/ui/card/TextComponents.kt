/*
 * Builds Compose card rows and lists of them, for plain, selectable, copyable or launchable text.
 * CardItem lays out one padded, full-width row: an optional leading icon or a MessageText loading
 * indicator, then caller-supplied content. showCard supplies that content as placeholder-aware
 * text and wraps it in a SelectionContainer only when the row is not clickable. showSelectableText
 * and showCopyableText are showCard with a click action that passes the text to IntentHelper.
 * itemList and ItemCard put the visible CardItemData entries in a BaseCard, with dividers between
 * them and an optional footer.
 */
package app.ui.card

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import app.core.IntentHelper
import app.di.component.AppIcons
import app.dialogs.MessageText
import app.placeholder.text.PlaceholderText
import app.theme.clickableContentColor
import app.theme.iconColor
import app.util.StringUtils

/** Shows a clickable text card that hands [text] to [IntentHelper.launcher]. */
@Suppress("unused")
@Composable
fun showSelectableText(
    text: String,
    @DrawableRes icon: Int? = AppIcons.launchIcon,
    isLoading: Boolean = false,
    showContent: Boolean = true,
) {
    val context = LocalContext.current
    // The lambda captures the context read during composition, so the click runs
    // IntentHelper.launcher with that context and the text through StringUtils.orPlaceholder.
    val action: () -> Unit = { launchTextAction(context, text) }
    // isLoading goes to isPlaceholderVisible, not isLoading, so the leading icon stays visible
    // while only the text fades as a placeholder; showContent alone decides whether the row reacts
    // to taps.
    showCard(
        text = text,
        textIcon = icon,
        isPlaceholderVisible = isLoading,
        isClickable = showContent,
        onClick = action,
    )
}

private fun launchTextAction(context: Context, text: String) =
    IntentHelper.launcher(context, StringUtils.orPlaceholder(text, ""))

/** Shows a card item: an optional icon or loading indicator followed by [itemContent]. */
@Suppress("unused")
@Composable
fun CardItem(
    modifier: Modifier = Modifier,
    text: String,
    annotatedText: AnnotatedString? = null,
    itemContent: @Composable RowScope.() -> Unit = {},
    textIcon: Int? = null,
    verticalAlignmentAction: Alignment.Vertical = Alignment.CenterVertically,
    horizontalAlignmentAction: Arrangement.Horizontal = Arrangement.Start,
    isLoading: Boolean = false,
    isPlaceholderVisible: Boolean = false,
    isClickable: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Clickable rows tint the icon with clickableContentColor, the same colour showCard uses for
    // their text, so icon and text match; otherwise the icon takes the theme's iconColor.
    val iconTint = if (isClickable) {
        MaterialTheme.colors.clickableContentColor
    } else {
        MaterialTheme.colors.iconColor
    }
    // clickable comes before padding in the chain, so the tap target covers the padding as well as
    // the content, and with enabled false the row takes no clicks.
    Row(
        modifier = modifier
            .clickable(enabled = isClickable, onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = horizontalAlignmentAction,
        verticalAlignment = verticalAlignmentAction,
    ) {
        //leading icon
        if (textIcon != null && !isLoading) {
            // The row's text doubles as the icon's content description for accessibility.
            Icon(
                imageVector = ImageVector.vectorResource(textIcon),
                contentDescription = text,
                modifier = Modifier.size(18.dp),
                tint = iconTint,
            )
            Spacer(Modifier.width(16.dp))
        }

        //loading indicator
        if (isLoading) {
            // When isLoading is true this 19dp indicator takes the icon's place, because the icon
            // branch above also requires !isLoading.
            MessageText(
                modifier = Modifier.size(19.dp),
                padding = 0.dp,
                enabled = false,
            )
            Spacer(Modifier.width(16.dp))
        }

        // Runs the caller's content inside the Row, after the icon or indicator and its 16dp
        // spacer.
        itemContent()
    }
}

/** Shows a placeholder. */
@Suppress("unused")
@Composable
private fun showPlaceholder(
    annotatedText: AnnotatedString?,
    text: String,
    color: Color,
    isPlaceholderVisible: Boolean,
) {
    // A null annotatedText falls back to the plain string via PlaceholderText; otherwise the
    // styled text is shown. Both get the same fading placeholder and colour.
    if (annotatedText == null)
        PlaceholderText(
            text = text,
            modifier = Modifier.placeholder(
                visible = isPlaceholderVisible,
                highlight = PlaceholderHighlight.fade()
            ),
            color = color,
        )
    else {
        Text(
            text = annotatedText,
            modifier = Modifier.placeholder(
                visible = isPlaceholderVisible,
                highlight = PlaceholderHighlight.fade()
            ),
            color = color,
        )
    }
}

/** Shows copyable text. */
@Suppress("unused")
@Composable
fun showCopyableText(
    text: String,
    @DrawableRes icon: Int? = AppIcons.copyIcon,
    isLoading: Boolean = false,
    showContent: Boolean = true,
) {
    val context = LocalContext.current
    // Same pattern as showSelectableText, but the click copies the text through IntentHelper.copy
    // instead of launching it.
    val action: () -> Unit = { copyText(context, text) }
    showCard(
        text = text,
        textIcon = icon,
        isPlaceholderVisible = isLoading,
        isClickable = showContent,
        onClick = action,
    )
}

/**
 * The text goes through StringUtils.orPlaceholder with an empty second argument before it reaches
 * IntentHelper.copy.
 */
private fun copyText(context: Context, textToCopy: String) =
    IntentHelper.copy(context, StringUtils.orPlaceholder(textToCopy, ""))

/** Shows a card. The text is selectable unless the card is clickable. */
@Suppress("unused")
@Composable
fun showCard(
    modifier: Modifier = Modifier,
    text: String,
    annotatedText: AnnotatedString? = null,
    textIcon: Int? = null,
    verticalAlignmentAction: Alignment.Vertical = Alignment.CenterVertically,
    horizontalAlignmentAction: Arrangement.Horizontal = Arrangement.Start,
    isLoading: Boolean = false,
    isPlaceholderVisible: Boolean = false,
    isClickable: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Non-clickable text uses onSurface, while CardItem tints its icon with iconColor in the same
    // case, so the two can differ.
    val textColor = if (isClickable) {
        MaterialTheme.colors.clickableContentColor
    } else {
        MaterialTheme.colors.onSurface
    }

    // The text is built as a RowScope lambda so that CardItem can place it after its icon or
    // loading indicator.
    val itemText: @Composable RowScope.() -> Unit = {
        if (isClickable) {
            // Clickable rows skip the SelectionContainer, so tapping them runs onClick rather than
            // starting a text selection.
            showPlaceholder(annotatedText, text, textColor, isPlaceholderVisible)
        } else {
            SelectionContainer {
                showPlaceholder(annotatedText, text, textColor, isPlaceholderVisible)
            }
        }
    }

    CardItem(
        modifier = modifier,
        text = text,
        annotatedText = annotatedText,
        itemContent = itemText,
        textIcon = textIcon,
        verticalAlignmentAction = verticalAlignmentAction,
        horizontalAlignmentAction = horizontalAlignmentAction,
        isLoading = isLoading,
        isPlaceholderVisible = isPlaceholderVisible,
        isClickable = isClickable,
        onClick = onClick,
    )
}

/**
 * A card titled [title] (also passed as headerText or caption) that lists the visible [items],
 * separated by dividers.
 */
@Composable
fun itemList(
    title: String? = null,
    items: List<CardItemData> = emptyList(),
    headerText: String? = title,
    caption: String? = headerText,
    header: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
) {
    // Only caption reaches BaseCard. By default it comes from headerText, which comes from title,
    // so itemList(title = "A") gets the caption "A" unless headerText or caption is passed.
    BaseCard(title = caption, header = header) {
        // Hidden items are dropped before indexing, so the divider check below counts only rows
        // that are actually drawn.
        val visible = items.filter { it.visible }
        // Items with type "content" go to CardItem with its defaults, so they are never clickable
        // and ignore the loading and placeholder flags.
        visible.forEachIndexed { index, item ->
            // A "content" item shows its own composable in place of the text.
            if (item.type == "content") CardItem(text = item.text, itemContent = item.content, textIcon = item.icon)
            else showCard(
                text = item.text, annotatedText = item.annotatedString, textIcon = item.icon,
                isLoading = item.showLoadingIndicator, isPlaceholderVisible = item.placeholderVisible,
                isClickable = item.clickable, onClick = item.doAction,
            )
            // Dividers go only between rows: with 3 visible items lastIndex is 2, so dividers
            // follow indexes 0 and 1. An empty list draws none but still shows the footer.
            if (index < visible.lastIndex) Divider()
        }
        // The footer is drawn inside the same card, after the last row.
        footer()
    }
}

/** A tappable card line: [title] with an optional [icon]. */
@Composable
fun CardListItem(
    title: String,
    icon: Int? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    enabled: Boolean = false,
    onClick: () -> Unit = {},
) = showCard(text = title, textIcon = icon, horizontalAlignmentAction = horizontalArrangement, isClickable = enabled, onClick = onClick)

/** A small text button in a card's header. */
@Composable
fun namedButton(text: String, enabled: Boolean = true, onClick: () -> Unit) =
    androidx.compose.material.TextButton(onClick, enabled = enabled) { Text(text) }

/** [itemList] followed by [content]. */
@Composable
fun ItemCard(
    title: String? = null,
    items: List<CardItemData> = emptyList(),
    header: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {},
) = itemList(title, items, header = header, footer = content)
