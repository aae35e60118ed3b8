/*
 * Suspending action that ignores its K_2 argument and calls syncer.h with the stored id.
 */
package app.projectform

import J.C_2

import Va.K_2

class PeriodUpdateAction(
    private val syncer: C_2,
    private val id: Int,
) : suspend (K_2) -> Unit {
    override suspend fun invoke(scope: K_2) {
        syncer.h(id)
    }
}
