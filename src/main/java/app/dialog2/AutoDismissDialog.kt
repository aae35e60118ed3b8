/*
 * Shows a titled card for a fixed delay, then hides it and calls finished. The card is drawn only
 * while the visible flag is true, so clearing the flag recomposes without it.
 */
package app.dialog2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.delay
import app.ui.card.TitleCard
import app.di.component.ResourceIds

@Composable
fun showAutoDismiss(finished: () -> Unit) {

	// Kept with rememberSaveable, so a card already hidden stays hidden after the activity is
	// recreated.
	var visible by rememberSaveable { mutableStateOf(true) }

	// Hides the card after ten seconds, then notifies the caller
	LaunchedEffect(Unit) {
		delay(10000L)
		visible = false
		finished()
	}

	if (visible) {
		TitleCard(
			title = stringResource(ResourceIds.autoDismissTitle),
			contentT = ComposableSingletons.titleCardContent
		)
	}

}
