/*
 * Holds one shared composable lambda that renders a row's button label from a string resource.
 */
package app.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.di.component.ResourceIds
import kotlin.Unit

object ButtonSingletons {

	/**
	 * Initialised once with the object, so every caller gets the same lambda instance.
	 */
	val buttonLambda: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(ResourceIds.actionButtonText)
		)
	}
}
