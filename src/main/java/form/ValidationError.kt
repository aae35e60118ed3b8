/*
 * Models validation failures as a closed set of cases, each with a message code defaulting to a
 * fixed string, some also carrying a limit, key or check function.
 */
package form

sealed interface ValidationError {
    class RequiredError(val message: String = "REQUIRED") : ValidationError
    class EmailError(val message: String = "EMAIL") : ValidationError
    /**
     * The only case whose message has no default, so callers must always supply one.
     */
    class CustomError(val message: String, val function: (input: Any) -> Any?) : ValidationError
    class MinValueError(val min: Int, val message: String = "MIN_VALUE") : ValidationError
    class MaxValueError(val max: Int, val message: String = "MAX_VALUE") : ValidationError
    class NumberRequiredError(val message: String = "NUMBER_REQUIRED") : ValidationError
    class MinDateError(val key: String, val message: String = "MIN_DATE_VALUE") : ValidationError
    class MaxDateError(val key: String, val message: String = "MAX_DATE_VALUE") : ValidationError
}
