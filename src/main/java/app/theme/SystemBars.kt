/*
 * Sets up the app's palettes for both Compose Material libraries and the composables that apply
 * them. Legacy `Colors` palettes feed `SystemBarsTheme`, which also tints the status and
 * navigation bars through the Accompanist system UI controller. Material3 color schemes feed
 * `SystemBarsPanel`, which also provides an elevation `Dp` through a static composition local.
 * Most `select*` extensions pick a brand color by the receiver palette's `isLight` flag, so the
 * result depends on which palette they are called on.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Colors as DeviceVersion
import androidx.compose.material.MaterialTheme as LegacyMaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.unit.Dp

import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Used by `SystemBarsTheme` when `darkTheme` is false; `lightColors` marks the palette `isLight =
 * true`, so the `select*` helpers take their first branch on it.
 */
val LightColors = lightColors(
    primary = brandPrimary,
    onPrimary = Color.White,
    secondary = brandSecondary,
    onSecondary = Color.White,
    primaryVariant = brandPrimaryVariant,
    secondaryVariant = brandSecondary,
    error = brandError,
    onError = Color.White,
    background = brandBackground,
    onBackground = brandOnBackground,
    surface = Color.White,
    onSurface = brandOnSurface,
)

/**
 * `darkColors` sets `isLight = false`. Several roles reuse light brand colors in swapped slots,
 * such as `primary = brandSecondary` and `surface = brandOnBackground`. The `Color(Long)`
 * arguments are packed ARGB values.
 */
val DarkColors = darkColors(
    primary = brandSecondary,
    onPrimary = Color(4293849083L),
    secondary = brandSecondaryDark,
    onSecondary = Color(4293849083L),
    primaryVariant = brandPrimaryVariantDark,
    secondaryVariant = brandPrimaryVariant,
    error = brandErrorDark,
    onError = Color(4293849083L),
    background = Color(4279374354L),
    onBackground = Color(4292927712L),
    surface = brandOnBackground,
    onSurface = Color(4292927712L),
)

/**
 * Private dark palette built only from packed ARGB literals; `secondaryVariant` is not passed, so
 * the `darkColors` default applies.
 */
private val OnDarkColors = darkColors(
    primary = Color(4294948685L),
    onPrimary = Color(4282263331L),
    secondary = Color(4284834724L),
    onSecondary = Color(4293849083L),
    primaryVariant = Color(4283906828L),
    error = Color(4293227379L),
    onError = Color(4290379789L),
    background = Color(4279374354L),
    onBackground = Color(4292927712L),
    surface = Color(4280427042L),
    onSurface = Color(4292927712L),
)

/**
 * Outside a `SystemBarsPanel`, readers get `Dp.Unspecified`. Being static, a change in the
 * provided value recomposes the whole provided subtree, not only the readers.
 */
private val LocalSystemBarsColors = staticCompositionLocalOf { Dp.Unspecified }

/**
 * Maps each Material3 role one-to-one onto the matching `*Light` token, and is chosen by
 * `SystemBarsPanel` when `darkTheme` is false.
 */
val LightColorScheme = lightColorScheme(
    primary = primaryLight,
    onPrimary = onPrimaryLight,
    primaryContainer = primaryContainerLight,
    onPrimaryContainer = onPrimaryContainerLight,
    secondary = secondaryLight,
    onSecondary = onSecondaryLight,
    secondaryContainer = secondaryContainerLight,
    onSecondaryContainer = onSecondaryContainerLight,
    tertiary = tertiaryLight,
    onTertiary = onTertiaryLight,
    tertiaryContainer = tertiaryContainerLight,
    onTertiaryContainer = onTertiaryContainerLight,
    error = errorLight,
    onError = onErrorLight,
    errorContainer = errorContainerLight,
    onErrorContainer = onErrorContainerLight,
    background = backgroundLight,
    onBackground = onBackgroundLight,
    surface = surfaceLight,
    onSurface = onSurfaceLight,
    surfaceVariant = surfaceVariantLight,
    onSurfaceVariant = onSurfaceVariantLight,
    outline = outlineLight,
    outlineVariant = outlineVariantLight,
    scrim = scrimLight,
    inverseSurface = inverseSurfaceLight,
    inverseOnSurface = inverseOnSurfaceLight,
    inversePrimary = inversePrimaryLight,
    surfaceDim = surfaceDimLight,
    surfaceBright = surfaceBrightLight,
    surfaceContainerLowest = surfaceContainerLowestLight,
    surfaceContainerLow = surfaceContainerLowLight,
    surfaceContainer = surfaceContainerLight,
    surfaceContainerHigh = surfaceContainerHighLight,
    surfaceContainerHighest = surfaceContainerHighestLight,
)

/**
 * Dark counterpart of `LightColorScheme`, with each role taken from its `*Dark` token.
 */
val DarkColorScheme = darkColorScheme(
    primary = primaryDark,
    onPrimary = onPrimaryDark,
    primaryContainer = primaryContainerDark,
    onPrimaryContainer = onPrimaryContainerDark,
    secondary = secondaryDark,
    onSecondary = onSecondaryDark,
    secondaryContainer = secondaryContainerDark,
    onSecondaryContainer = onSecondaryContainerDark,
    tertiary = tertiaryDark,
    onTertiary = onTertiaryDark,
    tertiaryContainer = tertiaryContainerDark,
    onTertiaryContainer = onTertiaryContainerDark,
    error = errorDark,
    onError = onErrorDark,
    errorContainer = errorContainerDark,
    onErrorContainer = onErrorContainerDark,
    background = backgroundDark,
    onBackground = onBackgroundDark,
    surface = surfaceDark,
    onSurface = onSurfaceDark,
    surfaceVariant = surfaceVariantDark,
    onSurfaceVariant = onSurfaceVariantDark,
    outline = outlineDark,
    outlineVariant = outlineVariantDark,
    scrim = scrimDark,
    inverseSurface = inverseSurfaceDark,
    inverseOnSurface = inverseOnSurfaceDark,
    inversePrimary = inversePrimaryDark,
    surfaceDim = surfaceDimDark,
    surfaceBright = surfaceBrightDark,
    surfaceContainerLowest = surfaceContainerLowestDark,
    surfaceContainerLow = surfaceContainerLowDark,
    surfaceContainer = surfaceContainerDark,
    surfaceContainerHigh = surfaceContainerHighDark,
    surfaceContainerHighest = surfaceContainerHighestDark,
)

/**
 * Example of how the selectors resolve: `LightColors.selectBackground()` returns
 * `LightColors.secondary`, which is `brandSecondary`. Any dark palette returns
 * `brandSecondaryDark`.
 */
@Composable
fun DeviceVersion.selectBackground() = if (isLight) secondary else brandSecondaryDark

@Composable
fun DeviceVersion.selectPrimary() = if (isLight) brandBackground else brandOnBackground

/**
 * On `LightColors` this resolves to its `primary`, which is `brandPrimary`. The dark branch
 * ignores the palette's own fields.
 */
@Composable
fun DeviceVersion.selectSurface() = if (isLight) primary else brandSecondaryDark

@Composable
fun DeviceVersion.selectOnSurface() = if (isLight) brandError else brandErrorDark

@Composable
fun DeviceVersion.selectHighlight() = if (isLight) brandSecondaryDark else brandBackgroundDark

/**
 * Returns the same value as `selectSurface` for both themes.
 */
@Composable
fun DeviceVersion.selectOutline() = if (isLight) primary else brandSecondaryDark

@Composable
fun DeviceVersion.selectAccent() = if (isLight) accentLight else accentDark

/**
 * Applies the light or dark colors to the system bars and to the content.
 */
@Composable
fun SystemBarsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The controller is remembered across recompositions, so the `SideEffect` below reuses the
    // same instance.
    val systemUiController = rememberSystemUiController()
    // Keying `remember` on `darkTheme` builds a new derived state when the theme flips. The block
    // reads no snapshot state, so it is computed once per key.
    val systemBarsColors by remember(darkTheme) {
        derivedStateOf {
            when {
                darkTheme -> DarkColors
                else -> LightColors
            }
        }
    }
    // SideEffect runs after every successful composition, so both calls are repeated on each
    // recomposition, not only when the theme changes. Both branches pass Color.Black to the
    // navigation bar. Only the status bar colour depends on the theme.
    SideEffect {
        // The status bar gets `brandBackgroundDark` in the dark theme and `brandSecondaryDark` in
        // the light theme.
        if (darkTheme) {
            systemUiController.setStatusBarColor(brandBackgroundDark)
            systemUiController.setNavigationBarColor(Color.Black)
        } else {
            systemUiController.setStatusBarColor(brandSecondaryDark)
            systemUiController.setNavigationBarColor(Color.Black)
        }
    }
    // Inside `content`, `MaterialTheme.colors` from the legacy library returns `systemBarsColors`,
    // so the `select*` helpers can be called on it.
    LegacyMaterialTheme(
        colors = systemBarsColors,
        typography = LegacyTypography,
        shapes = LegacyShapes,
        content = content,
    )
}

/**
 * Provides an elevation of 4 in the dark theme and 0 otherwise, and wraps the content
 * in the matching color scheme.
 */
@Composable
fun SystemBarsPanel(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Gives 4 dp in the dark theme and 0 dp otherwise. It is provided under the
    // `LocalSystemBarsColors` key despite being an elevation.
    val shadowElevation = Dp(if (darkTheme) 4f else 0f)
    CompositionLocalProvider(LocalSystemBarsColors provides shadowElevation) {
        // Nested inside the provider, so `content` sees both the elevation local and the Material3
        // scheme.
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
            typography = AppTypography,
            content = content,
        )
    }
}

/**
 * Black icons on a light palette and white on a dark one.
 */
@Composable
fun DeviceVersion.selectIconTint() = if (isLight) Color.Black else Color.White

@Composable
fun DeviceVersion.selectAccentTint() = if (isLight) accentTintLight else accentTintDark

@Composable
fun DeviceVersion.selectSurfaceTint() = if (isLight) surfaceTintLight else surfaceTintDark

/**
 * The dark branch reuses `brandOnSurface` instead of a dark-specific token.
 */
@Composable
fun DeviceVersion.selectRippleColor() = if (isLight) rippleLight else brandOnSurface

@Composable
fun DeviceVersion.selectSwitchColor() = if (isLight) switchLight else switchDark

@Composable
fun DeviceVersion.selectCheckedColor() = if (isLight) checkedLight else checkedDark

/**
 * Resolves exactly like `selectOutline` and `selectSurface`.
 */
@Composable
fun DeviceVersion.selectDisabledColor() = if (isLight) primary else brandSecondaryDark

/**
 * The only selector here that ignores `isLight`; it returns `trackColor` for both palettes.
 */
@Composable
fun DeviceVersion.selectTrackColor() = trackColor

@Composable
fun DeviceVersion.selectContentColor() = if (isLight) brandBackground else Color.White
