/*
 * Builds a two-field login form in which email is required and must pass the email check, while
 * password only has to be present. Both values default to empty strings.
 */
package app.auth

import form.FormField
import form.FormState
import form.ValidationError

class LoginForm(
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
