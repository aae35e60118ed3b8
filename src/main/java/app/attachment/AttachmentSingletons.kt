/*
 * Holds the value c_2.c returns for AttachmentLabelLambda under a fixed integer key.
 */
package app.attachment

import k0.c_2

object AttachmentSingletons {
  val attachmentLabelLambda: Function2<*, *, *> = c_2.c(1154724956, false, AttachmentLabelLambda)
}
