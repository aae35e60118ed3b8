/*
 * Forwards a pause broadcast to the TimerPauseProvider inside viewModelScope, so the work is
 * cancelled with the ViewModel. pausedState turns true only after handlePause returns, and nothing
 * here sets it back.
 */
package app.di.component

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.timer2.TimerPauseProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PauseViewModel(
    private val pauseProvider: app.timer2.TimerPauseProvider
): ViewModel() {
    val pausedState = MutableStateFlow(false)

    fun handleBroadcast(applicationContext: Context, intent: Intent?) {
        viewModelScope.launch {
            pauseProvider.handlePause(applicationContext, intent)
            pausedState.value = true
        }
    }
}
