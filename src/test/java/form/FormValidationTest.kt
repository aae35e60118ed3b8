/*
 * Unit tests of the form validation types. Each test builds fields with validator lists and wraps
 * them in a FormState. It checks isValid, the error code left on each field, and how that code
 * changes after the value is updated. Errors are read back as plain code strings such as REQUIRED.
 */
package form

import form.ValidationError.EmailError
import form.ValidationError.MaxDateError
import form.ValidationError.MaxValueError
import form.ValidationError.MinDateError
import form.ValidationError.MinValueError
import form.ValidationError.RequiredError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules a form checks before it is saved; Robolectric for the e-mail pattern of android.util. */
@RunWith(RobolectricTestRunner::class)
class FormValidationTest {

    @Test
    fun requiredFieldFailsWhileBlank() {
        // A single space counts as blank for the required check.
        val title = TextFieldState("title", " ", validators = listOf(RequiredError()))
        val form = FormState(listOf(title))
        assertFalse(form.isValid())
        assertEquals("REQUIRED", title.error)
        title.text = "Office"
        // isValid runs the validators again, so the error set by the first run is cleared once the
        // text is filled in.
        assertTrue(form.isValid())
        assertFalse(title.hasError)
    }

    @Test
    fun numberMustLieWithinMinAndMaxValue() {
        val amount = NumberField(
            "amount", 5.0, { it.toDoubleOrNull() }, listOf(MaxValueError(max = 100), MinValueError(min = -100)),
        )
        val form = FormState(listOf(amount))
        assertTrue(form.isValid())
        // numberValue reads the field's value as the given number type; a delta of 0.0 makes this
        // an exact match.
        assertEquals(5.0, form.numberValue<Double>("amount"), 0.0)
        // 100.5 is above the maximum of 100. At the next update, a String is given instead and
        // parsed by the lambda into -101, which is below the minimum of -100.
        amount.updateValue(100.5)
        assertFalse(form.isValid())
        assertEquals("MAX_VALUE", amount.error)
        amount.updateValue("-101")
        assertFalse(form.isValid())
        assertEquals("MIN_VALUE", amount.error)
    }

    @Test
    fun emailMustBeAnAddress() {
        // "me@example" is rejected by the EmailError check, while the value with a domain ending
        // below passes.
        val email = FormField(name = "email", value = "me@example", validators = listOf(RequiredError(), EmailError()))
        val form = FormState(listOf(email))
        assertFalse(form.isValid())
        assertEquals("EMAIL", email.error)
        email.updateValue("me@example.com")
        assertTrue(form.isValid())
        assertEquals("me@example.com", form.getValue<String>("email"))
    }

    @Test
    fun startMayNotBeAfterEndAndAnOpenEndBoundsNothing() {
        // MaxDateError names the end field and MinDateError names the start field, so a 10:00
        // start against a 09:00 end flags both fields.
        val start = FormField(key = "start", value = "2024-03-01T10:00:00+00:00", validations = listOf(MaxDateError(key = "end")))
        val end = FormField(key = "end", value = "2024-03-01T09:00:00+00:00", validations = listOf(MinDateError(key = "start")))
        val form = FormState(listOf(start, end))
        assertFalse(form.isValid())
        assertEquals("MAX_DATE_VALUE", start.error)
        assertEquals("MIN_DATE_VALUE", end.error)
        // An empty end leaves the start unbounded and the end with no date to check, so both
        // fields pass. isDirty is true because a value changed after creation.
        end.updateValue("")
        assertTrue(form.isValid())
        assertTrue(form.isDirty)
    }
}
