/*
 * Pairs an integer value with a display name and a hidden flag.
 */
package app.attachment

data class NumberChoice( val value : Int, val name : String, val hidden : Boolean = false)
