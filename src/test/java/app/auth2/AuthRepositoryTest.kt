package app.auth2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.component.AppGraph
import com.google.firebase.auth.FirebaseAuthException
import com.quadedor.apps.timesheet.base.Resource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {

    // The repository as the app's graph builds it. After the sign-in itself the device registration asks the
    // sync backend for the profile; nothing answers on this machine, so only the sign-in state is checked there.
    @Test
    fun signUpThenSignInChecksThePassword() = runBlocking {
        val auth = AppGraph(ApplicationProvider.getApplicationContext<Context>()).authRepository
        auth.signUpWithEmail("ann@example.org", "first-secret")
        val uid = auth.getCurrentUserId()
        assertTrue(auth.isSignedIn())
        auth.signOut()
        assertFalse(auth.isSignedIn())

        val wrong = auth.signInWithEmail("ann@example.org", "second-secret")
        assertTrue(wrong is Resource.Failure && wrong.throwable is FirebaseAuthException)
        assertFalse(auth.isSignedIn())

        auth.signInWithEmail("ann@example.org", "first-secret")
        assertEquals(uid, auth.getCurrentUserId())
        val again = auth.signUpWithEmail("ann@example.org", "other")
        assertTrue(again is Resource.Failure)
    }
}
