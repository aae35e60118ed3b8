/*
 * Returns actionModeColor only for AppBarType.ActionMode and normalColor otherwise; ActionBar uses
 * it for content and icons.
 */
package app.actionbar

import androidx.compose.ui.graphics.Color

internal class SecondaryColorSupplier(
	private val appBarType: AppBarType,
	private val normalColor: Color,
	private val actionModeColor: Color
) : Function0<Color> {

	override fun invoke(): Color =
		if (AppBarType.ActionMode == appBarType) {
			actionModeColor
		} else {
			normalColor
		}

}
