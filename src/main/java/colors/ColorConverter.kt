package colors

import androidx.compose.ui.graphics.Color

/** Turns an ARGB number into the packed value of a Compose [Color], as ColorPalette stores its colours. */
object ColorConverter {
    @JvmStatic
    fun fromLong(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic
    fun fromInt(argb: Int): Long = Color(argb).value.toLong()
}
