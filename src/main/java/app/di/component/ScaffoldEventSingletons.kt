package app.di.component

import androidx.compose.runtime.Composable
import app.ui.compose.ScaffoldDrawer
import com.quadedor.apps.timesheet.base.UiEvent

object ScaffoldEventSingletons {
	@JvmField
	var `lambda-1`: @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit = { _, onEvent ->
		// Only the callback reaches ScaffoldDrawer. The handler is not used.
		ScaffoldDrawer(onEvent)
	}

	/**
	 * Returns whatever `lambda-1` currently holds.
	 */
	val drawerContent: @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit
		get() = `lambda-1`
}
