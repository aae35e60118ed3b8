/*
 * Exposes the authentication repository's auth state as a parameterless flow use case, passing the
 * stream through unchanged.
 */
package app.usecase2

import app.sync2.FlowUseCase
import app.auth2.AuthRepository
import app.auth2.AuthState
import kotlinx.coroutines.flow.Flow

class AccountUseCase(
    private val accountService: AuthRepository
) : FlowUseCase<Unit, AuthState<Nothing>>() {
    override fun buildFlow(params: Unit): Flow<AuthState<Nothing>> = accountService.getAuthStateFlow()
}
