package app.settings

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.usecase.SetPreferenceAction
import app.usecase2.UserPreferencesUseCase2
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    private val dispatchers = AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.IO)

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    // The settings controls hand over the key's name and the chosen value; the screen shows what is stored.
    @Test
    fun aSettingChangedOnTheScreenIsStoredForTheCurrentUserAndShown() = runBlocking {
        val repository = UserPreferencesRepository(ApplicationProvider.getApplicationContext(), FirebaseAuth.getInstance(), dispatchers)
        val viewModel = SettingsViewModel(UserPreferencesUseCase2(repository), SetPreferenceAction(repository, dispatchers), SavedStateHandle())

        viewModel.update(PreferenceValue.GENERAL_DISTANCE.key.name, "km")
        viewModel.update(PreferenceValue.TIMER_BREAK_AUTO_TIME.key.name, 45)
        viewModel.update(PreferenceValue.TIMER_BREAK_AUTO.key.name, true)

        // The saves run side by side; the screen's state shows each as it lands (a timeout if one never does).
        withTimeout(10_000) {
            viewModel.state.first { it.get()?.userSettings.let { s -> s?.timerPauseAuto == true && s.generalDistance == "km" && s.timerPauseAutoTime == 45 } }
        }
        assertEquals("km", repository.readValue(PreferenceValue.GENERAL_DISTANCE))
    }
}
