package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.di.component.ResourceIds

/**
 * Attempts to resolve the owning [Activity] by traversing context wrappers.
 *
 * @return The associated [Activity], or `null` if one cannot be found.
 */
fun Context.findActivity(): Activity? {
    var currentContext = this
    while (currentContext is ContextWrapper) {
        // Only an AppCompatActivity ends the search; a plain Activity in the chain is unwrapped
        // further.
        if (currentContext is AppCompatActivity) {
            return currentContext
        }
        currentContext = currentContext.baseContext
    }
    // Reached once unwrapping hits a context that is not a ContextWrapper.
    return null
}

/**
 * Retrieves the launch [Intent] of the owning [Activity] if available.
 *
 * @return The [Intent] instance, or `null` if the context is not bound to an activity.
 */
fun Context.getActivityIntent(): Intent? {
    return this.findActivity()?.intent
}

/** Shows a chooser for the installed e-mail apps; any failure is ignored. */
fun Context.openEmailChooser() {
    // Any exception, for example ActivityNotFoundException when no e-mail app exists, is
    // swallowed.
    runCatching {
        val emailIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL).apply {
            // The flag is set on the selector intent, not on the chooser built from it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(
            Intent.createChooser(
                emailIntent,
                getString(ResourceIds.emailChooserTitle)
            )
        )
    }.getOrElse {  }
}

/** The helpers above for callers that ask ActivityUtils by name. */
object ActivityUtils {
    fun findActivity(context: Context): Activity? = context.findActivity()
    fun getActivityIntent(context: Context): Intent? = context.getActivityIntent()
}
