/*
 * Forwards each ProfileState the collected flow emits to the view model's handleState, in emission
 * order.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import kotlinx.coroutines.flow.FlowCollector
import result.ProfileState

internal class MoveResultCollector(private val model: TaskMoveViewModel) : FlowCollector<ProfileState> {

    override suspend fun emit(value: ProfileState) {
        model.handleState(value)
    }

}
