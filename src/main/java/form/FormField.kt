package form

import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.core.DateTimeHelper

/** Turns the text of a field into the value the form reads back (a number, a colour...). */
fun interface Converter {
    fun convert(text: String): Any?
}

/**
 * One input of a [FormState]: its key, its value, the rules it must meet and the error of the last check.
 * The forms spell the constructor parameters several ways (key or name; value, defaultValue, initialValue, data,
 * defaultChoice or defaultValues; validators, validations, errors or fieldValidationErrors; converter, parse or
 * inputParser): each field class takes the spellings its forms use.
 */
interface FormField {
    val key: String
    val name: String get() = key
    val id: String get() = key
    val label: String get() = key
    /** The message key of the first rule the value broke at the last check, or "". */
    val error: String
    val errorMessage: String get() = error
    val hasError: Boolean get() = error.isNotEmpty()
    val isError: Boolean get() = hasError
    /** The value as edited. */
    val current: Any?
    /** The value the form reads back: the converted text where the field has a converter. */
    val parsed: Any? get() = current
    fun updateValue(value: Any?)
    /** Checks every rule against the value (date rules against another field of [form]); true if none broke. */
    fun validate(form: FormState): Boolean
}

/** A text field, what most forms build with `FormField(...)`. */
fun FormField(
    key: String? = null,
    value: Any? = null,
    validations: List<ValidationError>? = null,
    name: String? = null,
    data: Any? = null,
    errors: List<ValidationError>? = null,
    validators: List<ValidationError>? = null,
): TextFieldState = TextFieldState(key ?: name, value ?: data, null, validators ?: validations ?: errors)

abstract class BaseField(final override val key: String, val validators: List<ValidationError>) : FormField {
    final override var error by mutableStateOf("")

    override fun validate(form: FormState): Boolean {
        error = validators.firstOrNull { broken(it, form) }?.let(::message) ?: ""
        return error.isEmpty()
    }

    private fun broken(rule: ValidationError, form: FormState): Boolean {
        val text = current?.toString().orEmpty()
        return when (rule) {
            is ValidationError.RequiredError -> text.isBlank()
            is ValidationError.EmailError -> text.isNotBlank() && !Patterns.EMAIL_ADDRESS.matcher(text).matches()
            is ValidationError.CustomError -> rule.function(current ?: "") == false
            is ValidationError.NumberRequiredError -> parsed !is Number
            is ValidationError.MinValueError -> (parsed as? Number)?.let { it.toDouble() < rule.min } ?: false
            is ValidationError.MaxValueError -> (parsed as? Number)?.let { it.toDouble() > rule.max } ?: false
            // An empty date on either side (an open end) bounds nothing.
            is ValidationError.MinDateError -> form.dateOf(rule.key).let { other ->
                text.isNotBlank() && other.isNotBlank() && !DateTimeHelper.isAfterString(text, other)
            }
            is ValidationError.MaxDateError -> form.dateOf(rule.key).let { other ->
                text.isNotBlank() && other.isNotBlank() && !DateTimeHelper.isBeforeString(text, other)
            }
        }
    }

    private fun message(rule: ValidationError): String = when (rule) {
        is ValidationError.RequiredError -> rule.message
        is ValidationError.EmailError -> rule.message
        is ValidationError.CustomError -> rule.message
        is ValidationError.NumberRequiredError -> rule.message
        is ValidationError.MinValueError -> rule.message
        is ValidationError.MaxValueError -> rule.message
        is ValidationError.MinDateError -> rule.message
        is ValidationError.MaxDateError -> rule.message
    }
}

/** Text input; with a [converter] the form reads back the converted text. */
open class TextFieldState(
    key: String? = null,
    value: Any? = null,
    val converter: Converter? = null,
    validators: List<ValidationError>? = null,
    name: String? = null,
    validations: List<ValidationError>? = null,
    errors: List<ValidationError>? = null,
    data: Any? = null,
    defaultValue: Any? = null,
    initialValue: Any? = null,
    inputParser: Converter? = null,
) : BaseField(key ?: name ?: "", validators ?: validations ?: errors ?: emptyList()) {
    var value: String by mutableStateOf((value ?: defaultValue ?: initialValue ?: data)?.toString().orEmpty())
    var text: String
        get() = value
        set(text) { value = text }
    private val parser = converter ?: inputParser
    override val current: Any? get() = value
    override val parsed: Any? get() = parser?.convert(value) ?: value

    override fun updateValue(value: Any?) { this.value = value?.toString().orEmpty() }
    fun update(value: String) = updateValue(value)
    fun onValueChange(value: String) = updateValue(value)
    @JvmName("changeText") fun setText(text: String) = updateValue(text)
    fun getDisplayText(): String = value
}

/** A number edited as text; [parsed] is the number its converter reads from the text. */
class NumberField(
    key: String? = null,
    value: Any? = null,
    converter: Converter? = null,
    validators: List<ValidationError>? = null,
    name: String? = null,
    validations: List<ValidationError>? = null,
    initialValue: Any? = null,
    parse: Converter? = null,
    inputParser: Converter? = null,
) : TextFieldState(key ?: name, value ?: initialValue, converter ?: parse ?: inputParser, validators ?: validations)

/** A whole number chosen from a set (a type, an action, a step). */
class IntField(key: String? = null, value: Int = 0, validations: List<ValidationError>? = null) :
    BaseField(key.orEmpty(), validations ?: emptyList()) {
    var value: Int by mutableIntStateOf(value)
    override val current: Any? get() = value
    override fun updateValue(value: Any?) { this.value = (value as? Number)?.toInt() ?: value.toString().toInt() }
}

class BooleanField(
    key: String? = null,
    value: Boolean? = null,
    name: String? = null,
    defaultValue: Boolean? = null,
    initialValue: Boolean? = null,
) : BaseField(key ?: name ?: "", emptyList()) {
    var value: Boolean by mutableStateOf(value ?: defaultValue ?: initialValue ?: false)
    var selected: Boolean
        get() = value
        set(selected) { value = selected }
    override val current: Any? get() = value
    override fun updateValue(value: Any?) { this.value = value as Boolean }
}

/** One value picked from a list of choices (a team, a project, a status). */
class ChoiceState(
    key: String? = null,
    value: String? = null,
    validators: List<ValidationError>? = null,
    name: String? = null,
    defaultChoice: String? = null,
    validations: List<ValidationError>? = null,
    fieldValidationErrors: List<ValidationError>? = null,
) : BaseField(key ?: name ?: "", validators ?: validations ?: fieldValidationErrors ?: emptyList()) {
    var value: String by mutableStateOf(value ?: defaultChoice.orEmpty())
    val selectedValue: String get() = value
    fun selectedValue(): String = value
    override val current: Any? get() = value
    override fun updateValue(value: Any?) { this.value = value?.toString().orEmpty() }
    fun select(value: String) = updateValue(value)
    @JvmName("selectValue") fun setValue(value: String) = updateValue(value)
}

/** Several values picked from a list (project ids, tag ids). */
class ListField(key: String? = null, value: List<String>? = null, name: String? = null, defaultValues: List<String>? = null) :
    BaseField(key ?: name ?: "", emptyList()) {
    val values = mutableStateListOf<String>().apply { addAll(value ?: defaultValues.orEmpty()) }
    override val current: Any? get() = values.toList()
    override fun updateValue(value: Any?) { values.clear(); values.addAll((value as Collection<*>).map { it.toString() }) }
    fun toggle(value: String) { if (!values.remove(value)) values.add(value) }
}

typealias FormField2 = TextFieldState
typealias TextField = TextFieldState
typealias StringField = TextFieldState
typealias FormFieldState = TextFieldState
typealias NumberFieldState = NumberField
typealias CheckboxState = BooleanField
