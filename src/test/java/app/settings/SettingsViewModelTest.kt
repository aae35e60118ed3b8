package app.settings

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.prefs.PreferenceValue
import app.settings.ui.SettingsContent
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
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    private val dispatchers = AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.IO)

    private val compose = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app's manifest doesn't declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        base
    }.around(compose)

    private fun repository() =
        UserPreferencesRepository(ApplicationProvider.getApplicationContext(), FirebaseAuth.getInstance(), dispatchers)

    private fun viewModel(repository: UserPreferencesRepository) =
        SettingsViewModel(UserPreferencesUseCase2(repository), SetPreferenceAction(repository, dispatchers), SavedStateHandle())

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    // The settings controls hand over the key's name and the chosen value; the screen shows what is stored.
    @Test
    fun aSettingChangedOnTheScreenIsStoredForTheCurrentUserAndShown() = runBlocking {
        val repository = repository()
        val viewModel = viewModel(repository)

        viewModel.update(PreferenceValue.GENERAL_DISTANCE.key.name, "km")
        viewModel.update(PreferenceValue.TIMER_BREAK_AUTO_TIME.key.name, 45)
        viewModel.update(PreferenceValue.TIMER_BREAK_AUTO.key.name, true)

        // The saves run side by side; the screen's state shows each as it lands (a timeout if one never does).
        withTimeout(10_000) {
            viewModel.state.first { it.get()?.userSettings.let { s -> s?.timerPauseAuto == true && s.generalDistance == "km" && s.timerPauseAutoTime == 45 } }
        }
        assertEquals("km", repository.readValue(PreferenceValue.GENERAL_DISTANCE))
    }

    // Every group shows the stored values (a list value missing from its choices would fail here); a tap on a switch
    // stores the other state.
    @Test
    fun theScreenShowsTheSettingsAndATapOnASwitchIsStored() {
        val repository = repository()
        compose.setContent { SettingsContent(viewModel(repository), onEvent = {}) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Settings speech").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Settings speech").performScrollTo().performClick()
        compose.waitUntil(10_000) { runBlocking { repository.readValue(PreferenceValue.TIMER_SPEECH) } == true }
    }
}
