/*
 * Builds a sign-up form with the same two fields and validators as the login form: email must be
 * present and valid, and password must be present.
 */
package app.auth

import form.FormField
import form.FormState
import form.ValidationError

class SignUpForm(
    private val email: String = "",
    private val password: String = "",
) : FormState(
    listOf(
        FormField(
            name = "email",
            value = email,
            validators = listOf(
                ValidationError.RequiredError(),
                ValidationError.EmailError(),
            ),
        ),
        FormField(
            name = "password",
            value = password,
            validators = listOf(
                ValidationError.RequiredError(),
            ),
        ),
    ),
)
