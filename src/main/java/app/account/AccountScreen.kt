package app.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.auth.AccountState
import app.auth2.AuthState
import app.destinations.AccountDestination
import app.destinations.AccountSignupDestination
import app.di.component.AppIcons
import app.placeholder.text.PlaceholderText
import app.ui.SystemBarPadding
import app.ui.showHeader
import app.account.viewmodel.AccountViewModel

import coil.compose.AsyncImage

import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.entities.Profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

/**
 * Chooses the header from the sign-in state. A signed-in state gets the profile header with that
 * state's profile, a logged-out state gets the app header with a sign-in button, and any other
 * AuthState draws nothing.
 */
@Composable
fun AccountContent(
    accountState: AccountState,
    onEvent: (UiEvent) -> Unit,
) {
    // Binding authState in the when subject smart-casts it in each branch, which is what makes
    // authState.profile reachable in the SignedIn branch.
    when (val authState = accountState.authState) {
        is AuthState.SignedIn -> ProfileHeader(authState.profile, onEvent)
        is AuthState.LoggedOut -> AppHeader(onEvent)
        else -> {}
    }
}

/**
 * Entry point that watches the view model's state and passes onEvent unchanged to whichever header
 * is shown. The view model defaults to the Hilt-provided instance, so callers normally supply only
 * onEvent.
 */
@Composable
fun AccountScreen(
    accountViewModel: AccountViewModel = hiltViewModel(),
    onEvent: (UiEvent) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, and each
    // new value recomposes this function.
    val stateData = accountViewModel.state.collectAsStateWithLifecycle()
    // Loading calls showHeader, Success renders the account content, and every other Resource case
    // draws nothing.
    when (stateData.value) {
        is Resource.Loading -> {
            showHeader()
        }

        is Resource.Success -> {
            // A Success is expected to carry a non-null AccountState, because the double bang
            // throws a NullPointerException during composition when get() returns null.
            AccountContent(
                accountState = stateData.value.get()!!,
                onEvent = onEvent
            )
        }

        else -> {}
    }
}


/**
 * Tapping anywhere on the header sends a Navigate event to AccountDestination with launchSingleTop
 * set. The profile defaults to null, and each text and image below falls back when it is missing.
 */
@Composable
internal fun ProfileHeader(
    profile: Profile? = null,
    onEvent: (UiEvent) -> Unit,
) {
    val contentPadding = SystemBarPadding(16.dp, 16.dp, 12.dp, 12.dp)
    // Light themes use Background and dark themes use Background2, so the image changes when the
    // theme's isLight flag flips.
    val image = if (MaterialTheme.colors.isLight)
        AppIcons.Background else AppIcons.Background2
    // IntrinsicSize.Min sizes the row to its content's minimum intrinsic height. The fillMaxHeight
    // Box and the cropped background then match the avatar and text height instead of growing to
    // the available space.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .clickable(onClick = { onEvent(UiEvent.Navigate(AccountDestination, launchSingleTop = true)) }),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            // ContentScale.Crop scales the image to cover the whole box and clips whatever
            // overflows, so the background never leaves gaps.
            Image(
                painter = painterResource(image),
                contentDescription = "Background Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(contentPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null profile or a null imageUrl gives a null model. The logo painter is set
                // both as the loading placeholder and as the error image, so the 40dp circle is
                // never empty.
                AsyncImage(
                    model = profile?.imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(AppIcons.Logo),
                    error = painterResource(AppIcons.Logo),
                )

                Column(
                    Modifier
                        .padding(horizontal = 8.dp)
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                ) {
                    // Always show the e-mail;
                    // without a profile, a placeholder address is shown instead
                    PlaceholderText(
                        text = profile?.email
                            ?: "alex.sample@mail.example",
                        placeholderColor = Color.White,
                        fontWeight = FontWeight.Bold,
                        useEndAnchor = profile == null,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // isNullOrEmpty is true for a null profile, a null name or an empty name, so
                    // the second line appears only for a non-empty name. Because of this check,
                    // the empty-string fallback below is never reached in practice.
                    if (!profile?.name.isNullOrEmpty()) {
                        PlaceholderText(
                            text = profile?.name ?: "",
                            placeholderColor = Color.White,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Header for the logged-out state. It shares the background, padding and intrinsic-height layout
 * of ProfileHeader, but the row itself is not clickable.
 */
@Composable
internal fun AppHeader(
    onEvent: (UiEvent) -> Unit,
) {
    val contentPadding = SystemBarPadding(16.dp, 16.dp, 12.dp, 12.dp)
    val image = if (MaterialTheme.colors.isLight)
        AppIcons.Background else AppIcons.Background2
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            Image(
                painter = painterResource(image),
                contentDescription = "Background Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(contentPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed logo takes the avatar's place and uses the same 40dp circular clip, so
                // both headers line up.
                Image(
                    painter = painterResource(AppIcons.Logo),
                    contentDescription = "Timesheet",
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape),
                )

                Column(
                    Modifier
                        .padding(horizontal = 8.dp)
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // Sending clearBackStack together with launchSingleTop asks the navigator to
                    // open the signup destination as a fresh stack rather than on top of the
                    // current screens.
                    Button(
                        onClick = {
                            onEvent(
                                UiEvent.Navigate(
                                    AccountSignupDestination,
                                    clearBackStack = true,
                                    launchSingleTop = true
                                )
                            )
                        }
                    ) {
                        Text(text = "Sign in")
                    }
                }
            }
        }
    }
}
