/*
 * Forwards timer intents to the controller on viewModelScope and exposes whether one has been
 * handled.
 */
package app.di.component

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.timer2.TimerController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TimerViewModel(
    private val timerProvider: TimerController
): ViewModel() {
    val runningState = MutableStateFlow<Boolean>(false)

    fun handleIntent(applicationContext: Context, intent: Intent?) {
        viewModelScope.launch {
            timerProvider.handleTimerIntent(applicationContext, intent)
            // Set only after handleTimerIntent returns, for any intent including null; nothing
            // here sets it back to false.
            runningState.value = true
        }
    }
}
