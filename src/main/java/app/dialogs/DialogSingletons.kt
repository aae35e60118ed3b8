/*
 * Keeps dialog content as composable lambdas in object fields so callers reuse one instance each.
 * The surface lambda draws a 100 dp box with 12 dp rounded corners in the theme's surface colour
 * and centres the spinner-and-message column inside it.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.Unit

object DialogSingletons {
	val SurfaceLambda: @Composable () -> Unit = {
		Box(
			modifier = Modifier
				.size(100.dp)
				.background(MaterialTheme.colors.surface, RoundedCornerShape(12.dp)),
			contentAlignment = Alignment.Center
		) {
			MessageText()
		}
	}
	/**
	 * Returns the same lambda as SurfaceLambda under a distinct JVM getter name, avoiding a getter
	 * clash between the two properties.
	 */
	@get:JvmName("surfaceLambdaOf")
	val surfaceLambda: @Composable () -> Unit get() = SurfaceLambda
	val DialogLambda: @Composable () -> Unit = {
		LoadingDialog()
	}

	val TextFieldLambda: @Composable () -> Unit = {
		MessageText()
	}
}
