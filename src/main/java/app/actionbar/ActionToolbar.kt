/*
 * Draws the top bar as a Surface tinted with toolbarColor at the given elevation. In Search mode
 * the Surface holds only a TextField wired to the search callbacks. For every other type it holds
 * a TopAppBar built from PlaceholderTitle, NavigationIcon and ActionItems. Background and content
 * colours come from PrimaryColorSupplier and SecondaryColorSupplier, wrapped in remembered
 * derivedStateOf and read back through the private colour helpers.
 */
package app.actionbar

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.toolbarColor

abstract class ActionToolbar {

	companion object {

		/**
		 * No-op defaults for the optional callbacks. ignoreLabel and ignoreText take a string and
		 * drop it, so they fit the (String) -> Unit parameters.
		 */
		private fun emptyAction() = Unit

		private fun emptyMenu() = Unit

		private fun emptyNavigation() = Unit

		private fun ignoreLabel(@Suppress("UNUSED_PARAMETER") it: String) = Unit

		private fun ignoreText(@Suppress("UNUSED_PARAMETER") it: String) = Unit

		/**
		 * Reads the state's current value during composition; secondaryColor below does the same
		 * and differs only in name.
		 */
		private fun primaryColor(state: State<Color>): Color {
			return state.value
		}

		private fun secondaryColor(state: State<Color>): Color {
			return state.value
		}

		/**
		 * onNavigation is used only by the Drawer icon, and onAction by the Up, ActionMode and
		 * EditMode icons. The search parameters matter only for AppBarType.Search, and maxItems is
		 * passed straight to ActionItems.
		 */
		@JvmStatic
		@Composable
		@Suppress("LongMethod")
		fun ActionBar(
			title: String? = null,
			subtitle: String? = null,
			appBarType: AppBarType = AppBarType.Drawer,
			actions: ActionSet = ActionSet(),
			maxItems: Int = 3,
			onAction: () -> Unit = ::emptyAction,
			onNavigation: () -> Unit = ::emptyNavigation,
			searchText: String = "",
			onSearchTextChange: (String) -> Unit = ::ignoreText,
			onSearchAction: () -> Unit = ::emptyMenu,
			onSearchSubmit: (String) -> Unit = ::ignoreLabel,
			elevation: Dp = AppBarDefaults.TopAppBarElevation
		) {
			Surface(
				color = toolbarColor(MaterialTheme.colors),
				elevation = elevation
			) {
				// Search replaces the whole bar with TextField, so no title, navigation icon or
				// actions are drawn for it.
				when (appBarType) {
					AppBarType.Search -> {
						TextField(searchText, onSearchTextChange, onSearchAction, onSearchSubmit)
					}

					else -> {
						val normalBackground = MaterialTheme.colors.primary
						val actionModeBackground = MaterialTheme.colors.surface
						val normalContent = MaterialTheme.colors.onPrimary
						val actionModeContent = MaterialTheme.colors.onSurface

						// Both colours switch to their action mode variant while the bar is in action mode
						val backgroundState = remember(appBarType, normalBackground, actionModeBackground) {
							// remember is keyed on the type and the theme colours, so changing
							// either rebuilds the state. The supplier reads no snapshot state, so
							// each key set yields one fixed colour. EditMode keeps primary and
							// onPrimary, because only ActionMode switches.
							derivedStateOf(PrimaryColorSupplier(appBarType, normalBackground, actionModeBackground))
						}
						val contentState = remember(appBarType, normalContent, actionModeContent) {
							derivedStateOf(SecondaryColorSupplier(appBarType, normalContent, actionModeContent))
						}

						// The inner bar has zero elevation, so the shadow comes only from the
						// enclosing Surface. contentState gives both the bar's content colour and
						// the icon tint handed to ActionItems.
						TopAppBar(
							title = { PlaceholderTitle(subtitle, title) },
							modifier = Modifier.statusBarsPadding(),
							navigationIcon = { NavigationIcon(appBarType, onNavigation, onAction) },
							actions = { ActionItems(actions, maxItems, iconColor = secondaryColor(contentState)) },
							backgroundColor = primaryColor(backgroundState),
							contentColor = secondaryColor(contentState),
							elevation = 0.dp
						)
					}
				}
			}
		}

	}

}
