package app.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** A string resource's text for the composition it is read in. */
object StringResolver {
    @Composable
    fun resolve(@StringRes id: Int): String = stringResource(id)
}
