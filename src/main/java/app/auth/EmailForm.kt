/*
 * Builds a form state with one email field that must be present and pass the email check.
 */
package app.auth

import form.FormField
import form.FormState
import form.ValidationError

class EmailForm(
    private val email: String = "",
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
    ),
)
