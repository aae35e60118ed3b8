/*
 * Wraps a caller-supplied mutable map as an Action: map gives a read-only view of it (not a copy,
 * so later writes show through), while get, remove and set change it directly. Equality, hash and
 * text all come from that map.
 */
package app.action

import java.util.Collections

class ActionMap(
    private val mutableMap: MutableMap<Action.Key, Any?>
) : Action() {

    override val map: Map<Key, Any?>
        get() = Collections.unmodifiableMap(mutableMap)

    operator fun get(key: Key): Any? {
        return mutableMap[key]
    }

    fun remove(key: Key): Any? {
        return mutableMap.remove(key)
    }

    /**
     * Stores [value] under [key], or removes the key when [value] is null.
     * Returns the value previously stored under [key].
     */
    operator fun set(key: Key, value: Any?): Any? {
        // The old value is read first so set can return it from either branch; a null value
        // removes the key instead of storing null.
        val previous = get(key)
        if (value == null) {
            remove(key)
            return previous
        }
        mutableMap[key] = value
        return previous
    }

    override fun equals(other: Any?): Boolean {
        return other is ActionMap && mutableMap == other.mutableMap
    }

    override fun hashCode(): Int {
        return mutableMap.hashCode()
    }

    override fun toString(): String {
        return mutableMap.toString()
    }
}
