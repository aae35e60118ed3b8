package app.coroutines

import app.debug.StackFrames

private val ARTIFICIAL_FRAME = StackFrames().boundaryFrame()

// Class names resolved at runtime, falling back to the defaults when the lookup fails.
private val baseContinuationClassName = runCatching {
    Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
}.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

private val stackTraceRecoveryClassName = runCatching {
    Class.forName("app.coroutines.StackTraceRecoveryKt").canonicalName
}.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

/**
 * Returns the same exception instance with its stack trace left as it is.
 */
fun <E : Throwable> recoverStackTrace(exception: E): E = exception
