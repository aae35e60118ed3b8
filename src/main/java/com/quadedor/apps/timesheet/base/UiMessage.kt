/*
 * Describes a one-off snackbar message, either literal text or a resource id, with an optional
 * action; the top-level function builds one from an error.
 */
package com.quadedor.apps.timesheet.base

import androidx.compose.material.SnackbarDuration
import java.util.UUID

/**
 * A null throwable or one with a null message falls back to the fixed text; the default id is
 * random, so repeated identical errors still differ.
 */
fun UiMessage(
    t: Throwable?,
    id: Long = UUID.randomUUID().mostSignificantBits,
    duration: SnackbarDuration = SnackbarDuration.Short,
) = UiMessage(
    message = t?.message ?: "Error occurred",
    id = id,
    duration = duration,
)

data class UiMessage(
  val message: String? = null,
  val messageId: Int? = null,
  val id: Long = UUID.randomUUID().mostSignificantBits,
  val duration: SnackbarDuration = SnackbarDuration.Short,
  val actionLabel: Int? = null,
  val action: () -> Unit = {},
)
