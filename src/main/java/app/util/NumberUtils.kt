package app.util

import app.core.ValueUtils

/**
 * Parses the receiver string as a [Double] via [ValueUtils].
 *
 * @receiver String representation of the numeric value.
 * @return Parsed double.
 */
fun String.parseDouble(): Double = ValueUtils.parseDoubleSafe(this)
