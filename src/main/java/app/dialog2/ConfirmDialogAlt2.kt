/*
 * Renders a confirmation card titled with the shared confirm title, showing its own message text.
 * A full-width divider sits under the message, and a row below splits the width evenly between a
 * negative action on the left and a positive one on the right. The function keeps no state and
 * leaves hiding the card to its caller.
 */
package app.dialog2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.card.TitleCard
import app.di.component.ResourceIds

@Composable
fun showConfirmAlt2(
	onPositive: () -> Unit,
	onNegative: () -> Unit
) {
	TitleCard(
		title = stringResource(ResourceIds.confirmTitle),
		contentT = {
			Text(stringResource(ResourceIds.confirmAlt2Message), Modifier.padding(16.dp, 12.dp))
			Divider(Modifier.fillMaxWidth(), thickness = 1.dp)
			Row(
				Modifier.height(IntrinsicSize.Min)
			) {
				// Each label is weighted 1f, so both halves share the width equally. fillMaxHeight
				// inside the IntrinsicSize.Min row aligns their heights, and padding placed after
				// clickable keeps the padding tappable.
				Text(
					stringResource(ResourceIds.confirmAlt2Negative),
					Modifier.weight(1f)
						.fillMaxHeight()
						.clickable(onClick = onNegative)
						.padding(16.dp, 12.dp),
					textAlign = TextAlign.Center
				)
				// Vertical separator between the two buttons
				Divider(Modifier.width(1.dp).fillMaxHeight(), thickness = 1.dp)
				// Sits to the right of the separator and triggers only onPositive.
				Text(
					stringResource(ResourceIds.confirmAlt2Positive),
					Modifier.weight(1f)
						.fillMaxHeight()
						.clickable(onClick = onPositive)
						.padding(16.dp, 12.dp),
					textAlign = TextAlign.Center
				)
			}
		}
	)
}
