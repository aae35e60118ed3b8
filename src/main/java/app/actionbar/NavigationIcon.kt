/*
 * Chooses the leading button from the bar type: Drawer shows a menu icon calling onNavigation, Up
 * shows a back arrow, and ActionMode and EditMode show a close icon. Those three call onAction.
 * Any other type, Search included, draws nothing. No icon has a content description.
 */
package app.actionbar

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable

@Composable
internal fun NavigationIcon(navigationType: AppBarType, onNavigation: () -> Unit, onAction: () -> Unit) {
	when (navigationType) {
		AppBarType.Drawer -> {
			IconButton(onClick = onNavigation) {
				Icon(Icons.Default.Menu, contentDescription = null)
			}
		}

		AppBarType.Up -> {
			IconButton(onClick = onAction) {
				Icon(Icons.Default.ArrowBack, contentDescription = null)
			}
		}

		AppBarType.ActionMode, AppBarType.EditMode -> {
			IconButton(onClick = onAction) {
				Icon(Icons.Default.Close, contentDescription = null)
			}
		}

		else -> {
		}
	}
}
