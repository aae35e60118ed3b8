package app.nav.arg

/** Turns a route argument's value into the string the route carries, and back. */
interface RouteArgSerializer<T> {
    fun serialize(value: T): String

    fun deserialize(routeStr: String): T
}
