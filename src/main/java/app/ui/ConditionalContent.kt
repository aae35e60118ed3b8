/*
 * Composes content only while visible is true; otherwise nothing is emitted.
 */
package app.ui

import androidx.compose.runtime.Composable

@Composable
fun ConditionalContent(visible: Boolean, content: @Composable () -> Unit) {
    if (visible) {
        content()
    }
}
