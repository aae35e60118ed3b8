package app.db.sql

/**
 * Base of every Room entity: the uuid key and the sync columns user, created, updated (lastUpdate),
 * dirty and deleted (soft delete).
 */
abstract class BaseEntity {
    abstract val id: String
    abstract val user: String?
    abstract val created: Long
    abstract val lastUpdate: Long
    abstract val dirty: Boolean
    abstract val deleted: Boolean

    /** A copy of this entity with the given dirty flag. */
    abstract fun resolveDirty(dirty: Boolean): BaseEntity
}
