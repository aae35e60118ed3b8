/*
 * Drives BackupSettingsViewModel with a real preferences repository and checks the stored Dropbox
 * credentials after each step. Credentials that arrive before connectDropbox is called are not
 * stored. Credentials that arrive after it are stored in a form that DbxCredential.Reader can
 * parse, and clearDropboxCredentials empties the stored value again.
 */
package backup

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.usecase2.UserPreferencesUseCase2
import com.dropbox.core.oauth.DbxCredential
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupSettingsViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = UserPreferencesRepository(
        context, FirebaseAuth.getInstance(), AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.IO)
    )
    private val viewModel = BackupSettingsViewModel(UserPreferencesUseCase2(preferences), preferences)

    /**
     * The cast fails if the stored value is not a String.
     */
    private fun storedCredentials() = preferences.readValueBlocking(PreferenceValue.DROPBOX_CREDENTIALS) as String

    @Test
    fun dropboxCredentialsAreKeptOnlyForAConnectThatWasStartedAndClearedOnDisconnect() {
        viewModel.onDropboxCredentials(DbxCredential("unasked", 0L, "refresh", "key"))
        assertEquals("", storedCredentials())

        viewModel.connectDropbox()
        // Idling the main looper runs whatever connectDropbox queued there before the credentials
        // arrive.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onDropboxCredentials(DbxCredential("token-1", 0L, "refresh", "key"))
        // The value is stored serialized, so it is parsed back and only its access token is
        // compared.
        assertEquals("token-1", DbxCredential.Reader.readFully(storedCredentials()).accessToken)

        viewModel.clearDropboxCredentials()
        assertEquals("", storedCredentials())
    }
}
