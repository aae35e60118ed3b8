/*
 * Wraps composable content so that it reads either a high or a disabled content alpha, chosen by
 * highlight, which defaults to emphasized.
 */
package app.ui

import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * With the defaults, showContainer(false) renders content at disabled alpha and showContainer()
 * renders it at high alpha.
 */
@Composable
fun showContainer(
    emphasized: Boolean = true,
    highlight: Boolean = emphasized,
    content: @Composable () -> Unit
) {
    // Provides one of two content alpha levels to the wrapped content
    CompositionLocalProvider(
        LocalContentAlpha provides (if (highlight) {
            ContentAlpha.high
        } else {
            // Any call whose highlight ends up false lands here, including one that passes only
            // emphasized = false.
            ContentAlpha.disabled
        }),
        content = content
    )
}
