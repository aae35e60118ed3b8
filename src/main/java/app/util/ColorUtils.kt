package app.util

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.core.graphics.ColorUtils as CoreColorUtils

/*
 * Utility functions for color operations and conversions.
 *
 * Provides helpers for hex color conversion, contrast calculation, and color manipulation.
 */

/**
 * Converts an ARGB color int to its hexadecimal string representation.
 *
 * The resulting format is `#rrggbb`, lowercase, without an alpha channel.
 *
 * @receiver The color int to convert.
 * @return A hex string such as `#rrggbb`.
 */
fun Int.toHex(): String {
    // The Int is read as ARGB, so the alpha byte is carried into the Compose colour but later
    // dropped by formatHex.
    val color = ComposeColor(this)
    return color.formatHex()
}

/** Convert a hex color string to an int color value (0xAARRGGBB), falling back to black. */
fun parseColorOrBlack(hex: String?): Int = try {
    if (hex != null)
        // Only 7-character input such as "#rrggbb" is parsed; "#aarrggbb", "rrggbb" or an empty
        // string gives black without calling parseColor.
        if(hex.length == 7) Color.parseColor(hex) else Color.BLACK
    else
        Color.BLACK
} catch (e: Exception) {
    // parseColor throws IllegalArgumentException on malformed input, such as "#zzzzzz".
    Color.BLACK
}

/** Parses [color] as a hex colour, with or without a leading `#`. */
fun ComposeColor.Companion.parseColorLong(color: String): ComposeColor =
    if(color.startsWith("#")) ComposeColor(Color.parseColor(color))
    else ComposeColor(Color.parseColor("#$color"))

/** Compute a contrast color (black/white) for the background color represented by this color int. */
fun Int.contrastingColor(): Int =
    if (CoreColorUtils.calculateLuminance(this) > 0.5) /* light background → black text */ Color.BLACK else /* dark background → white text */ Color.WHITE

/** Generate a random color (alpha = FF). */
fun randomColor(): Int {
    // 16777215 is 0xFFFFFF and Math.random() stays below 1, so truncation yields RGB 0..0xFFFFFE;
    // the OR forces alpha to 0xFF.
    return (Math.random() * 16777215).toInt() or 0xFF000000.toInt()
}

/**
 * Formats a [ComposeColor] instance as a hexadecimal RGB string.
 *
 * The alpha channel is ignored and the output uses lowercase hex digits.
 *
 * @return A string like `#ffaa33`.
 */
fun ComposeColor.formatHex(): String {
    // Channels are floats in 0..1 and toInt truncates, so 0.5f gives 127 ("7f").
    val r = (this.red * 255).toInt()
    val g = (this.green * 255).toInt()
    val b = (this.blue * 255).toInt()
    return String.format("#%02x%02x%02x", r, g, b)
}

/** The colour helpers above for callers that ask ColorUtils by name; a Long colour is Compose's packed value. */
object ColorUtils {
    fun randomColor(): Int = app.util.randomColor()
    fun parseColorOrBlack(hex: String?): Int = app.util.parseColorOrBlack(hex)
    fun parseColor(hex: String?): Int = parseColorOrBlack(hex)
    fun toHexString(color: ComposeColor): String = color.formatHex()
    fun formatHex(color: Long): String = ComposeColor(color.toULong()).formatHex()
    fun toHex(color: Long): String = formatHex(color)
    fun contrastingColor(color: Int): Int = color.contrastingColor()
    fun contrastColor(color: Int): Int = color.contrastingColor()
    fun getContrastColor(color: Int): Long = app.core.getContrastColor(color)
}
