/*
 * Provides the row composables an InfoCard is built from, the InfoItem data class that describes
 * one row, and a stat-cell wrapper around StatsCard. Every row goes through ContentRow: an
 * optional icon, then a caption title over optional text and custom content, then an optional
 * trailing value, all in one row that takes taps and long presses. TextRow passes empty content.
 * CallRow and LocationRow turn their value into a dialer or map intent.
 */
package app.ui.card

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

/**
 * One line of an InfoCard; [type] picks the row: "call", "text", "content" or "location".
 */
data class InfoItem(
    val type: String = "text",
    val title: String = "",
    val text: String? = null,
    val icon: Int? = null,
    val value: String? = null,
    val enabled: Boolean = true,
    val isVisible: Boolean = true,
    val action: () -> Unit = {},
    val longPressAction: () -> Unit = {},
    val content: @Composable () -> Unit = {},
)

/** A stat cell: [value] over its [label]. */
@Composable
fun InfoItem(modifier: Modifier, value: String?, label: String) = StatsCard(modifier, value = value, caption = label)

/**
 * The whole row is the click target. Both actions default to doing nothing, so an enabled row
 * without actions still takes presses but has no effect.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContentRow(
    title: String, text: String? = null, content: @Composable () -> Unit = {}, icon: Int? = null, enabled: Boolean = true,
    action: () -> Unit = {}, value: String? = null, longPressAction: () -> Unit = {},
) {
    Row(
        Modifier.fillMaxWidth().combinedClickable(enabled, onClick = action, onLongClick = longPressAction)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon the text starts right at the left padding with no gap. The title doubles
        // as the icon's content description.
        icon?.let {
            Icon(ImageVector.vectorResource(it), title, Modifier.size(20.dp))
            Spacer(Modifier.width(16.dp))
        }
        // weight(1f) gives the text column all the width the icon and value leave, which pushes
        // the value to the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.caption)
            text?.let { Text(it) }
            content()
        }
        value?.let { Text(it) }
    }
}

@Composable
fun TextRow(
    title: String, text: String? = null, icon: Int? = null, enabled: Boolean = true, action: () -> Unit = {},
    value: String? = null, longPressAction: () -> Unit = {},
) = ContentRow(title, text, {}, icon, enabled, action, value, longPressAction)

/** A phone number ([value]) that opens the dialer. */
@Composable
fun CallRow(title: String, icon: Int?, value: String?, enabled: Boolean) {
    val context = LocalContext.current
    // A null value disables the row, so the dialer is never opened with a "tel:null" number.
    ContentRow(title, value, icon = icon, enabled = enabled && value != null, action = {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$value")))
    })
}

/** An address ([value]) that opens a map. */
@Composable
fun LocationRow(title: String, icon: Int?, value: String?, enabled: Boolean) {
    val context = LocalContext.current
    // Uri.encode escapes spaces and other reserved characters in the address. The geo:0,0 query
    // form asks the map app to search for the text rather than show fixed coordinates.
    ContentRow(title, value, icon = icon, enabled = enabled && value != null, action = {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(value))))
    })
}
