package form

/**
 * A form: its fields, read back by key. The plain readers (get, getValue, value, fieldValue) give the value as
 * edited; the parsed ones (getParsedValue, parsedValue, parsedFieldValue, numberValue) give what the field's
 * converter makes of it. A missing key throws NoSuchElementException, a value of another type ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
open class FormState(fields: List<FormField>) {
    open val fields: List<FormField> = fields
    private val initial = fields.map { it.current }

    fun fields(): List<FormField> = fields

    private fun field(key: String): FormField = fields.first { it.key == key }

    operator fun <T> get(key: String): T = field(key).current as T
    fun <T> getValue(key: String): T = get(key)
    fun <T> value(key: String): T = get(key)
    fun <T> fieldValue(key: String): T = get(key)

    fun <T> getParsedValue(key: String): T = field(key).parsed as T
    fun <T> parsedValue(key: String): T = getParsedValue(key)
    fun <T> parsedFieldValue(key: String): T = getParsedValue(key)
    fun <T> numberValue(key: String): T = getParsedValue(key)

    fun listValue(key: String): List<String> = get(key)

    /** Checks every field, so that each shows its own error; true if none has one. */
    fun isValid(): Boolean = fields.map { it.validate(this) }.all { it }

    val complete: Boolean get() = isValid()

    /** True once any field holds another value than it was built with. */
    val isDirty: Boolean get() = fields.zip(initial).any { (field, value) -> field.current != value }

    internal fun dateOf(key: String): String = field(key).current?.toString().orEmpty()
}
