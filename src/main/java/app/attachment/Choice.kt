/*
 * Holds an immutable pair of strings, value and name, with content-based equality and copying.
 */
package app.attachment

data class Choice(val value: String, val name: String)
