/*
 * A Compose password-reset screen: ResetPasswordRoute gets a PasswordResetViewModel from Hilt and
 * passes it to ResetPasswordScreen. That screen collects the view model's reset state and passes
 * it, the email form and a reset callback down to ResetPasswordContent. The content draws a header
 * image behind a scrollable, centered card. The card's body switches on the Resource state: a
 * progress indicator while loading, a confirmation with an open-mail button on success, and the
 * email form otherwise. Pressing reset sends AccountEvent.ResetPassword to the view model, and its
 * next state recomposes the card; closing the screen emits UiEvent.PopBackStack to the caller.
 */
package app.account

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.account.viewmodel.PasswordResetViewModel
import app.attachment.formTextField as TextFieldUiComponent
import app.auth.EmailForm as EmailFormState
import app.buttons.DisabledIconButton as disabledIconButton
import app.buttons.OutlinedIconButton as outlinedIconButton
import app.di.component.AppIcons
import app.di.component.ResourceIds
import form.TextFieldState
import app.theme.successColorValue as successColor
import app.ui.LoadingIndicator as ShowProgress
import app.ui.NavigationBarSpacer as SystemBarPaddingAnimated
import app.ui.card.BaseCard
import app.ui.collectAsLifecycleState
import app.ui.editModeScreen
import app.util.openEmailChooser as openMailApp
import com.quadedor.apps.timesheet.base.AccountEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun ResetPasswordScreen(
    viewModel: PasswordResetViewModel, onEvent: (UiEvent) -> Unit
) {
    // Read through a by delegate, so each new value of resetState recomposes this screen and the
    // when in ResetPasswordContent picks the matching branch again.
    val resetStateResource by viewModel.resetState.collectAsLifecycleState()
    // remember keeps the emailForm instance read on first composition, so later recompositions
    // keep handing the same form object to the text field.
    ResetPasswordContent(
        authState = resetStateResource,
        formState = remember { viewModel.emailForm },
        onReset = {
                  dispatchResetPassword(viewModel)
        },
        onEvent = onEvent
    )
}

/**
 * The event carries no payload, so the entered email reaches the view model only through the
 * shared emailForm whose field the text field edits.
 */
private fun dispatchResetPassword(viewModel: PasswordResetViewModel) {
    viewModel.onEvent(AccountEvent.ResetPassword)
}

@Composable
fun ResetPasswordRoute(
    onEvent: (UiEvent) -> Unit
) {
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, so reset state and
    // form input outlive recomposition and configuration changes.
    val viewModel = hiltViewModel<PasswordResetViewModel>()
    ResetPasswordScreen(viewModel, onEvent)
}

@Composable
fun ResetPasswordContent(
    authState: Resource<*>,
    formState: EmailFormState,
    onReset: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val title = stringResource(ResourceIds.s_reset_password)
    editModeScreen(title = title, onClose = {
        onEvent(UiEvent.PopBackStack)
    }) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Drawn first inside the Box, so the scrolling Column is layered over this 200dp
            // cropped header rather than placed below it.
            Image(
                painter = painterResource(AppIcons.reset_password_header),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .padding(vertical = 8.dp),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center
            ) {
                BaseCard(
                    modifier = Modifier.padding(vertical = 8.dp),
                    title = stringResource(ResourceIds.reset_password_card_title)
                ) {
                    // Loading is matched by equality and Success by type check, and every other
                    // Resource value falls to the form. For example, after Loading ends in
                    // anything but Success, the form reappears for another attempt.
                    when (authState) {
                        Resource.Loading -> {
                            ShowProgress(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(200.dp)
                            )
                        }

                        is Resource.Success -> SuccessContent()

                        else -> EmailForm(
                            formState = formState,
                            onReset = onReset
                        )
                    }
                }
                SystemBarPaddingAnimated()
            }
        }
    }
}

@Composable
fun SuccessContent() {
    // Captured during composition because openMailApp is a Context extension called later from the
    // click lambda, where LocalContext cannot be read.
    val context: Context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(AppIcons.ic_check_circle_48),
            contentDescription = "Success",
            tint = successColor,
            modifier = Modifier.size(48.dp),
        )
        Text(
            text = stringResource(ResourceIds.i_login_reset_sent),
            color = successColor,
        )
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        disabledIconButton(
            text = stringResource(ResourceIds.a_open_mail_app),
            onClick = {
                context.openMailApp()
            },
        )
    }
}

@Composable
fun EmailForm(formState: EmailFormState, onReset: () -> Unit) {
    val emailFocusRequester = remember { FocusRequester() }
    // Focus the email field when the form is first shown
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs each time EmailForm enters composition, so focus is requested
        // again when the card switches from Loading back to the form.
        emailFocusRequester.requestFocus()
    }
    Column {
        // first throws NoSuchElementException if no field has the key "email", and the cast throws
        // ClassCastException if that field is not a TextFieldState.
        TextFieldUiComponent(
            modifier = Modifier.focusRequester(emailFocusRequester),
            state = formState.fields.first { it.key == "email" } as TextFieldState,
            label = stringResource(ResourceIds.email_label),
            iconRes = AppIcons.email_field_icon,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
                keyboardType = KeyboardType.Email
            ),
        )
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Same string resource as the screen title; the button only forwards to onReset, which
        // dispatches the reset event.
        outlinedIconButton(
            text = stringResource(ResourceIds.s_reset_password),
            onClick = { onReset() }
        )
    }
}
