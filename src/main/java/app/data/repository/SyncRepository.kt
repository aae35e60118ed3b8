/*
 * Base for repositories that exchange changed records during sync. It pages and counts the records
 * changed for a user since a timestamp. It also applies incoming batches inside a single DAO
 * transaction. applyChanges deletes or updates each item unconditionally, while
 * applyChangesOverwrite compares timestamps first.
 */
package app.data.repository

import app.data.dao.withTransaction
import app.data.dao.ProjectMemberDaoBase
import app.db.sql.BaseEntity

abstract class SyncRepository(
    dao: ProjectMemberDaoBase<*>,
) {
    /**
     * Subclasses pass DAOs of any entity type. This cast lets BaseEntity items from change lists
     * reach the DAO. Because of type erasure, a mismatched entity fails only when the DAO actually
     * uses it.
     */
    @Suppress("UNCHECKED_CAST")
    private val dao = dao as ProjectMemberDaoBase<BaseEntity>

    fun getRecordsForUser(userId: String, lastSync: Long, offset: Int, limit: Int) =
        dao.listChangedPage(userId, lastSync, limit, offset)

    fun countRecordsForUser(userId: String, lastSync: Long): Int =
        dao.countChanged(userId, lastSync)

    suspend fun applyChanges(changes: List<BaseEntity>) {
        dao.withTransaction {
            for (item in changes) {
                if (item.deleted) {
                    dao.delete(item)
                } else {
                    dao.update(item.resolveDirty(false))
                }
            }
        }
    }

    // Existing records are only replaced by newer ones unless strategy forces it.
    suspend fun applyChangesOverwrite(changes: List<BaseEntity>, strategy: Boolean) {
        dao.withTransaction {
            for (item in changes) {
                val existing = dao.get(item.id) as BaseEntity?
                if (existing != null) {
                    // Example: with a stored lastUpdate of 100, an incoming 150 is written. An
                    // incoming 90, or an equal 100, is skipped unless strategy is true. An unknown
                    // id marked deleted is ignored rather than inserted.
                    if (existing.lastUpdate < item.lastUpdate || strategy) {
                        if (!item.deleted) {
                            dao.update(item)
                        } else {
                            dao.delete(item)
                        }
                    }
                } else if (!item.deleted) {
                    dao.insert(item)
                }
            }
        }
    }
}
