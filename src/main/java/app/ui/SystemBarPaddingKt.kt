/*
 * Compose helpers that turn system window insets (navigation bar, status bar, display cutout) into
 * a spacer or PaddingValues, adding caller-supplied extra dp. The four main functions read insets
 * with asPaddingValues during composition. They build their result in remember plus
 * derivedStateOf, keyed on those inset values and the extras. insetsPadding and listContentPadding
 * are shorthands over the cutout and navigation-bar variants.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun NavigationBarSpacer(navBarHeight: Dp = 0.dp) {
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()
    val padding = remember(navBarHeight, navigationBarPadding) {
        derivedStateOf {
            // Example: a 48dp navigation bar inset with navBarHeight 56dp gives a 104dp spacer.
            navigationBarPadding.calculateBottomPadding() + navBarHeight
        }
    }.value

    Spacer(Modifier.height(padding))
}

@Composable
fun rememberNavigationBarPadding(
    addTopPadding: Dp = 0.dp,
    addBottomPadding: Dp = 0.dp,
    addStartPadding: Dp = 0.dp,
    addEndPadding: Dp = 0.dp
): PaddingValues {
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()
    val padding = remember(
        navigationBarPadding,
        addTopPadding,
        addBottomPadding,
        addStartPadding,
        addEndPadding
    ) {
        derivedStateOf {
            // Only the navigation bar's top and bottom insets are used; start and end are just the
            // extras. Example: a 24dp bottom inset with addBottomPadding 8dp gives 32dp.
            PaddingValues(
                start = addStartPadding,
                top = addTopPadding + navigationBarPadding.calculateTopPadding(),
                end = addEndPadding,
                bottom = addBottomPadding + navigationBarPadding.calculateBottomPadding()
            )
        }
    }.value

    return padding
}

/**
 * Start is always the cutout plus navigation-bar start insets plus addStartPadding. End has the
 * same insets unless applyInsets is false. Top and bottom get no insets and are taken as given.
 * addBottomPadding matters only through bottom's default, and skipEndInsets only through
 * applyInsets's default.
 */
@Composable
fun rememberCutoutPadding(
    addTopPadding: Dp = 0.dp,
    addBottomPadding: Dp = 0.dp,
    addStartPadding: Dp = 0.dp,
    addEndPadding: Dp = 0.dp,
    skipEndInsets: Boolean = false,
    bottom: Dp = addBottomPadding,
    applyInsets: Boolean = !skipEndInsets,
): PaddingValues {
    // Needed so start and end resolve to the correct physical side in right-to-left layouts.
    val layoutDirection = LocalLayoutDirection.current
    val cutoutPadding = WindowInsets.displayCutout.asPaddingValues()
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()
    val padding = remember(
        layoutDirection,
        cutoutPadding,
        navigationBarPadding,
        addTopPadding,
        bottom,
        addStartPadding,
        addEndPadding,
        applyInsets
    ) {
        derivedStateOf {
            val startPadding = cutoutPadding.calculateStartPadding(layoutDirection) + navigationBarPadding.calculateStartPadding(layoutDirection)
            // When set, only the extra end padding is applied, without the insets
            val endPadding = if (!applyInsets) addEndPadding else {
                // Example: a 30dp cutout, no navigation bar on the end side and addEndPadding 8dp
                // give 38dp; with applyInsets false the result is 8dp.
                cutoutPadding.calculateEndPadding(layoutDirection) + navigationBarPadding.calculateEndPadding(layoutDirection) + addEndPadding
            }

            PaddingValues(
                start = startPadding + addStartPadding,
                top = addTopPadding,
                end = endPadding,
                bottom = bottom
            )
        }
    }.value

    return padding
}

@Composable
fun rememberStatusBarPadding(
    addTopPadding: Dp = 0.dp,
    addBottomPadding: Dp = 0.dp,
    addStartPadding: Dp = 0.dp,
    addEndPadding: Dp = 0.dp
): PaddingValues {
    val statusBarPadding = WindowInsets.statusBars.asPaddingValues()
    val padding = remember(
        statusBarPadding,
        addTopPadding,
        addBottomPadding,
        addStartPadding,
        addEndPadding
    ) {
        derivedStateOf {
            // Only the status bar's top and bottom insets are added; start and end come from the
            // extras alone.
            PaddingValues(
                start = addStartPadding,
                top = addTopPadding + statusBarPadding.calculateTopPadding(),
                end = addEndPadding,
                bottom = addBottomPadding + statusBarPadding.calculateBottomPadding()
            )
        }
    }.value

    return padding
}

/** A scrolling column's padding: the side insets plus [top] and [bottom]. */
@Composable
fun insetsPadding(top: Dp = 0.dp, bottom: Dp = 0.dp): PaddingValues =
    rememberCutoutPadding(addTopPadding = top, addBottomPadding = bottom)

/** A list's content padding, so that its last item clears the navigation bar. */
@Composable
fun listContentPadding(): PaddingValues = rememberNavigationBarPadding()
