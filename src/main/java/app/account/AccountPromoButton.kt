/*
 * Renders a round floating action button in a column whose icon, label and click target follow the
 * profile's state. Each click becomes an analytics event plus a UiEvent handed to the caller.
 * AccountPromoButton picks the case and PromoButton draws it. The three private helpers log, then
 * forward either a navigation or a URL through onEvent.
 */
package app.account

import androidx.compose.material3.FloatingActionButton
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.analytics2.Analytics
import app.destinations.AccountDestination
import app.destinations.AccountSignupDestination
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.theme.selectCheckedColor
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * Draws a circular button, left-aligned in the column, with 16dp horizontal and 8dp vertical
 * padding. The label resource is used only as the icon's content description, so no text is shown.
 */
@Composable
fun ColumnScope.PromoButton(
    @DrawableRes icon: Int,
    @StringRes label: Int,
    contentColor: Color,
    containerColor: Color,
    onClick: () -> Unit,
) {
    // The arguments are positional and must stay in the order onClick, modifier, shape, container
    // color, content color to match the FloatingActionButton parameters. Swapping the two colors
    // would invert them.
    FloatingActionButton(
        onClick,
        Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .align(Alignment.Start),
        CircleShape,
        containerColor,
        contentColor,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = stringResource(label),
            modifier = Modifier.size(24.dp),
            tint = contentColor,
        )
    }
}

// Shows a promo button depending on the profile's state; nothing for other profiles.
@Composable
fun ColumnScope.AccountPromoButton(profile: Profile?, onEvent: (UiEvent) -> Unit) {
    // The checks run in order. A null profile gets the signup button. An expired trial is tested
    // before isBasic, so a basic profile with an expired trial gets the subscribe button, not the
    // upgrade one.
    if (profile == null) {
        PromoButton(
            icon = AppIcons.upgradeIcon,
            label = ResourceIds.upgradeText,
            contentColor = Color.White,
            containerColor = MaterialTheme.colorScheme.selectCheckedColor,
            onClick = { navigateToProfile(onEvent) },
        )
    } else if (profile.hasExpiredTrial()) {
        PromoButton(
            icon = AppIcons.accountIcon,
            label = ResourceIds.trialText,
            contentColor = Color.White,
            containerColor = MaterialTheme.colorScheme.primary,
            onClick = { openSubscriptionPage(onEvent) },
        )
    } else if (profile.isBasic()) {
        PromoButton(
            icon = AppIcons.accountIcon,
            label = ResourceIds.upgradeText,
            contentColor = Color.White,
            containerColor = MaterialTheme.colorScheme.primary,
            onClick = { navigateToAccount(onEvent) },
        )
    }
}

/**
 * Each helper calls Analytics.logEvent before dispatching through onEvent.
 */
private fun navigateToProfile(onEvent: (UiEvent) -> Unit) {
    Analytics.logEvent("ts_profile_button")
    onEvent(UiEvent.Navigate(AccountSignupDestination))
}

private fun openSubscriptionPage(onEvent: (UiEvent) -> Unit) {
    Analytics.logEvent("ts_profile_subscribe")
    // Hands the caller an external payment URL instead of an in-app destination.
    onEvent(UiEvent.OpenUrl("https://portal.example/payment?utm_source=android&utm_medium=android&utm_campaign=cta"))
}

private fun navigateToAccount(onEvent: (UiEvent) -> Unit) {
    Analytics.logEvent("ts_profile_account")
    onEvent(UiEvent.Navigate(AccountDestination))
}
