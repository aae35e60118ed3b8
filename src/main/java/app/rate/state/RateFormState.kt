/*
 * Builds a form's field list from an existing Rate, or from blank defaults when the rate is null,
 * and turns the entered values back into a Rate. The fields are handed to FormState keyed by name.
 * buildRate reads them back by those same names, so a renamed key must change in both places.
 */
package app.rate.state

import app.core.ValueUtils
import app.db.sql.UuidHelper
import com.quadedor.apps.timesheet.data.entities.Rate
import form.BooleanField
import form.ChoiceState
import form.FormField
import form.FormState
import form.NumberField
import form.TextField
import form.ValidationError

data class RateFormState(
    val rate: Rate?,

    override val fields: List<FormField> = listOf(
        ChoiceState(
            "teamId",
            rate?.teamId ?: "",
        ),
        TextField(
            "title",
            rate?.title ?: "",
            validators = listOf(ValidationError.RequiredError()),
        ),
        NumberField(
            "factor",
            rate?.factor ?: 0.0,
            { validateFactor(it) },
            listOf(
                ValidationError.MaxValueError(1000000000),
                ValidationError.MinValueError(-1000000000),
            ),
        ),
        NumberField(
            "extra",
            rate?.extra ?: 0.0,
            { validateExtra(it) },
            listOf(
                ValidationError.MaxValueError(1000000000),
                ValidationError.MinValueError(-1000000000),
            ),
        ),
        BooleanField(
            "enabled",
            rate?.enabled ?: true,
        ),
        BooleanField(
            "archived",
            rate?.archived ?: false,
        ),
    )
) : FormState(fields) {

    companion object {

        /**
         * Both parsers only delegate to ValueUtils.parseDoubleSafe and return its result for the
         * raw text.
         */
        private fun validateFactor(it: String): Any? {
            return ValueUtils.parseDoubleSafe(it)
        }

        private fun validateExtra(it: String): Any? {
            return ValueUtils.parseDoubleSafe(it)
        }
    }

    @Suppress("LongMethod")
    fun buildRate(code: String?): Rate {
        // One timestamp serves as the modified time and, for a new rate, also the created time, so
        // both match exactly.
        val now = System.currentTimeMillis()

        // Keep the existing id when editing, otherwise create a new one
        val id = rate?.id ?: UuidHelper.newId()

        // An edited rate keeps its original created time, and factor and extra are read as Number
        // and widened to Double.
        return Rate(
            id,
            fieldValue<String>("teamId"),
            fieldValue<String>("title"),
            numberValue<Number>("factor").toDouble(),
            numberValue<Number>("extra").toDouble(),
            fieldValue<Boolean>("enabled"),
            fieldValue<Boolean>("archived"),
            code,
            rate?.created ?: now,
            now,
            true,
        )
    }
}
