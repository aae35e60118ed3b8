package app.action

abstract class Action {

    abstract val map: Map<Key, Any?>

    /**
     * Key into the [map]. Two keys are equal when their [name]s are equal.
     */
    class Key(val name: String) {

        override fun equals(other: Any?): Boolean {
            return other is Key && this.name == other.name
        }

        // Hashes the name only, matching equals, so keys behave correctly in hash maps.
        override fun hashCode(): Int = name.hashCode()

        override fun toString(): String = name
    }

    /**
     * Has no members; subclasses supply any state.
     */
    abstract class Element
}
