/*
 * Holds a name and an enabled flag, both private.
 */
package config

class NamedFlag(private val name: String, private val enabled: Boolean)
