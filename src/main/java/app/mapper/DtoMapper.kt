package app.mapper

/** Maps one object (F) to another (T). */
interface DtoMapper<F, T> {
    fun map(from: F): T
}
