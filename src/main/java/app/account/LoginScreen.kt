/*
 * Drives a login screen from a LoginViewModel. LoginRoute gets the view model from Hilt and passes
 * it to LoginScreen. LoginScreen collects the login state, listens to the view model's event flow
 * and builds callbacks that either send AccountEvents back to the view model or emit UiEvents to
 * the caller. LoginContent lays out the header image, the email and password card and the social
 * sign-in buttons, using only the Resource, form and callbacks it is given. Results come back
 * through the event flow: a failure shows a snackbar, success pops the back stack, and an
 * association request opens a submit dialog.
 */
package app.account

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.firebase.auth.AuthCredential
import com.quadedor.apps.timesheet.base.AccountEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import form.TextFieldState
import com.quadedor.apps.timesheet.R
import app.account.viewmodel.LoginViewModel
import app.auth.LoginForm
import app.attachment.PasswordField
import app.attachment.formTextField
import app.buttons.OutlinedIconButton as outlinedIconButton
import app.buttons.TextIconButton
import app.destinations.AccountResetDestination
import app.destinations.AccountSignupDestination
import app.ui.LoadingIndicator as DialogPreview
import app.dialogs.SubmitDialog
import app.placeholder.text.ColoredText
import app.placeholder.text.clickableButton
import app.ui.editModeScreen as EditModeScreenContent
import app.ui.NavigationBarSpacer
import app.ui.collectAsStateWithLifecycle as collectAsUiState
import app.ui.card.BaseCard
import app.ui.card.namedButton
import logging.Logger

@Composable
fun LoginScreen(viewModel: LoginViewModel, onEvent: (UiEvent) -> Unit) {
    // The state is read once per recomposition below, so each new loginState value recomposes
    // LoginContent with the latest Resource.
    val authState = viewModel.loginState.collectAsUiState()

    // The event collector sets this state and SubmitDialog reads it, so both must share this one
    // instance.
    val associationDialogState = app.dialogs.rememberSubmitDialogState()

    // remember keeps the first formState instance across recompositions, so the form field objects
    // stay the same while the screen is composed.
    val formState = remember { viewModel.formState }

    // The cast throws ClassCastException if this is composed under a context that is not an
    // Activity; the activity is needed by associate and associateAlternate.
    val activity = LocalContext.current as Activity


    // The key never changes, so collection starts once when LoginScreen enters composition and is
    // cancelled when it leaves; events emitted outside that window are not handled here.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect {
            // Branches are checked in order: a login failure becomes a snackbar with its message,
            // association opens the dialog, success leaves the screen, and any other event is
            // forwarded unchanged to the caller.
            if (it is AccountEvent.LoginFailed) {
                onEvent(
                    UiEvent.ShowSnackbar(
                        UiMessage(it.t)
                    )
                )
            } else if (it is AccountEvent.ShowAssociationDialog) {
                Logger.log("Association: Event Show")
                // Setting the shared state to true makes the SubmitDialog below show.
                associationDialogState.value = true
            } else if (it is AccountEvent.Success) {
                onEvent(UiEvent.PopBackStack)
            } else {
                onEvent(it)
            }
        }
    }

    val resource = authState.value

    // popUpTo "account" with inclusive true removes that route and everything above it, so
    // pressing back from signup does not return to this login screen.
    val onSignUp = {
        onEvent(
            UiEvent.Navigate(
                route = AccountSignupDestination,
                popUpTo = "account",
                inclusive = true
            )
        )
    }

    // Both the sign-in button and the password field's Done key call this; no field values are
    // passed, so the view model must read them from its own formState.
    val onLogin = {
        viewModel.onEvent(AccountEvent.Login)
    }

    val onPasswordReset: () -> Unit = {
        onEvent(
            UiEvent.Navigate(route = AccountResetDestination)
        )
    }

    // Used by the Google and Facebook buttons, which hand back an AuthCredential that the view
    // model then signs in with.
    val onLoginWithCredential = { it: AuthCredential ->
        viewModel.onEvent(AccountEvent.LoginWithCredential(it))
    }

    // Apple and Twitter do not produce a credential here; they go through associate and
    // associateAlternate with the current Activity instead.
    val onLoginWithApple = {
        viewModel.associate(activity)
    }

    val onLoginWithTwitter = {
        viewModel.associateAlternate(activity)
    }

    // Both the confirm and dismiss lambdas pop the back stack, so closing the dialog either way
    // leaves the login screen; onEvent is passed through as well.
    SubmitDialog(associationDialogState,
        {
            onEvent(
                UiEvent.PopBackStack
            )
        },
        {
            onEvent(
                UiEvent.PopBackStack
            )
        }, onEvent
    )

    LoginContent(
        resource,
        formState,
        onSignUp,
        onLogin,
        onLoginWithCredential,
        onLoginWithApple,
        onLoginWithTwitter,
        onPasswordReset,
        onEvent
    )
}

/**
 * Holds only UI-local state; login work happens through the callbacks built by LoginScreen.
 */
@Composable
fun LoginContent(
    authState: Resource<*>,
    formState: LoginForm,
    onSignUp: () -> Unit,
    onLogin: () -> Unit,
    onLoginWithCredential: (AuthCredential) -> Unit,
    onLoginWithApple: () -> Unit,
    onLoginWithTwitter: () -> Unit,
    onPasswordReset: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // rememberSaveable survives configuration changes, so once the extra social buttons are
    // expanded they stay expanded after rotation.
    var showMoreSocialButtons by rememberSaveable {
        mutableStateOf(false)
    }

    // saved but never read
    val associationDialogState = rememberSaveable {
        mutableStateOf(false)
    }

    val title = stringResource(id = R.string.login)

    // Shared by the email field's modifier and the LaunchedEffect inside the Column, which uses it
    // to give the email field focus on entry.
    val focusRequester = remember { FocusRequester() }

    EditModeScreenContent(
        title = title,
        onBack = {
            onEvent(UiEvent.PopBackStack)
        }
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The header is drawn first in the Box, so the Column that follows is laid over it;
            // FillBounds stretches the image to the full width and 200dp height without keeping
            // its aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.login_header),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .padding(vertical = 8.dp),
                contentScale = ContentScale.FillBounds
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center
            ) {
                // While the state is Loading the indicator is added above the card; the form stays
                // composed and usable underneath.
                if (authState is Resource.Loading) {
                    DialogPreview()
                }

                // Runs once, after the first composition of this Column, when the email field's
                // focusRequester modifier is already attached, so focus lands on the email field.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }

                BaseCard(
                    modifier = Modifier.padding(vertical = 8.dp),
                    title = stringResource(id = R.string.login),
                    actions = {
                        namedButton(stringResource(id = R.string.sign_up), true, {
                            onSignUp()
                        })
                    },
                    content = {
                        Column {
                            // first throws NoSuchElementException if no field is named "email",
                            // and the cast throws if it is not a TextFieldState; the form must
                            // contain both "email" and "password" as TextFieldState.
                            val emailFieldState = formState.fields.first {
                                it.name == "email"
                            } as TextFieldState

                            val passwordFieldState = formState.fields.first {
                                it.name == "password"
                            } as TextFieldState

                            // ImeAction.Next moves focus on from email, while the password field
                            // below uses Done to submit.
                            formTextField(
                                Modifier.focusRequester(focusRequester),
                                emailFieldState,
                                hint = stringResource(id = R.string.email),
                                iconRes = R.drawable.ic_email,
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Email,
                                    imeAction = ImeAction.Next
                                ),
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
                                spacing = 0.dp
                            )

                            // onAny fires onLogin for any IME action, so pressing Done signs in
                            // exactly like the sign-in button.
                            PasswordField(
                                state = passwordFieldState,
                                containerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Password,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(onAny = { onLogin() }),
                                elevation = 0.dp
                            )
                        }


                        Column(
                            modifier = Modifier.padding(
                                horizontal = 16.dp, vertical = 8.dp
                            ),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Arrangement.End pushes the forgot-password link to the right edge of
                            // the card.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End
                            ) {
                                clickableButton(
                                    text = stringResource(id = R.string.forgot_password),
                                    onClick = { onPasswordReset() })
                            }

                            outlinedIconButton(
                                text = stringResource(id = R.string.sign_in),
                                onClick = onLogin
                            )
                        }

                        ColoredText(
                            text = stringResource(id = R.string.social_login_divider),
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                        )

                        Column(
                            modifier = Modifier.padding(
                                horizontal = 16.dp, vertical = 8.dp
                            ),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // google
                            app.buttons.GoogleLoginButton(stringResource(id = R.string.sign_in_google),
                                { onLoginWithCredential(it) },
                                { onEvent(UiEvent.ShowSnackbar(UiMessage(it))) })

                            // apple
                            outlinedIconButton(
                                text = stringResource(id = R.string.sign_in_apple), onClick = {
                                    onLoginWithApple()
                                })


                            // Only this link sets the flag, so after one tap the link is replaced
                            // by the Facebook and Twitter buttons and nothing here collapses them
                            // again.
                            if (!showMoreSocialButtons) {
                                // more options
                                clickableButton(
                                    text = "Facebook, Twitter",
                                    onClick = {
                                        showMoreSocialButtons = !showMoreSocialButtons
                                    })

                            } else {
                                // facebook
                                app.buttons.FacebookLoginButton(stringResource(id = R.string.sign_in_facebook),
                                    onLoggedIn = {
                                        onLoginWithCredential(it)
                                    },
                                    onError = {
                                        onEvent(
                                            UiEvent.ShowSnackbar(
                                                UiMessage(it)
                                            )
                                        )
                                    })


                                // twitter
                                TextIconButton(
                                    text = stringResource(id = R.string.sign_in_twitter)
                                ) {
                                    // Unlike Facebook, Twitter sign-in passes no credential; it
                                    // goes through the view model's associateAlternate with the
                                    // Activity.
                                    onLoginWithTwitter()
                                }

                            }
                        }
                    }
                )

                NavigationBarSpacer()
            }
        }
    }

}

/**
 * hiltViewModel returns the view model scoped to the current ViewModelStoreOwner, so the same
 * instance and its formState survive recomposition and configuration changes.
 */
@Composable
fun LoginRoute(onEvent: (UiEvent) -> Unit) {
    val viewModel = hiltViewModel<LoginViewModel>()

    LoginScreen(viewModel, onEvent)
}
