package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** Typography of the material (legacy) theme. */
val LegacyTypography = Typography()

/** Small and medium corners rounded by 4, large corners square. */
val LegacyShapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp),
)

/** Typography of the material3 theme. */
val AppTypography = androidx.compose.material3.Typography()

/** The material3 theme for content inside the material one (dialogs, fields). */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) = SystemBarsPanel(darkTheme, content)
