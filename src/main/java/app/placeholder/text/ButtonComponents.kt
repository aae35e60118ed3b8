/*
 * Renders text as an underlined link in the theme's secondary color and runs the given callback on
 * each tap.
 */
package app.placeholder.text

import androidx.compose.foundation.clickable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration

@Composable
fun clickableButton(modifier : Modifier = Modifier, text : String, onClick: () -> Unit = {} ) {
    // Clickable is always enabled, and the lambda calls onClick only when a tap happens.
    Text(text, modifier.clickable(true, onClick = { onClick() }), MaterialTheme.colors.secondary, style = TextStyle(textDecoration = TextDecoration.Underline))
}
