/*
 * Builds the sign-up screen in Compose. SignUpRoute gets the view model from Hilt and hands it to
 * SignUpScreen. SignUpScreen reads the view model's resource state and form, and turns one-shot
 * events from eventFlow into navigation, snackbars or a dialog. It then passes plain callbacks to
 * SignUpContent, which only draws the form and buttons and forwards user actions, so SignUpContent
 * holds no view-model state.
 */
package app.account

import app.auth.SignUpForm
import app.account.viewmodel.SignUpViewModel
import app.ui.editModeScreen as ScreenScaffold
import app.ui.NavigationBarSpacer as VerticalSpacer
import app.ui.collectAsStateWithLifecycle as collectAsState
import app.buttons.OutlinedIconButton as AppleButton
import app.buttons.GoogleLoginButton
import app.buttons.TextIconButton
import app.ui.card.BaseCard
import app.ui.card.namedButton as LabelLink
import app.ui.LoadingIndicator as NoOpLoading
import app.dialogs.SubmitDialog
import app.dialogs.rememberSubmitDialogState as rememberDialogState
import app.attachment.PasswordField
import app.attachment.formTextField
import form.TextFieldState
import com.quadedor.apps.timesheet.R
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.remember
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
import app.placeholder.text.ColoredText as TextBlock
import app.destinations.AccountLoginDestination

/**
 * Links the view model to the stateless content. Form actions go to viewModel.onEvent. Navigation
 * and messages go out through onEvent.
 */
@Composable
fun SignUpScreen(
    viewModel: SignUpViewModel,
    onEvent: (UiEvent) -> Unit
) {

    // The state is collected through the lifecycle-aware collector, and every new value recomposes
    // the screen. That lets the loading indicator below follow the view model.
    val resourceState by viewModel.resourceState.collectAsState()
    // Remembering the form keeps the same SignUpForm instance, and so the same field states,
    // across recompositions.
    val signUpForm = remember { viewModel.signUpInputs }

    // This flag is set to true only by AccountEvent.ShowAssociationDialog in the collector below.
    val showDialog = rememberDialogState()

    // The screen must be hosted directly in an Activity context, or this cast throws. The Activity
    // is needed for signUpWithDefaultProvider.
    val activity = LocalContext.current as Activity

    // The key is a constant, so collection starts once when the screen enters composition and is
    // cancelled when it leaves. Events emitted while the screen is not composed are not handled
    // here.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is AccountEvent.SignUpFailed -> {
                    // The failure's t value is wrapped in a UiMessage and shown as a snackbar. Any
                    // event the when does not match is passed to onEvent unchanged, so eventFlow's
                    // element type must be usable as a UiEvent.
                    onEvent(UiEvent.ShowSnackbar(UiMessage(event.t)))
                }

                is AccountEvent.ShowAssociationDialog -> showDialog.value = true

                is AccountEvent.Success -> onEvent(UiEvent.PopBackStack)

                else -> onEvent(event)
            }
        }
    }


    // Dismissing and succeeding both pop the back stack, so the screen closes either way once the
    // dialog has been shown.
    SubmitDialog(
        state = showDialog,
        onDismiss = { onEvent(UiEvent.PopBackStack) },
        onSuccess = { onEvent(UiEvent.PopBackStack) },
        onEvent = onEvent
    )

    // The login link navigates with the "account" argument and true. Email sign-up and credential
    // sign-up become AccountEvents for the view model.
    SignUpContent(
        authState = resourceState,
        formState = signUpForm,
        onLogin = { onEvent(UiEvent.Navigate(AccountLoginDestination, "account", true)) },
        onSignUp = { viewModel.onEvent(AccountEvent.SignUp) },
        onSignUpWithCredential = { viewModel.onEvent(AccountEvent.SignUpWithCredential(it)) },
        onSignUpWithApple = { viewModel.signUpWithDefaultProvider(activity) },
        onEvent = onEvent
    )
}

/**
 * This is the navigation entry point. It takes only the outgoing event callback.
 */
@Composable
fun SignUpRoute(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel returns the instance scoped to the current ViewModelStoreOwner, so the form
    // keeps its state across configuration changes.
    val viewModel: SignUpViewModel = hiltViewModel()
    SignUpScreen(viewModel, onEvent)
}

/**
 * Takes all data and callbacks as parameters, so it can be rendered with any state and needs no
 * view model.
 */
@Composable
fun SignUpContent(
    authState: Resource<*>,
    formState: SignUpForm,
    onLogin: () -> Unit,
    onSignUp: () -> Unit,
    onSignUpWithCredential: (AuthCredential) -> Unit,
    onSignUpWithApple: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    ScreenScaffold(
        title = stringResource(R.string.sign_up),
        onBack = { onEvent(UiEvent.PopBackStack) },
    ) {
        // The Box stacks the header image and the full-size column, so the scrolling form is drawn
        // over the image.
        Box(modifier = Modifier.fillMaxSize()) {
            Image(
                painter = painterResource(R.drawable.sign_up_header),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .padding(vertical = 8.dp),
                contentScale = ContentScale.Fit,
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
            ) {
                // The indicator appears only when the state equals Resource.Loading. The form
                // stays composed beneath it.
                if (authState == Resource.Loading) NoOpLoading()
                // This FocusRequester is attached to the email field through its modifier.
                val focusManager = remember { FocusRequester() }

                // Focus the email field when the screen is first shown
                LaunchedEffect(Unit) {
                    // The request runs in an effect rather than during composition, because it
                    // needs the requester to be attached first.
                    focusManager.requestFocus()
                }

                BaseCard(
                    modifier = Modifier.padding(vertical = 8.dp),
                    title = stringResource(R.string.sign_up),
                    actions = {
                        LabelLink(text = stringResource(R.string.login), true, onClick = { onLogin() })
                    },
                    content = {
                        Column {
                            // SignUpForm must contain a field keyed "email" that is a
                            // TextFieldState. Otherwise first throws NoSuchElementException or the
                            // cast throws.
                            formState.fields().first { it.key == "email" }.let {
                                formTextField(
                                    modifier = Modifier.focusRequester(focusManager),
                                    state = it as TextFieldState,
                                    label = stringResource(R.string.email),
                                    iconRes = R.drawable.ic_email,
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Email,
                                        imeAction = ImeAction.Next
                                    ),
                                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                                    spacing = 0.dp,
                                )
                            }
                            // The same rule holds for the "password" key. Any IME action from the
                            // keyboard calls onSignUp, the same path as the sign-up button.
                            formState.fields().first { it.key == "password" }.let {
                                PasswordField(
                                    state = it as TextFieldState,
                                    containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Password,
                                        imeAction = ImeAction.Done
                                    ),
                                    keyboardActions = KeyboardActions(onAny = { onSignUp() }),
                                    elevation = 0.dp,
                                )
                            }
                        }
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Calls onSignUp, the same callback the password field's keyboard
                            // action uses.
                            TextIconButton(text = stringResource(R.string.sign_up), onClick = { onSignUp() })
                        }
                        TextBlock(
                            text = stringResource(R.string.or_label),
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
                        )
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // On success, the credential from the Google button goes through
                            // onSignUpWithCredential to the view model. On error, the message is
                            // shown as a snackbar.
                            GoogleLoginButton(
                                text = stringResource(R.string.sign_up_with_google),
                                onSuccess = { onSignUpWithCredential(it) },
                                onError = { onEvent(UiEvent.ShowSnackbar(UiMessage(it))) }
                            )

                            // Calls onSignUpWithApple, which SignUpScreen connects to
                            // signUpWithDefaultProvider with the current Activity.
                            AppleButton(
                                text = stringResource(R.string.sign_up_with_apple),
                                onClick = { onSignUpWithApple() }
                            )
                        }
                    }
                )
                // Adds the spacer as the last item in the scrolling column, after the card.
                VerticalSpacer()
            }
        }
    }
}
