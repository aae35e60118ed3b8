/*
 * Singleton function object whose call takes no arguments and always returns null.
 */
package app.projectform

object NullProvider : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
