/*
 * Renders the account screen: ProfileRoute obtains the AccountViewModel, and ProfileScreen turns
 * its state into a loading header or ProfileStateContent and forwards one-shot events from
 * eventFlow to UiEventCollector. ProfileStateContent picks the content from the auth state.
 * Logged-out users get the sign-up/login card. Signed-in users get ProfileHeader, one plan card
 * chosen by subscription status, and logout and delete buttons. The cards share generic onPlanX
 * callbacks whose meaning is fixed only by ProfileScreen's wiring, so one lambda can sit behind
 * differently named parameters. SubscriptionCard listens to local sync broadcasts while it is
 * composed.
 */
package app.account

import android.content.IntentFilter
import android.text.format.DateUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.AccountState
import app.account.viewmodel.AccountViewModel
import app.analytics2.Analytics
import app.auth2.AuthState
import app.destinations.AccountLoginDestination
import app.destinations.AccountSignupDestination
import app.ui.NavigationBarSpacer as BottomInsetSpacer
import app.ui.insetsPadding
import app.ui.showHeader
import app.ui.titledScreen
import app.ui.card.BaseCard
import app.ui.card.CardItemData
import app.ui.card.CardListItem
import app.ui.card.itemList
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.graphics.Color
import app.buttons.IconTextButton as iconTextButton
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.theme.ColorPalette
import app.theme.cardBorder
import coil.compose.AsyncImage
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.AccountEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * Logged-out entry point, built from the shared options card rather than a separate layout.
 */
@Composable
fun SignUpOrLogin(
    onSignUp: () -> Unit,
    onLogin: () -> Unit,
) {
    // With both flags false the card's footer shows the sign-up and login items, and those two
    // items read only onPlanOne and onPlanTwo.
    SubscriptionOptionsCard(
        isMonthly = false,
        isYearly = false,
        onPlanOne = onSignUp,
        onPlanTwo = onLogin
    )
}

@Composable
fun ProfileRoute(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel resolves the view model from the nearest ViewModelStoreOwner, so it outlives
    // recompositions of this route.
    val viewModel: AccountViewModel = hiltViewModel()
    ProfileScreen(viewModel = viewModel, onEvent = onEvent)
}

/**
 * Connects the view model to the UI: state drives what is drawn, and eventFlow is drained for URL
 * and back-stack events while the screen is composed.
 */
@Composable
fun ProfileScreen(viewModel: AccountViewModel, onEvent: (UiEvent) -> Unit) {
    // Holds the UriHandler that UiEventCollector uses to open the URL of each OpenUrl event.
    val context = LocalUriHandler.current

    // Collects only while the lifecycle is at least STARTED, and each new value recomposes the
    // body below.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    // A constant key starts the collection once when the screen enters composition and cancels it
    // when it leaves, so recomposition does not restart it.
    LaunchedEffect(key1 = true) {
        viewModel.eventFlow.collect(UiEventCollector(context, onEvent))
    }

    titledScreen(
        title = stringResource(id = ResourceIds.accountTitle),
        onEvent = onEvent,
        content = {
            val contentPadding = insetsPadding(8.dp, 8.dp)
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding)
            ) {
                // Loading shows only the header placeholder, Success shows the full content, and
                // any other Resource subtype draws nothing but the bottom spacer.
                when (val response = viewState) {
                    is Resource.Loading -> {
                        showHeader(modifier = Modifier.fillMaxSize())
                    }

                    is Resource.Success -> {
                        // The success payload is the AccountState that ProfileStateContent
                        // branches on.
                        val resourceData = response.get()!!
                        // Wiring: onSubscribe and onPlanOne navigate to sign-up, and onManage
                        // navigates to login. onLogout, onDelete, onPlanTwo and onPlanThree go
                        // through viewModel.onEvent, with onPlanThree logging an analytics event
                        // first. onPlanFour calls refresh and onResubscribe calls synchronize.
                        ProfileStateContent(
                            viewState = resourceData,
                            onSubscribe = { onEvent(UiEvent.Navigate(AccountSignupDestination)) },
                            onManage = { onEvent(UiEvent.Navigate(AccountLoginDestination)) },
                            onLogout = {
                                viewModel.onEvent(AccountEvent.Logout)
                            },
                            onDelete = {
                                viewModel.onEvent(UiEvent.OpenUrl("https://my.tracker.example/profile"))
                            },
                            onPlanOne = { onEvent(UiEvent.Navigate(AccountSignupDestination)) },
                            onPlanTwo = {
                                viewModel.onEvent(UiEvent.OpenUrl("https://my.tracker.example/profile"))
                            },
                            onPlanThree = {
                                Analytics.logEvent("ts_profile_subscribe")
                                viewModel.onEvent(
                                    UiEvent.OpenUrl("https://my.tracker.example/subscription/edit")
                                )
                            },
                            onPlanFour = {
                                viewModel.refresh()
                            },
                            onResubscribe = { viewModel.synchronize() }
                        )
                    }

                    else -> {}
                }
                // Sits after the when, so it is added in every state, including Loading and the
                // empty branch.
                BottomInsetSpacer()
            }
        }
    )
}

/**
 * Chooses the account content from viewState.authState. Any auth state other than LoggedOut or
 * SignedIn renders nothing.
 */
@Composable
fun ProfileStateContent(
    viewState: AccountState,
    onSubscribe: () -> Unit = {},
    onManage: () -> Unit = {},
    onLogout: () -> Unit,
    onDelete: () -> Unit,
    onPlanOne: () -> Unit = {},
    onPlanTwo: () -> Unit = {},
    onPlanThree: () -> Unit = {},
    onPlanFour: () -> Unit = {},
    onResubscribe: () -> Unit = {},
) {
    // Smart-cast lets the SignedIn branch read profile.profile directly.
    when (val profile = viewState.authState) {
        is AuthState.LoggedOut -> {
            SignUpOrLogin(
                onSignUp = onSubscribe,
                onLogin = onManage
            )
        }

        is AuthState.SignedIn -> {
            // The header is drawn for every signed-in profile, before the plan card.
            ProfileHeader(profile = profile.profile)

            // The first matching check wins, so a profile that is basic is never tested for
            // active, trial or canceled status. A profile that matches none of the checks falls to
            // the renew card.
            when {
                profile.profile.isBasic() -> {
                    // The defaults isMonthly = true and isYearly = false select the upgrade item,
                    // which calls onPlanThree. Here that is bound to onPlanOne, so a tap navigates
                    // to sign-up.
                    SubscriptionOptionsCard(
                        onPlanThree = onPlanOne,
                    )
                }

                profile.profile.isActive() || profile.profile.hasActiveTrial() -> {
                    // Item mapping: Plan runs onPlanTwo, Manage runs onPlanThree, Refresh runs
                    // onPlanFour (refresh), and Synchronize runs onResubscribe (synchronize).
                    // isSyncing comes from the view state, not from the broadcast receiver.
                    SubscriptionCard(
                        profile = profile.profile,
                        isSyncing = viewState.profileRequestActive,
                        onSubscribe = onPlanTwo,
                        onManage = onPlanThree,
                        onCancel = onPlanFour,
                        onSync = onResubscribe
                    )
                }

                profile.profile.isCanceled() -> {
                    // Uses the same four callbacks in the same item order as SubscriptionCard,
                    // only under different parameter names.
                    CanceledPlanCard(
                        profile = profile.profile,
                        onResubscribe = onPlanTwo,
                        onContact = onPlanThree,
                        onHelp = onPlanFour,
                        onDismiss = onResubscribe
                    )
                }

                else -> SubscribeButton(onSubscribe = onPlanThree)
            }

            // Logout and delete are shown for every signed-in profile, whatever the plan state.
            LogoutButton(onClick = { onLogout() })
            DeleteButton(onClick = { onDelete() })
        }

        else -> {}
    }
}

/**
 * Feature comparison card whose footer depends on the two flags: true/true shows a renew item
 * bound to onPlanFour, true/false shows an upgrade item bound to onPlanThree, and false with any
 * isYearly shows sign-up (onPlanOne) and login (onPlanTwo).
 */
@Composable
fun SubscriptionOptionsCard(
    isMonthly: Boolean = true,
    isYearly: Boolean = false,
    onPlanOne: () -> Unit = {},
    onPlanTwo: () -> Unit = {},
    onPlanThree: () -> Unit = {},
    onPlanFour: () -> Unit = {},
) {
    val headerText = buildAnnotatedString {
        val description = stringResource(id = ResourceIds.subscriptionDescription)
        // The domain inside the description is shown highlighted
        val parts = description.split(Regex("tracker.example")).toTypedArray()
        // Exactly one match yields two parts. For example, "Go to X now" splits into "Go to " and
        // " now". Zero or several matches fall back to the unstyled description.
        if (parts.size == 2) {
            append(parts[0])
            withStyle(
                SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
            ) {
                // Puts the text removed by the split back between the two parts, in bold and the
                // primary color.
                append("tracker.example")
            }
            append(parts[1])
        } else {
            append(description)
        }
    }
    BaseCard(
        title = stringResource(id = ResourceIds.subscriptionTitle),
        content = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Header row with an empty onClick, so tapping it does nothing.
                CardListItem(
                    title = stringResource(id = ResourceIds.proFeatures),
                    icon = AppIcons.subscription,
                    enabled = true,
                    onClick = {}
                )
                Divider(thickness = 1.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    // The first three rows are included features with the positive icon; the
                    // remaining ten are excluded features with the negative icon.
                    SettingRow(text = stringResource(id = ResourceIds.includedFeatureFirst), isActive = true)
                    SettingRow(text = stringResource(id = ResourceIds.includedFeatureSecond), isActive = true)
                    SettingRow(text = stringResource(id = ResourceIds.includedFeatureThird), isActive = true)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureFirst), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureSecond), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureThird), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureFourth), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureFifth), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureSixth), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureSeventh), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureEighth), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureNinth), isActive = false)
                    SettingRow(text = stringResource(id = ResourceIds.excludedFeatureTenth), isActive = false)
                }
                Divider(thickness = 1.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    Text(text = headerText, fontSize = 14.sp)
                }
                Divider(thickness = 1.dp)
                // isYearly is read only when isMonthly is true.
                if (isMonthly) {
                    if (isYearly) {
                        CardListItem(
                            title = stringResource(id = ResourceIds.renewSubscription),
                            horizontalArrangement = Arrangement.Center,
                            enabled = true,
                            onClick = onPlanFour
                        )
                    } else {
                        CardListItem(
                            title = stringResource(id = ResourceIds.upgradeSubscription),
                            horizontalArrangement = Arrangement.Center,
                            enabled = true,
                            onClick = onPlanThree
                        )
                    }
                } else {
                    CardListItem(
                        title = stringResource(id = ResourceIds.signUp),
                        horizontalArrangement = Arrangement.Center,
                        enabled = true,
                        onClick = onPlanOne
                    )
                    Divider(thickness = 1.dp)
                    CardListItem(
                        title = stringResource(id = ResourceIds.login),
                        horizontalArrangement = Arrangement.Center,
                        enabled = true,
                        onClick = onPlanTwo
                    )
                }
            }
        }
    )
}

/**
 * The isActive flag picks both the icon and its tint. The text doubles as the icon's content
 * description.
 */
@Composable
fun SettingRow(text: String, isActive: Boolean = false) {
    val icon = if (isActive) AppIcons.included else AppIcons.excluded
    val tint = Color(if (isActive) ColorPalette.positive else ColorPalette.negative)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = text,
            modifier = Modifier.size(14.dp),
            tint = tint
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = text,
            fontSize = 14.sp
        )
    }
}

/**
 * Both flags true leave only the renew item, which runs onSubscribe. From ProfileStateContent this
 * is onPlanThree: an analytics log, then an OpenUrl event.
 */
@Composable
fun SubscribeButton(onSubscribe: () -> Unit) {
    SubscriptionOptionsCard(
        isMonthly = true,
        isYearly = true,
        onPlanFour = onSubscribe
    )
}

/**
 * Takes a nullable profile. When it is null, the avatar and email are covered by a fading
 * placeholder instead of being omitted.
 */
@Composable
fun ProfileHeader(profile: Profile?) {
    BaseCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null or failing imageUrl falls back to the avatar icon, which is also shown while
            // the image loads.
            AsyncImage(
                model = profile?.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(80.dp)
                    .clip(CircleShape)
                    .border(1.dp, MaterialTheme.colorScheme.cardBorder, CircleShape)
                    .placeholder(
                        visible = profile == null,
                        highlight = PlaceholderHighlight.fade()
                    ),
                placeholder = painterResource(id = AppIcons.avatar),
                error = painterResource(id = AppIcons.avatar)
            )
            // The fixed sample text appears only when profile is null, to give the placeholder a
            // text-sized box under the fade.
            Text(
                text = profile?.email ?: "jane.doe@mail.example",
                modifier = Modifier
                    .padding(top = 8.dp)
                    .placeholder(
                        visible = profile == null,
                        highlight = PlaceholderHighlight.fade()
                    ),
                fontWeight = FontWeight.Bold
            )
            // The name line is omitted when the name is null or empty.
            if (!profile?.name.isNullOrEmpty()) {
                Text(text = profile?.name ?: "")
            }
        }
    }
}

/**
 * Plan card for active or trial profiles. The Refresh item tracks sync broadcasts through local
 * state, while the Synchronize item tracks the isSyncing flag passed in.
 */
@Composable
fun SubscriptionCard(
    profile: Profile,
    isSyncing: Boolean = false,
    onSubscribe: () -> Unit = {},
    onManage: () -> Unit = {},
    onCancel: () -> Unit = {},
    onSync: () -> Unit = {},
) {
    val context = LocalContext.current

    // remember keeps the flag across recompositions. It starts false, so Refresh stays enabled
    // until a start broadcast arrives.
    val syncRequestActive = remember {
        mutableStateOf(false)
    }

    // Tracks sync broadcasts so the refresh item shows progress while a sync runs
    DisposableEffect(context) {
        val filter = IntentFilter()
        filter.addAction("action_sync_started")
        filter.addAction("action_sync_success")
        filter.addAction("action_sync_error")
        // The receiver writes straight into syncRequestActive, which recomposes this card on every
        // start, success or error broadcast.
        val receiver = SyncStatusReceiver(syncRequestActive)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
        // The returned registration unregisters the receiver when the card leaves composition or
        // when the context key changes, before a new one is registered.
        SyncReceiverRegistration(context, receiver)
    }

    // Trial builds "<trial plan> - <trial label> (<expires> <relative date>)". Otherwise it builds
    // "<product name> (<active>)", with the status in bold positive color.
    val itemText = buildAnnotatedString {
        if (profile.isTrial()) {
            append(stringResource(id = ResourceIds.trialPlanName))
            append(" - ")
            withStyle(
                SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(stringResource(id = ResourceIds.trialLabel))
            }
        } else {
            append(
                stringResource(id = profile.getProductResId())
            )
        }
        append(" (")
        if (profile.isTrial()) {
            append(stringResource(ResourceIds.expiresLabel))
            append(" ")
            // Day resolution yields phrases such as "in 3 days" for an expiry three days ahead, or
            // a past phrase once it has passed.
            append(
                DateUtils.getRelativeTimeSpanString(
                    profile.expires,
                    System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS
                ).toString()
            )
        } else {
            withStyle(
                SpanStyle(
                    color = Color(ColorPalette.positive),
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(stringResource(ResourceIds.statusActive))
            }
        }
        append(")")
    }

    // Each loading item sets isEnabled to the inverse of isLoading. Refresh follows the broadcast
    // state, and Synchronize follows isSyncing.
    itemList(
        headerText = stringResource(id = ResourceIds.subscriptionTitle),
        items = listOf(
            CardItemData(
                title = "Plan",
                subtitle = itemText,
                icon = AppIcons.subscription,
                isEnabled = true,
                onClick = onSubscribe
            ),
            CardItemData(
                title = stringResource(id = ResourceIds.manageSubscription),
                icon = AppIcons.subscription,
                isEnabled = true,
                onClick = onManage
            ),
            CardItemData(
                title = stringResource(id = ResourceIds.refreshSubscription),
                icon = AppIcons.refresh,
                isLoading = syncRequestActive.value,
                isEnabled = !syncRequestActive.value,
                onClick = onCancel
            ),
            CardItemData(
                title = stringResource(id = ResourceIds.synchronizeAccount),
                icon = AppIcons.avatar,
                isLoading = isSyncing,
                isEnabled = !isSyncing,
                onClick = onSync
            )
        )
    )
}

/**
 * Canceled-plan card with the same four item slots as SubscriptionCard. Every item is always
 * enabled and none shows loading, so no receiver is needed.
 */
@Composable
fun CanceledPlanCard(
    profile: Profile,
    onResubscribe: () -> Unit = {},
    onContact: () -> Unit = {},
    onHelp: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Builds "<product name> (<canceled>)", with the status in bold negative color.
    val itemText = buildAnnotatedString {
        append(stringResource(id = profile.getProductResId()))
        append(" (")
        withStyle(
            SpanStyle(
                color = Color(ColorPalette.negative),
                fontWeight = FontWeight.Bold
            )
        ) {
            append(stringResource(ResourceIds.statusCanceled))
        }
        append(")")
    }
    itemList(
        headerText = stringResource(id = ResourceIds.subscriptionTitle),
        items = listOf(
            CardItemData(
                title = "Plan",
                subtitle = itemText,
                icon = AppIcons.subscription,
                isEnabled = true,
                onClick = onResubscribe
            ),
            CardItemData(
                title = stringResource(id = ResourceIds.renewSubscription),
                icon = AppIcons.subscription,
                isEnabled = true,
                onClick = onContact
            ),
            CardItemData(
                title = stringResource(id = ResourceIds.refreshSubscription),
                icon = AppIcons.refresh,
                isEnabled = true,
                onClick = onHelp
            ),
            CardItemData(
                title = stringResource(id = ResourceIds.synchronizeAccount),
                icon = AppIcons.avatar,
                isEnabled = true,
                onClick = onDismiss
            )
        )
    )
}

/**
 * Centered full-width logout button in the negative color.
 */
@Composable
fun LogoutButton(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        iconTextButton(
            onClick = onClick,
            text = stringResource(id = ResourceIds.logout),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color(ColorPalette.negative))
        )
    }
}

/**
 * Same layout and color as LogoutButton, plus an icon. Its click runs onDelete.
 */
@Composable
fun DeleteButton(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        iconTextButton(
            icon = AppIcons.subscription,
            onClick = onClick,
            text = stringResource(id = ResourceIds.deleteAccount),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color(ColorPalette.negative))
        )
    }
}
