/*
 * Lays out the bar title. Without a subtitle it draws one title line. With a subtitle it stacks
 * the title and subtitle in a Column. The title falls back to the literal text "Placeholder" and
 * carries a fading placeholder overlay whenever it is null or empty.
 */
package app.actionbar

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder

import androidx.compose.ui.text.style.TextOverflow

import app.placeholder.text.placeholderText

@Composable @Suppress("LongMethod")
internal fun PlaceholderTitle(
	subtitle: String?,
	title: String?
) {
	when {
		subtitle.isNullOrEmpty() -> {
			// An empty subtitle takes this branch too, so an empty string never produces a blank
			// second line.
			placeholderText(
				text = title ?: "Placeholder",
				typography = TextOverflow.Ellipsis,
				modifier = Modifier.placeholder(
					visible = title.isNullOrEmpty(),
					highlight = PlaceholderHighlight.fade()
				),
				fontSize = 18.sp,
				maxLines = 1,
				subtitleFontSize = 14.sp
			)
		}

		else -> {
			Column(Modifier) {
				placeholderText(
					text = title ?: "Placeholder",
					typography = TextOverflow.Ellipsis,
					modifier = Modifier.placeholder(
						visible = title.isNullOrEmpty(),
						highlight = PlaceholderHighlight.fade()
					),
					fontSize = 18.sp,
					maxLines = 1,
					subtitleFontSize = 14.sp
				)
				// The subtitle is non-empty here and gets no placeholder overlay; it passes 12.sp
				// where the title line passes 14.sp.
				placeholderText(
					text = subtitle,
					typography = TextOverflow.Ellipsis,
					fontSize = 14.sp,
					maxLines = 1,
					subtitleFontSize = 12.sp
				)
			}
		}
	}
}
