/*
 * Runs a data association for one user as a SyncInvoker task. fetch hands the Params to
 * checkAssociation, which calls the DataAssociator on the io dispatcher and always completes with
 * Unit.
 */
package app.usecase

import android.content.Context
import app.auth2.DataAssociator
import app.core.AppCoroutineDispatchers
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

internal class AssociationCheckUseCase(
    private val applicationContext: Context,
    private val associationService: DataAssociator,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<AssociationCheckUseCase.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) = checkAssociation(params)

    // The association result is not passed on to the caller.
    protected suspend fun checkAssociation(params: Params) {
        withContext(dispatchers.io) {
            associationService.associateData(params.userId, params.currentTimestamp)
        }
    }


    /**
     * Both fields go unchanged to associateData, user id first and timestamp second.
     */
    data class Params(
        val userId: String,
        val currentTimestamp: Long
    )
}
