/*
 * Stores semantics property values by key in insertion order; set overwrites any earlier value for
 * the same key.
 */
package app.semantics

class SemanticsConfiguration: SemanticsPropertyReceiver {
    private val values: MutableMap<SemanticsPropertyKey<*>, Any?> = LinkedHashMap<SemanticsPropertyKey<*>, Any?>();

    override fun <T> set(key: SemanticsPropertyKey<T>, value: T) {
        this.values.put(key, value);
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrElse(key: SemanticsPropertyKey<T>, defaultValue: Function0<T?>): T? {
        // A key stored with a null value also falls back to defaultValue, since ?: cannot tell a
        // stored null from a missing key.
        return (this.values.get(key) ?: defaultValue()) as T?;
    }

    operator fun <T> get(key: SemanticsPropertyKey<T>): T? {
        return getOrElse(key, { null });
    }
}
