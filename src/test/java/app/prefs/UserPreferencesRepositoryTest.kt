/*
 * Builds a UserPreferencesRepository on the Robolectric context and checks the defaults a new
 * store holds, and that values stay with the user they were written for. Switching users replaces
 * the DataStore the repository exposes, so each read and write goes through whichever store is
 * current; switchTo waits for that replacement before the test goes on.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun repository() = UserPreferencesRepository(
        context, FirebaseAuth.getInstance(), AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.IO)
    )

    // switchUser opens the other user's store in the background; waits until it is the current one and
    // has recorded the login, so that the next switch does not cancel that write half-way.
    private suspend fun UserPreferencesRepository.switchTo(userId: String) {
        // The store is captured before the switch so that the identity check !== can tell the new
        // store apart even when its contents are equal.
        val old: DataStore<Preferences> = preferences
        // Taking the time before the switch means only a login stamp written by this switch, at or
        // after before, ends the wait.
        val before = System.currentTimeMillis()
        switchUser(userId)
        // A missing LAST_LOGIN reads as 0, which is below any real before, so the wait goes on
        // until the stamp is written.
        asStateFlow().first { it !== old }.data.first { (it[PreferenceValue.LAST_LOGIN.key] as? Long ?: 0L) >= before }
    }

    @Test
    fun aNewUserStartsWithTheDefaultSettings() = runBlocking {
        val prefs = repository().preferences.data.first()
        assertEquals(true, prefs[booleanPreferencesKey("pref_initialized")])
        assertEquals("60", prefs[PreferenceValue.TIMER_DEFAULT_DURATION.key])
        assertEquals("mi", prefs[PreferenceValue.GENERAL_DISTANCE.key])
    }

    @Test
    fun aValueWrittenForOneUserIsNotSeenByAnother() = runBlocking {
        val repository = repository()
        repository.switchTo("b")
        repository.switchTo("a")
        repository.setPreference(stringPreferencesKey("pref_general_distance"), "km")

        repository.switchTo("b")
        // b never had the distance written and reads the default mi, while a still reads km after
        // switching back.
        assertEquals("mi", repository.readValue(PreferenceValue.GENERAL_DISTANCE))
        repository.switchTo("a")
        assertEquals("km", repository.readValue(PreferenceValue.GENERAL_DISTANCE))
    }
}
