/*
 * Holds what c_2.c returns for PreviewContent and ScopeContent, each under a fixed key.
 */
package app.attachment

import k0.c_2

object SettingsSingletons {
  val previewLambda: Function2<*, *, *> = c_2.c(-813925697, false, PreviewContent)

  val scopeLambda: Function3<*, *, *, *> = c_2.c(-876897621, false, ScopeContent)
}
