/*
 * Holds an action item with an integer ripple override that defaults to 0, and prints both fields.
 */
package app.action

import b2.p_2

class ActionModifier(
    val action: ActionItem,
    val rippleOverride: Int = 0
): p_2.b_2 {

    override fun toString(): String {
        return "ActionModifier(action=$action, rippleOverride=$rippleOverride)"
    }
}
