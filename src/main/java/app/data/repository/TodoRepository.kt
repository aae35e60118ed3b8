/*
 * Wraps a PauseStorage in SyncRepository and adds no members of its own.
 */
package app.data.repository

import app.data.dao.PauseStorage

class TodoRepository(private val todoDao: PauseStorage) : SyncRepository(todoDao) {

}
