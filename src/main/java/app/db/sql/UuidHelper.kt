/*
 * Builds random UUID strings with the dashes stripped, giving 32 hex characters; each other
 * function, and the IdGenerator alias, leads to generateId.
 */
package app.db.sql

import java.util.UUID

abstract class UuidHelper {
    companion object {
        fun generateId(): String {
            return UUID.randomUUID().toString().replace("-","")
        }

        // The names callers ask it by.
        fun generate(): String = generateId()
        fun generateUuid(): String = generateId()
        fun newId(): String = generateId()
        fun newUuid(): String = generateId()
    }
}

typealias IdGenerator = UuidHelper
