package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

/**
 * Whether the controls below are enabled (a settings screen turns its preferences off through
 * it); the preference widgets read it under several names.
 */
val LocalEnabled = compositionLocalOf { true }

@Composable
fun ProvideEnabled(enabled: Boolean, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalEnabled provides enabled, content = content)

/** Provides [enabled] and draws the content at the matching content alpha. */
@Composable
fun EnabledContent(enabled: Boolean, content: @Composable () -> Unit) =
    ProvideEnabled(enabled) { showContainer(enabled, content = content) }
