package com.quadedor.apps.timesheet.base

import U.b1_2
import java.util.UUID

/**
 * Builds a message from a throwable. When t is null, or its message is null, the text falls back
 * to "Error occurred".
 */
fun UiMessage(
    t: Throwable?,
    id: Long = UUID.randomUUID().mostSignificantBits,
    duration: b1_2 = b1_2.Short,
) = UiMessage(
    message = t?.message ?: "Error occurred",
    id = id,
    duration = duration,
)

data class UiMessage(
  val message: String? = null,
  val messageId: Int? = null,
  val id: Long = UUID.randomUUID().mostSignificantBits,
  val duration: b1_2 = b1_2.Short,
  val actionLabel: Int? = null,
  val action: () -> Unit = {},
)
