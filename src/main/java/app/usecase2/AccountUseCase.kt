package app.usecase2

import app.sync2.FlowUseCase
import app.auth2.AuthRepository
import kotlinx.coroutines.flow.Flow

class AccountUseCase(
    private val accountService: AuthRepository
) : FlowUseCase<Unit, AuthState>() {
    /**
     * There is no flowOn here, so the auth state flow runs in the collector's context.
     */
    override fun buildFlow(params: Unit): Flow<AuthState> = accountService.getAuthStateFlow()
}
