/*
 * Pairs a text resource id with a string value; equality and hashCode both use the two fields.
 */
package app.attachment

data class RadioOption(private val text: Int, private val value: String) {
  fun getText(): Int {
    return text
  }

  fun getOptionValue(): String {
    return value
  }

  override operator fun equals(other: Any?): Boolean {
    if (this === other)
      return true

    if (other !is RadioOption)
      return false

    if (text != other.text)
      return false

    if (value != other.value)
      return false

    return true
  }

  override fun hashCode(): Int {
    // For text 2 and a value hashing to 5 the result is 67; large ids overflow and wrap around as
    // Int.
    return text * 31 + value.hashCode()
  }

  override fun toString(): String {
    return "RadioOption(text=" + text + ", value=" + value + ")"
  }
}
