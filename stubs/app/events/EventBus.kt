// Stand-in for the rating-prompt library (not served): it counts the events the app tracks, applies the
// rules the application registers at start, and keeps the user's answer so that the prompt is not shown again.
package app.events

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager

/** The app's tracked event: a task was saved. */
class TasksChangedEvent

/** Feedback address the prompt offers for critical feedback. */
class SupportContact(val email: String)

/** Environment rule: the prompt is offered only where the Play Store app is installed. */
class BaseSyncTask {
    fun allows(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.android.vending", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/** Count rule: the event must have been tracked at least [minimumCount] times. */
class DelayPolicy(val minimumCount: Int)

enum class ReviewFeedback {
    USER_INDICATED_POSITIVE_OPINION,
    USER_INDICATED_CRITICAL_OPINION,
    USER_GAVE_POSITIVE_FEEDBACK,
    USER_DECLINED_POSITIVE_FEEDBACK,
    USER_GAVE_CRITICAL_FEEDBACK,
    USER_DECLINED_CRITICAL_FEEDBACK,
}

class EventBus private constructor(
    private val context: Context,
    private val environmentRules: List<BaseSyncTask>,
    val contact: SupportContact?,
    private val debug: Boolean,
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE)
    private val countRules = mutableMapOf<String, DelayPolicy>()

    fun schedule(event: Any, policy: DelayPolicy): EventBus {
        countRules[event.javaClass.name] = policy
        return this
    }

    fun track(event: Any) {
        val key = "count_" + event.javaClass.name
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }

    fun isAvailable(): Boolean {
        if (debug) return true
        if (prefs.getBoolean("answered", false)) return false
        if (environmentRules.any { !it.allows(context) }) return false
        return countRules.all { (name, rule) -> prefs.getInt("count_$name", 0) >= rule.minimumCount }
    }

    fun post(feedback: ReviewFeedback) {
        val answered = feedback != ReviewFeedback.USER_INDICATED_POSITIVE_OPINION &&
            feedback != ReviewFeedback.USER_INDICATED_CRITICAL_OPINION
        prefs.edit().putString("last_feedback", feedback.name).putBoolean("answered", answered).apply()
    }

    class Builder internal constructor(private val context: Context) {
        private val rules = mutableListOf<BaseSyncTask>()
        private var contact: SupportContact? = null
        private var debug = false

        fun setTask(rule: BaseSyncTask) = apply { rules.add(rule) }
        fun setContact(contact: SupportContact) = apply { this.contact = contact }
        fun setDebug(debug: Boolean) = apply { this.debug = debug }
        fun build(): EventBus = EventBus(context.applicationContext, rules, contact, debug).also { instance = it }
    }

    companion object {
        lateinit var instance: EventBus
            private set

        fun with(context: Context) = Builder(context)
    }
}
