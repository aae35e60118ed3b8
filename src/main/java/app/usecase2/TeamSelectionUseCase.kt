package app.usecase2

import androidx.datastore.preferences.core.Preferences
import app.auth2.AuthRepository
import app.core.AppCoroutineDispatchers
import app.data.repository.TeamRepository
import app.model2.TeamWrapper
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

/**
 * Observes stored user preferences and emits the team
 * that is currently marked as active.
 */
class TeamSelectionUseCase(
  private val userPreferences: UserPreferencesRepository,
  private val accountService: AuthRepository,
  private val teamRepository: TeamRepository,
  private val dispatchers: AppCoroutineDispatchers,
) : ChannelFlow<Unit, TeamWrapper?>() {

  /*
   * React to preference changes and forward the
   * matching team wrapper.
   */
  class TeamFlow(
    private val preferences: Flow<Preferences>,
    private val useCase: TeamSelectionUseCase,
  ) : Flow<TeamWrapper?> {

    override suspend fun collect(collector: FlowCollector<TeamWrapper?>) {
      preferences.collect(TeamFlowCollector(collector, useCase))
    }

    /*
     * Resolve the team from the current preferences and
     * forward it to the downstream collector; without a
     * signed-in user null is forwarded.
     */
    private class TeamFlowCollector(
      private val downstream: FlowCollector<TeamWrapper?>,
      private val useCase: TeamSelectionUseCase,
    ) : FlowCollector<Preferences> {

      override suspend fun emit(value: Preferences) {
        val userId = useCase.accountService.getCurrentUserId()?.takeIf { it.isNotEmpty() }

        val team = if (userId != null) {
          withContext(useCase.dispatchers.io) {
            useCase.resolveTeam(value, userId)
          }
        } else {
          null
        }
        downstream.emit(team)
      }
    }
  }

  /*
   * Request the team corresponding to the persisted
   * team preference and keep preferences in sync.
   */
  private suspend fun resolveTeam(preferences: Preferences, userId: String): TeamWrapper? {
    @Suppress("UNCHECKED_CAST")
    val key = PreferenceValue.TEAM_DEFAULT.key as Preferences.Key<String>
    val teamName = preferences[key] ?: PreferenceValue.TEAM_DEFAULT.defaultValue as String
    val teamWrapper = teamRepository.findTeamByName(userId, teamName, 1)
    val actualName = teamWrapper?.team?.id
    if (teamName != actualName) {
      userPreferences.savePreference(key, actualName.orEmpty())
    }
    return teamWrapper
  }

  override fun transform(params: Unit): Flow<TeamWrapper?> =
    userPreferences.asStateFlow()
      .transformLatest {
        emitAll(
          TeamFlow(it.data, this@TeamSelectionUseCase)
        )
      }.flowOn(Dispatchers.IO)
}
