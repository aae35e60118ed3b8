package app.di.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.compose.ScaffoldDrawer
import com.quadedor.apps.timesheet.base.UiEvent

object ScaffoldEventSingletons {
	@JvmField
	var `lambda-1`: Function4<AppEventHandler, Function1<UiEvent, Unit>, Composer, Int, Any?> = composableLambdaInstance(
		1052930668,
		false,
		object : Function4<AppEventHandler, Function1<UiEvent, Unit>, Composer, Int, Unit> {
			override fun invoke(p1: AppEventHandler, p2: Function1<UiEvent, Unit>, p3: Composer, p4: Int) {
				// Only the callback reaches ScaffoldDrawer. The handler p1 is not used.
				ScaffoldDrawer(p2, p3, (0b00000000000000000000000000000000000000000000000000000000000001110 and (p4 shr 3)))
			}
		}
	)

	/**
	 * Returns whatever `lambda-1` currently holds.
	 */
	val drawerContent: Function4<AppEventHandler, Function1<UiEvent, Unit>, Composer, Int, Any?>
		get() = `lambda-1`
}
