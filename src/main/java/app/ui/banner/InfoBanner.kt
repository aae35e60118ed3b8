/*
 * Shows a full-width card with an info icon beside one fixed hint string from resources; it holds
 * no state and no actions, so only the caller's modifier changes it.
 */
package app.ui.banner

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R

/**
 * A card with a hint on how the timer home screen is used.
 */
@Composable
fun InfoBanner(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so any size or padding it adds applies outside the card's
    // own 16 by 8 dp margin.
    Card(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null content description makes accessibility services skip the icon, leaving the
            // text beside it to carry the meaning.
            Icon(Icons.Outlined.Info, contentDescription = null)
            Spacer(Modifier.width(16.dp))
            Text(stringResource(R.string.info_banner))
        }
    }
}
