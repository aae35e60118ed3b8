/*
 * Holds three composable lambdas, each drawing one full-width row of fixed 36 dp height with a
 * single vertically centred text label. The rows share the same modifier and alignment and differ
 * only in their text, so a layout change must be repeated in each of them.
 */
package app.ui.form

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Single-line label rows showing "Lat", "Lng" and "m".
 */
object PreviewLabels {

    /**
     * The lambdas take no parameters, so every call renders the same fixed row.
     */
    val latPreview: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().height(36.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Lat")
        }
    }

    val lngPreview: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().height(36.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Lng")
        }
    }

    val meterPreview: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().height(36.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("m")
        }
    }
}
