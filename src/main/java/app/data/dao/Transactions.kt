package app.data.dao

import kotlin.coroutines.Continuation

/**
 * Runs the block as one transaction of the DAO. TransactionalDao.runInTransaction is declared in Java and
 * takes the block as the Function1 over a Continuation that a suspend lambda compiles to.
 */
@Suppress("UNCHECKED_CAST")
suspend fun TransactionalDao<*>.withTransaction(block: suspend () -> Unit) {
    runInTransaction(block as (Continuation<Unit>) -> Any?)
}
