package app.preference.slots

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The leading icon column of a preference row; 16 dp padding when there is no icon. */
@Composable
fun IconSlot(icon: (@Composable () -> Unit)?) {
    if (icon == null) {
        Box(Modifier.width(16.dp))
    } else {
        Box(Modifier.width(56.dp), contentAlignment = Alignment.Center) { icon() }
    }
}

/** Title, summary (also called subtitle) and extra content, taking the row's remaining width. */
@Composable
fun RowScope.ContentSlot(
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    summary: (@Composable () -> Unit)? = subtitle,
    content: @Composable () -> Unit = {},
) {
    Column(Modifier.weight(1f).padding(end = 16.dp)) {
        ProvideTextStyle(MaterialTheme.typography.subtitle1) { title() }
        summary?.let {
            CompositionLocalProvider(LocalContentAlpha provides 0.7f) {
                ProvideTextStyle(MaterialTheme.typography.body2) { it() }
            }
        }
        content()
    }
}

/** The trailing control of a preference row. */
@Composable
fun TrailingSlot(trailing: @Composable () -> Unit) {
    Box(Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.Center) { trailing() }
}
