/*
 * Logs each AuthState of move-task data at debug level, then hands it to the view model's
 * onAuthState, which reacts only to Idle.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import kotlinx.coroutines.flow.FlowCollector
import model.MoveTasksData
import result.AuthState
import logging.Logger

internal class StateCollector(
    private val model: TaskMoveViewModel,
) : FlowCollector<AuthState<MoveTasksData>> {

    override suspend fun emit(value: AuthState<MoveTasksData>) {

        Logger.debug("Collect State Resource $value")

        model.onAuthState(value)
    }
}
