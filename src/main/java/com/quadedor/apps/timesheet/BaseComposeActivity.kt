/*
 * Hosts every derived screen in a shared Compose setup. It reads application settings from an
 * AuthViewModel, uses them to pick the light or dark theme and the app locale, and turns the base
 * navigation events its event handler receives into Activity calls. The derived class only
 * supplies a composable through createContent, which runs inside the theme with the handler and
 * its onEvent function.
 */
package com.quadedor.apps.timesheet

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModelProvider
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.ApplicationSettings
import app.di.component.AppEventHandler
import app.di.component.AuthViewModel
import app.di.component.rememberEventHandler
import app.theme.SystemBarsTheme
import app.ui.collectAsLifecycleState
import app.core.IntentHelper

/**
 * Base for theme-aware compose screens. Derived classes provide the screen content via [createContent].
 */
abstract class BaseComposeActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before setContent, because the composition collects settingsState from
     * it; ViewModelProvider returns the same instance across configuration changes.
     */
    private lateinit var viewModel: AuthViewModel

    /**
     * The returned lambda receives the event handler and a callback for sending UiEvents;
     * createContent is called again on each recomposition of the theme content, so work done in it
     * repeats.
     */
    abstract fun createContent(): @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        viewModel = ViewModelProvider(this)[AuthViewModel::class.java]
        setContent {
            // While settings is null the theme follows the system setting and the locale call
            // receives a null tag string.
            val settings: ApplicationSettings? by viewModel.settingsState.collectAsLifecycleState()
            val systemDark = isSystemInDarkTheme()
            // Theme 0 forces light, 1 forces dark, anything else follows the system setting
            val darkTheme by remember {
                derivedStateOf {
                    if (settings != null) {
                        when (settings!!.theme) {
                            0 -> false
                            1 -> true
                            else -> systemDark
                        }
                    } else {
                        systemDark
                    }
                }
            }
            val haptic = LocalHapticFeedback.current
            // Keyed on the language string, so the locale is applied on first composition and then
            // only when the language changes, not on every settings emission.
            LaunchedEffect(settings?.language) {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(settings?.language))
            }
            // Only the listed base events are acted on here; any other UiEvent type falls to the
            // empty else branch.
            val eventHandler = rememberEventHandler(
                onBaseEvent = { event ->
                    when (event) {
                        is UiEvent.NavigateIntent -> startActivity(event.intent)
                        is UiEvent.OnResult -> {
                            // setResult has to come before finish so the caller receives the
                            // result code and data.
                            setResult(event.result, event.data)
                            finish()
                        }
                        is UiEvent.Finish -> finish()
                        is UiEvent.OpenUrl -> IntentHelper.openUrl(this@BaseComposeActivity, event.url)
                        is UiEvent.HapticFeedback -> haptic.performHapticFeedback(event.feedback)
                        else -> {}
                    }
                },
            )
            SystemBarsTheme(darkTheme) {
                // Invoking the content inside SystemBarsTheme lets the derived UI use the chosen
                // darkTheme.
                createContent()(eventHandler, eventHandler::onEvent)
            }
        }
    }
}
