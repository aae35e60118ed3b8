/*
 * Handles an automation request: startAutomation resolves the signed-in profile, checks the user's
 * automation preference and, if it allows, looks up the automation for that user and their
 * activated teams, then starts its timer. The work runs in viewModelScope, and automationEnabled
 * tells observers that handling has ended.
 */
package com.quadedor.apps.timesheet

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import account.AccountService
import preferences.UserPreferences
import preferences.AppConfig
import repository.AutomationRepository
import automation.AutomationRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger
import timer.DefaultPeriod
import timer.TimerNavigator

class NfcActivityViewModel(
    private val applicationContext: Context,
    private val accountService: AccountService,
    private val userPreferences: UserPreferences,
    private val automationRepository: AutomationRepository,
    private val workManager: WorkManager,
) : ViewModel() {
    // Becomes true once the automation handling has finished, whatever its outcome
    val automationEnabled = MutableStateFlow(false)

    /**
     * Any exception thrown before either assignment leaves automationEnabled false.
     */
    fun startAutomation(automationId: String) {
        viewModelScope.launch {
            val profile = accountService.getProfile()
            // Passes null when no profile is returned, and this happens before the preference
            // read.
            userPreferences.setUserId(profile?.user)
            Logger.log("Find Automation for Profile: ${profile?.email}")
            // A false result skips both the lookup and the timer.
            val enabled = userPreferences.getAutomationEnabled(AppConfig.AppConfigDefaults.defaults())
            Logger.log("Automation is enabled: $enabled")
            if (enabled) {
                val automationRequest = AutomationRequest(
                    automationId = automationId,
                    user = profile?.user,
                    teams = profile?.activatedTeams,
                )
                val automation = automationRepository.findAutomation(automationRequest)
                // An automation that exists but whose settings are disabled is handled the same as
                // a missing one, so no timer starts.
                if (automation == null || !automation.settings().enabled) {
                    Logger.warn("No automation found")
                } else {
                    Logger.log("Start Timer")
                    TimerNavigator.startTimer(applicationContext, automation.timer().id, DefaultPeriod.current())
                }
                automationEnabled.value = true
            } else {
                automationEnabled.value = true
            }
        }
    }
}
