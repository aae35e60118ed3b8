/*
 * Runs a review-prompt state machine. A one-time availability check decides whether to start, then
 * each dialog's buttons post a ReviewFeedback event and move to the next state. From SHOW, a
 * positive answer goes to POSITIVE and a critical one goes to NEGATIVE. Both of those ask for
 * feedback and end in THANKS when accepted or in HIDE when declined. THANKS returns to HIDE once
 * its auto-dismiss callback fires, and both flags live in rememberSaveable so they survive
 * configuration changes.
 */
package app.dialog2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.analytics2.Analytics
import app.events.EventBus
import app.events.ReviewFeedback

@Composable
fun ReviewPrompt() {
    var show by rememberSaveable { mutableStateOf(false) }
    // Stored as a String from Amplify so rememberSaveable can save it without a custom saver.
    var amplifyState by rememberSaveable { mutableStateOf(Amplify.HIDE) }

    // show records that the check has run, so this runs once per screen, across configuration
    // changes, and shows the prompt only when EventBus reports it available.
    LaunchedEffect(show) {
        if (show) return@LaunchedEffect
        amplifyState = if (EventBus.instance.isAvailable()) {
            Analytics.logEvent("ts_review_prompt_shown")
            Amplify.SHOW
        } else {
            Amplify.HIDE
        }
        // Setting show last restarts the effect with true, which then returns at once at the
        // guard.
        show = true
    }

    when (amplifyState) {
        Amplify.SHOW -> showConfirmAlt2(onPositive = {
            EventBus.instance.post(ReviewFeedback.USER_INDICATED_POSITIVE_OPINION)
            amplifyState = Amplify.POSITIVE
        },
            onNegative = {
                EventBus.instance.post(ReviewFeedback.USER_INDICATED_CRITICAL_OPINION)
                amplifyState = Amplify.NEGATIVE
            })

        Amplify.POSITIVE -> showConfirm(onPositive = {
            Analytics.logEvent("ts_review_prompt_thanks")
            EventBus.instance.post(ReviewFeedback.USER_GAVE_POSITIVE_FEEDBACK)
            amplifyState = Amplify.THANKS
        },
            onNegative = {
                Analytics.logEvent("ts_review_prompt_dismissed")
                EventBus.instance.post(ReviewFeedback.USER_DECLINED_POSITIVE_FEEDBACK)
                amplifyState = Amplify.HIDE
            })

        Amplify.NEGATIVE -> showConfirmAlt(onPositive = {
            Analytics.logEvent("ts_review_prompt_thanks")
            EventBus.instance.post(ReviewFeedback.USER_GAVE_CRITICAL_FEEDBACK)
            amplifyState = Amplify.THANKS
        },
            onNegative = {
                Analytics.logEvent("ts_review_prompt_dismissed")
                EventBus.instance.post(ReviewFeedback.USER_DECLINED_CRITICAL_FEEDBACK)
                amplifyState = Amplify.HIDE
            })

        Amplify.THANKS -> showAutoDismiss {
            amplifyState = Amplify.HIDE
        }

        else -> {}
    }
}

/**
 * These are plain String constants, and their values are what gets saved as the prompt state.
 */
private object Amplify {
    const val HIDE = "amplify_hide"
    const val SHOW = "amplify_show"
    const val POSITIVE = "amplify_positive"
    const val NEGATIVE = "amplify_negative"
    const val THANKS = "amplify_thanks"
}
