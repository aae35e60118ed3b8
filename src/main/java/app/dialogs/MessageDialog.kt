/*
 * Shows a blocking loading dialog. LoadingDialog opens a window that back press and outside taps
 * cannot close, and fills it with the shared surface lambda, which draws MessageText. MessageText
 * stacks a spinner above an optional message that defaults to the loading string resource.
 */
package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.di.component.ResourceIds

@Composable
fun LoadingDialog() {
	// The dismiss request does nothing, so the dialog stays until the caller stops composing it.
	Dialog(
		onDismissRequest = {},
		properties = DialogProperties(
			dismissOnBackPress = false,
			dismissOnClickOutside = false
		),
		content = DialogSingletons.surfaceLambda
	)
}

@Composable
fun MessageText(
	modifier: Modifier = Modifier,
	padding: Dp = 8.dp,
	message: String = stringResource(ResourceIds.loadingText),
	showText: Boolean = true,
	enabled: Boolean = showText,
) {

	Column(
		modifier = modifier.padding(padding),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// Gets the caller's raw modifier, so any size or padding passed in also applies to the
		// spinner itself.
		CircularProgressIndicator(
			modifier = modifier,
			color = MaterialTheme.colors.primary
		)
		// enabled defaults to showText, so showText = false hides the message unless enabled is
		// passed explicitly.
		if (enabled) {
			Text(
				text = message,
				modifier = Modifier.padding(padding),
				color = MaterialTheme.colors.onSurface
			)
		}
	}
}
