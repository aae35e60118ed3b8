package logging

import timber.log.Timber

/**
 * The app's log, a thin wrapper over Timber. A message may carry format arguments ("%s"); a call with a tag
 * first logs under that tag. [instance] and [AppLoggerInstance] are the same logger for callers that ask for one.
 */
object Logger {
    @JvmStatic
    val instance: Logger get() = this

    @JvmStatic
    val AppLoggerInstance: Logger get() = this

    @JvmStatic fun log(message: String, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun log(tag: String, message: String) = Timber.tag(tag).d(message)
    @JvmStatic fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun debug(tag: String, message: String) = Timber.tag(tag).d(message)
    @JvmStatic fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun d(t: Throwable?, message: String, vararg args: Any?) = Timber.d(t, message, *args)
    @JvmStatic fun info(message: String, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun info(tag: String, message: String) = Timber.tag(tag).i(message)
    @JvmStatic fun i(message: String, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun warn(t: Throwable?, message: String, vararg args: Any?) = Timber.w(t, message, *args)
    @JvmStatic fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun error(t: Throwable?) = Timber.e(t)
    @JvmStatic fun error(tag: String, message: String) = Timber.tag(tag).e(message)
    @JvmStatic fun error(tag: String, message: String, t: Throwable?) = Timber.tag(tag).e(t, message)
    @JvmStatic fun e(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun e(message: String, vararg args: Any?) = Timber.e(message, *args)
}
