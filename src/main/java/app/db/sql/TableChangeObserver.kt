/*
 * Watches the given tables through Room's invalidation tracker and logs the names in each reported
 * set of changed tables.
 */
package app.db.sql

import android.content.Context
import androidx.room.InvalidationTracker
import logging.Logger

class TableChangeObserver(private val context: Context, tables: Array<String>)
    : InvalidationTracker.Observer(tables) {
    override fun onInvalidated(tables: Set<String>) {
        Logger.log("Tables changed: " + tables)
    }
}
