/*
 * Formats the FormField2 value as a one-line time label: parseNoMillis turns the stored string
 * into epoch millis, and DateUtils renders it with the time flag alone.
 */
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
 * FORMAT_SHOW_TIME alone shows the time without a date, and DateUtils picks 12- or 24-hour style
 * from the context's settings.
 */
private const val timeFormatFlags = DateUtils.FORMAT_SHOW_TIME

internal class TimeLabelContent(
    private val context: Context,
    private val state: FormField2
) {
    @Composable
    fun renderTimeText() {
        val modifier = Modifier.fillMaxWidth()
        val formattedDate: String = DateUtils.formatDateTime(
            context,
            DateTimeHelper.parseNoMillis(state.value),
            timeFormatFlags
        )
        placeholderText(formattedDate, modifier, textAlign = TextAlign.Start, maxLines = 1)
    }
}
