/*
 * Derives the app's named colours from the active material or material3 theme, choosing a light or
 * a dark value for each. Material Colors supplies its own isLight flag. A material3 ColorScheme
 * counts as light when its background luminance is above 0.5. Many members only return another
 * member or a plain theme role, so changing the target changes every member that reads it.
 * WidgetColorScheme builds Glance colour providers from paired light and dark constants.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.glance.color.ColorProvider
import androidx.glance.color.colorProviders

/*
 * The app's own colours beside the Material roles, each for the light and the dark theme. Callers read them
 * from MaterialTheme.colors (material) or MaterialTheme.colorScheme (material3), as a property or a call.
 */
private val ColorScheme.isLight get() = background.luminance() > 0.5f
/**
 * Material Colors carries its own isLight flag, set by the palette the theme was built with.
 */
private fun Colors.pick(light: Color, dark: Color) = if (isLight) light else dark
/**
 * Uses the luminance test above: a white background (luminance 1) picks light, a black one (0)
 * picks dark.
 */
private fun ColorScheme.pick(light: Color, dark: Color) = if (isLight) light else dark

/**
 * In the dark theme the tint is plain white, whatever the palette.
 */
val Colors.iconTint get() = pick(iconTintLight, Color.White)
/**
 * The dark divider follows onSurface at 12% alpha, so it tracks the theme's text colour.
 */
val Colors.dividerColor get() = pick(dividerLight, onSurface.copy(alpha = 0.12f))
/**
 * Same value as dividerColor. Both names stay in use, as does lineColor() below.
 */
val Colors.divider get() = dividerColor
val Colors.iconColor get() = pick(iconTintLight, onSurface.copy(alpha = 0.74f))
/**
 * Both themes get brandPrimary, so this colour never changes with the theme.
 */
val Colors.startButtonColor get() = pick(brandPrimary, brandPrimary)
val Colors.stopButtonColor get() = pick(brandError, brandErrorDark)
val Colors.pauseButtonColor get() = pick(brandSecondary, accentDark)
val Colors.listItemBackground get() = pick(Color.White, brandOnBackground)
/**
 * Members that return onSurface unchanged (here and in the form, field and text colours below)
 * switch with the theme through the theme itself, not through pick.
 */
val Colors.listItemText get() = onSurface
val Colors.highlight get() = pick(brandPrimary, accentDark)
val Colors.highlightVariant get() = pick(highlightLight, brandSecondaryDark)
/**
 * formIconColor and formFieldIcon both return iconColor, so they change with it.
 */
val Colors.formIconColor get() = iconColor
val Colors.formFieldIcon get() = iconColor
val Colors.formFieldColor get() = pick(brandPrimary, accentDark)
/**
 * 60% onSurface, the same value secondaryText uses.
 */
val Colors.formFieldLabel get() = onSurface.copy(alpha = 0.6f)
val Colors.formTextColor get() = onSurface
/**
 * The cursor follows formFieldColor, so it matches the field's accent in both themes.
 */
val Colors.formCursorColor get() = formFieldColor
val Colors.fieldBackground get() = pick(listItemLight, brandOnSurface)
val Colors.fieldTextColor get() = onSurface
val Colors.clickableContentColor get() = pick(brandSecondary, accentDark)
val Colors.unbilled get() = pick(brandError, brandErrorDark)
val Colors.billed get() = pick(brandPrimary, accentDark)
/**
 * paid and refundedTextColor both return paidColor, the same in both themes.
 */
val Colors.paid get() = paidColor
val Colors.textPrimary get() = onSurface
val Colors.primaryTextColor get() = onSurface
val Colors.secondaryText get() = onSurface.copy(alpha = 0.6f)
val Colors.refundedTextColor get() = paidColor
val Colors.cardTitleColor get() = pick(brandSecondary, onSurface)
val Colors.breakText get() = pick(brandSecondary, accentDark)

/**
 * These three calls return their same-named properties, so the call and property forms give equal
 * values.
 */
fun Colors.iconTint() = iconTint
fun Colors.dividerColor() = dividerColor
fun Colors.iconColor() = iconColor
/**
 * successColor, warningColor and infoColor return fixed values that ignore the theme.
 */
fun Colors.successColor() = successColorValue
fun Colors.warningColor() = warningColorValue
fun Colors.infoColor() = LinkColor
fun Colors.highlightColor() = highlight
/**
 * emptyStateIconColor and inactiveIconColor use the same light/dark pair.
 */
fun Colors.emptyStateIconColor() = pick(dividerLight, iconTintLight)
fun Colors.accentColor() = pick(accentLight, accentDark)
/**
 * The same pair as highlightVariant.
 */
fun Colors.selectionTint() = pick(highlightLight, brandSecondaryDark)
fun Colors.lineColor() = dividerColor
fun Colors.inactiveIconColor() = pick(dividerLight, iconTintLight)
/**
 * The same value as successColor().
 */
fun Colors.activeIconColor() = successColorValue
fun Colors.errorIconColor() = error

/** The toolbar's background: the primary colour in the light theme, the surface in the dark one. */
fun toolbarColor(colors: Colors) = if (colors.isLight) colors.primary else colors.surface

/**
 * ColorScheme members decide light or dark through the background-luminance test, not a flag.
 */
val ColorScheme.selectRippleColor get() = pick(rippleLight, brandOnSurface)
/**
 * The same pair as selectSurface().
 */
val ColorScheme.selectDisabledColor get() = pick(primary, brandSecondaryDark)
val ColorScheme.selectCheckedColor get() = pick(checkedLight, checkedDark)
/**
 * These map straight onto material3 roles and need no pick.
 */
val ColorScheme.formLabelColor get() = onSurfaceVariant
val ColorScheme.formFieldIcon get() = onSurfaceVariant
val ColorScheme.formFieldContainer get() = surfaceContainerHighest
val ColorScheme.cardBorder get() = outlineVariant

@Composable fun ColorScheme.selectSurface() = pick(primary, brandSecondaryDark)
/**
 * The same brand error pair as stopButtonColor.
 */
@Composable fun ColorScheme.selectOnSurface() = pick(brandError, brandErrorDark)
@Composable fun ColorScheme.selectBackground() = pick(secondary, brandSecondaryDark)
@Composable fun ColorScheme.selectTrackColor() = trackColor
/**
 * Connected uses the fixed success colour; disconnected uses the scheme's own error role.
 */
fun ColorScheme.connectedColor() = successColorValue
fun ColorScheme.disconnectedColor() = error
fun ColorScheme.stackedInColor() = stackedIn
fun ColorScheme.stackedOutColor() = stackedOut
/**
 * The same role as formFieldContainer.
 */
fun ColorScheme.fieldColor() = surfaceContainerHighest
fun ColorScheme.barValueTextColor() = onSurface
fun ColorScheme.averageLineColor() = averageLine

/** The accent colour (the brand orange). */
val Accent = accentLight

/** Colours looked up by the theme's colours. */
object ThemeColors {
    /**
     * Thin composable wrappers: iconTint reads the Colors extension, and textColor returns
     * onSurface.
     */
    @Composable fun iconTint(colors: Colors) = colors.iconTint
    @Composable fun textColor(colors: Colors) = colors.onSurface
}

/** The widget's colours where the system gives none (before Android 12): the app's light and dark schemes. */
object WidgetColorScheme {
    /**
     * Each role pairs its light and dark constant. Glance picks between them by the system's night
     * mode.
     */
    val colors = colorProviders(
        primary = ColorProvider(primaryLight, primaryDark),
        onPrimary = ColorProvider(onPrimaryLight, onPrimaryDark),
        primaryContainer = ColorProvider(primaryContainerLight, primaryContainerDark),
        onPrimaryContainer = ColorProvider(onPrimaryContainerLight, onPrimaryContainerDark),
        secondary = ColorProvider(secondaryLight, secondaryDark),
        onSecondary = ColorProvider(onSecondaryLight, onSecondaryDark),
        secondaryContainer = ColorProvider(secondaryContainerLight, secondaryContainerDark),
        onSecondaryContainer = ColorProvider(onSecondaryContainerLight, onSecondaryContainerDark),
        tertiary = ColorProvider(tertiaryLight, tertiaryDark),
        onTertiary = ColorProvider(onTertiaryLight, onTertiaryDark),
        tertiaryContainer = ColorProvider(tertiaryContainerLight, tertiaryContainerDark),
        onTertiaryContainer = ColorProvider(onTertiaryContainerLight, onTertiaryContainerDark),
        error = ColorProvider(errorLight, errorDark),
        errorContainer = ColorProvider(errorContainerLight, errorContainerDark),
        onError = ColorProvider(onErrorLight, onErrorDark),
        onErrorContainer = ColorProvider(onErrorContainerLight, onErrorContainerDark),
        background = ColorProvider(backgroundLight, backgroundDark),
        onBackground = ColorProvider(onBackgroundLight, onBackgroundDark),
        surface = ColorProvider(surfaceLight, surfaceDark),
        onSurface = ColorProvider(onSurfaceLight, onSurfaceDark),
        surfaceVariant = ColorProvider(surfaceVariantLight, surfaceVariantDark),
        onSurfaceVariant = ColorProvider(onSurfaceVariantLight, onSurfaceVariantDark),
        outline = ColorProvider(outlineLight, outlineDark),
        inverseOnSurface = ColorProvider(inverseOnSurfaceLight, inverseOnSurfaceDark),
        inverseSurface = ColorProvider(inverseSurfaceLight, inverseSurfaceDark),
        inversePrimary = ColorProvider(inversePrimaryLight, inversePrimaryDark),
    )
}
