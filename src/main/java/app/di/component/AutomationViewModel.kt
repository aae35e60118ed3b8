/*
 * Runs an automation by its ID for the signed-in user and starts, stops, pauses or resumes the
 * timer through intents. handleAutomation switches preferences to the current profile, checks the
 * automation setting, then loads the timer and the automation and acts on them. automationState
 * turns true when the work ends, whether or not any action ran.
 */
package app.di.component

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.core.DateTimeHelper
import app.core.IntentHelper
import app.data.repository.AutomationRepository
import app.data.repository.TimerRepositoryImpl
import app.filters.AutomationParams
import app.filters.TimerParams
import logging.Logger
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.work.WorkManagerHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AutomationViewModel(
	private val applicationContext: Context,
	private val accountService: AuthRepository,
	private val userPreferences: UserPreferencesRepository,
	private val timerRepository: TimerRepositoryImpl,
	private val automationRepository: AutomationRepository,
	private val workManager: WorkManagerHolder
) : ViewModel() {

	/**
	 * Set to true at the end of each path in handleAutomation and never reset to false here.
	 */
	val automationState = MutableStateFlow(false)

	fun handleAutomation(automationId: String) {
		viewModelScope.launch {
			val profile = accountService.getProfileIfSignedIn()
			// Switching user first makes the following preference read belong to this profile.
			// When no one is signed in, null is passed.
			userPreferences.switchUser(profile?.user)

			Logger.instance.info("Find Automation for Profile: ${profile?.email}")

			val automationEnabled = userPreferences.readValue(PreferenceValue.SERVICE_AUTOMATION) as Boolean
			Logger.instance.info("Automation is enabled: $automationEnabled")
			if (!automationEnabled) {
				automationState.value = true
				return@launch
			}

			val timerDto = timerRepository.loadTimerDto(TimerParams(profile?.user, profile?.activatedTeams))

			val automationResult = automationRepository.fetchAutomation(AutomationParams(automationId, profile?.user, profile?.activatedTeams))
			if (automationResult != null && automationResult.automation.enabled) {
				// Action 3 calls pauseResumeTimer, but only when the automation's project ID
				// equals the project of the current timer's task. Every other action sends a start
				// with the target's ID and the current time.
				if (automationResult.automation.action == 3) {
					if (automationResult.automation.projectId == timerDto.taskWrapper?.project?.id) {
						Logger.instance.info("NFC Pause/Resume Timer")
						IntentHelper.launcher.pauseResumeTimer(applicationContext)
					}
				} else {
					Logger.instance.info("NFC Start/Stop Timer")
					IntentHelper.launcher.startTimer(applicationContext, automationResult.target?.id, DateTimeHelper.formatNow())
				}
			} else {
				// A missing or disabled automation is only logged, and the state still becomes
				// true below.
				Logger.instance.warn("No automation found")
			}
			automationState.value = true
		}
	}
}
