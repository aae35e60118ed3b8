/*
 * Subclasses the base view model, passing NavigationAction.Up to its constructor and overriding
 * onEvent for UiEvent values.
 */
package projectselection

import com.quadedor.apps.timesheet.base.UiEvent
import app.actionbar.AppBarType as NavigationAction
import app.ui.BaseViewModel as EventViewModel

class UpEventHandler : EventViewModel(NavigationAction.Up) {
    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }
}
