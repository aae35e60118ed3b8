// Stand-in for the Google and Facebook sign-in buttons. Their sign-in SDKs (Google Identity, Facebook Login) are not
// served, so a tap hands back no credential: it reports the sign-in as unavailable through onError.
package app.buttons

import androidx.compose.runtime.Composable
import com.google.firebase.auth.AuthCredential
import com.quadedor.apps.timesheet.R

@Composable
fun GoogleLoginButton(text: String, onSuccess: (AuthCredential) -> Unit, onError: (Throwable) -> Unit) =
    IconTextButton(text = text, onClick = { onError(IllegalStateException("Google sign-in is not available")) })

@Composable
fun FacebookLoginButton(text: String, onLoggedIn: (AuthCredential) -> Unit, onError: (Throwable) -> Unit) =
    IconTextButton(icon = R.drawable.ic_facebook, text = text, onClick = { onError(IllegalStateException("Facebook sign-in is not available")) })
