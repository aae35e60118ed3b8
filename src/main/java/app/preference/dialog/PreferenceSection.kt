/*
 * Stacks an optional header above the caller's preference rows in a full-width column.
 * PreferenceTitle draws that header in a fixed-height box and applies a title text style tinted
 * with selectDisabledColor.
 */
package app.preference.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.selectDisabledColor

@Composable
fun PreferenceSection(
    modifier: Modifier = Modifier,
    title: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // With a null title, no header row is drawn and the content starts at the top of the
        // column.
        title?.let {
            PreferenceTitle(it)
        }
        content()
    }
}

@Composable
fun PreferenceTitle(
    title: @Composable () -> Unit,
) {
    // The fixed 64dp height keeps every header the same size. The text is vertically centred and
    // start-aligned inside 16dp of horizontal padding.
    Box(
        Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Any Text inside title inherits titleLarge with this colour unless it sets its own style.
        ProvideTextStyle(MaterialTheme.typography.titleLarge.copy(color = MaterialTheme.colorScheme.selectDisabledColor)) {
            title()
        }
    }
}
