package app.attachment

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.core.DateTimeHelper
import app.placeholder.text.placeholderText
import form.FormField2

/**
 * Shows the abbreviated weekday together with the date, with no time of day.
 */
private const val dateFormatFlags =
    DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_WEEKDAY

internal class DateLabelContent(
    private val context: Context,
    private val state: FormField2
) {

    @Composable
    fun renderDateText() {
        val modifier = Modifier.fillMaxWidth()
        // The value goes through parseNoMillis, which yields the millis that DateUtils needs.
        // The text is kept to one line to fit the fixed 56dp row.
        val formattedDate: String = DateUtils.formatDateTime(
            context,
            DateTimeHelper.parseNoMillis(state.value),
            dateFormatFlags
        )
        placeholderText(formattedDate, modifier, textAlign = TextAlign.Start, maxLines = 1)
    }

}
