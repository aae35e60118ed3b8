package app.mapper

/** Turns a sync DTO (D) into its entity (E). */
interface Converter<D, E> {
    fun fromJson(from: D): E
}
