/*
 * Supplies transition lambdas that return EnterTransition.None and ExitTransition.None. Each
 * lambda is created once as a private val, and the overrides return that same instance on every
 * call.
 */
package app.transition

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

import transitions.TransitionBase

/** Disables screen transition animations entirely. */
object NoTransitions : TransitionBase() {
    private val enterTransition: AnimatedContentTransitionScope<*>.() -> EnterTransition = {
        EnterTransition.None
    }

    private val exitTransition: AnimatedContentTransitionScope<*>.() -> ExitTransition = {
        ExitTransition.None
    }

    override fun enterTransition() = enterTransition
    override fun exitTransition() = exitTransition
}
