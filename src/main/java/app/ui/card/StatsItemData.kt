package app.ui.card

import androidx.compose.ui.graphics.Color

/**
 * Data class for configuring items displayed by StatsCard components.
 */
data class StatsItemData(
    /** Main value displayed in the card. */
    val text: String? = null,
    /** Color of the value text. */
    val textColor: Color = Color.Unspecified,
    /** Secondary text displayed below the value (primary) to provide context. */
    val caption: String,
    /**  Placeholder toggle to show a shimmer placeholder while data loads. */
    val placeholderVisible: Boolean = false,
    /** Whether the card responds to taps. */
    val clickable: Boolean = false,
    /** Invoked when the card is tapped */
    val doAction: () -> Unit = { },
) {
    /** The names the timer screen builds it with. */
    constructor(
        value: String? = null, textColor: Color = Color.Unspecified, label: String = "", caption: String = label,
        loading: Boolean = false, clickable: Boolean = false, onClick: () -> Unit = { },
    ) : this(value, textColor, caption, loading, clickable, onClick)
}
