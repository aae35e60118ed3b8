package app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * Describes a single card item.
 */
data class CardItemData(
    /** Card type; defaults to "text". */
    val type: String = "text",
    /** Text shown on the card. */
    val text: String,
    val annotatedString: AnnotatedString? = null,
    /** Optional icon resource. */
    val icon: Int? = null,
    /**  Visibility toggle for this card instance. */
    val visible: Boolean = true,
    /** Whether a loading indicator is shown. */
    val showLoadingIndicator: Boolean = false,
    /** Whether the placeholder is shown. */
    val placeholderVisible: Boolean = false,
    /** Composable content of the card. */
    val content: @Composable RowScope.() -> Unit = {},
    /** Whether the card reacts to taps. */
    val clickable: Boolean = false,
    /** Invoked when the card is tapped. */
    val doAction: () -> Unit = { },
) {
    /** The names the info and account screens build it with. */
    constructor(title: String, icon: Int? = null, clickable: Boolean = false, onClick: () -> Unit = { }) :
        this(text = title, icon = icon, clickable = clickable, doAction = onClick)

    /** The account screen's form: a subtitle, and a loading item that can't be tapped. */
    constructor(title: String, subtitle: AnnotatedString? = null, icon: Int? = null, isLoading: Boolean = false, isEnabled: Boolean, onClick: () -> Unit) :
        this(text = title, annotatedString = subtitle, icon = icon, showLoadingIndicator = isLoading, clickable = isEnabled, doAction = onClick)

    /** The summary card's form: [enabled] makes the line tappable. */
    constructor(type: String = "text", text: String, icon: Int? = null, enabled: Boolean) :
        this(type = type, text = text, icon = icon, clickable = enabled)

    // An empty companion lets extensions be declared on CardItemData.Companion; it holds no state
    // of its own.
    companion object
}
