/*
 * Declares UI events for account actions: provider or credential sign-in and sign-up, logout,
 * password reset, an association dialog prompt, and success or failure outcomes.
 */
package com.quadedor.apps.timesheet.base

import com.google.firebase.auth.AuthCredential

sealed class AccountEvent : UiEvent() {
    object LoginWithFacebook : UiEvent()
    object LoginWithTwitter : UiEvent()
    object LoginWithApple : UiEvent()
    object SignUpWithApple : UiEvent()
    object Login : UiEvent()
    object Logout : UiEvent()
    object SignUp : UiEvent()
    object ResetPassword : UiEvent()
    data object ShowAssociationDialog : UiEvent()
    /**
     * Both fields default to null, so a failure can carry a throwable, a message, both or neither.
     */
    data class LoginFailed(val t: Throwable? = null, val e: String? = null) : UiEvent()
    data class SignUpFailed(val t: Throwable? = null, val e: String? = null) : UiEvent()
    data class LoginWithCredential(val credential: AuthCredential) : UiEvent()
    data class SignUpWithCredential(val credential: AuthCredential) : UiEvent()
    data object Success : UiEvent()
}
