/*
 * Shows no UI, passes its launch intent to PauseViewModel, and closes itself when pausedState
 * emits true. onPause turns off the transition animation, so closing shows no animation.
 */
package com.quadedor.apps.timesheet

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModelProvider
import app.di.component.PauseViewModel

class PauseActivity : PauseActivityInjectBase() {
    private lateinit var viewModel: PauseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[PauseViewModel::class.java]
        setContent {
            // The constant key starts the collector once for the composition, and a false value
            // leaves the activity open.
            LaunchedEffect(true) {
                viewModel.pausedState.collect {
                    if (it) {
                        finish()
                    }
                }
            }
        }
        viewModel.handleBroadcast(this, intent)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    companion object
}
