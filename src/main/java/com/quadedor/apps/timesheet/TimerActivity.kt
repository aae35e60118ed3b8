/*
 * Shows no UI, passes its launch intent to TimerViewModel, and closes itself when runningState
 * emits true. onPause turns off the transition animation, so the activity closes without a visible
 * transition.
 */
package com.quadedor.apps.timesheet

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModelProvider
import app.di.component.TimerViewModel

class TimerActivity : TimerActivityInjectBase() {
    private lateinit var viewModel: TimerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[TimerViewModel::class.java]
        setContent {
            // The constant key starts the collector once for the composition, and a false value
            // leaves the activity open.
            LaunchedEffect(true) {
                viewModel.runningState.collect {
                    if (it) {
                        finish()
                    }
                }
            }
        }
        viewModel.handleIntent(this, intent)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    companion object
}
