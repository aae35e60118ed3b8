/*
 * Builds the filter ViewModel over real preference storage and checks the round trip through it.
 * The form is loaded from the stored filter and starts at status all. The status choice is changed
 * and applied, and the stored filter flow must then report the new status.
 */
package app.sellaren.ui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.data.repository.FilterPreferences
import app.prefs.UserPreferencesRepository
import app.usecase.SaveTaskFilterAction
import app.usecase2.FilterUseCase
import com.google.firebase.auth.FirebaseAuth
import form.ChoiceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The task filter screen's ViewModel: loads the saved filter into its form and saves the edited form. */
@RunWith(RobolectricTestRunner::class)
class TaskFilterViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun appliedFilterIsSavedToThePreferences() = runBlocking {
        // Set inside the test so the ViewModel's main-dispatcher work runs at once; tearDown
        // resets it after every test.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val dispatchers = AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.IO)
        val prefs = UserPreferencesRepository(context, FirebaseAuth.getInstance(), dispatchers)
        val filters = FilterPreferences(prefs)
        val vm = TaskFilterViewModel(SaveTaskFilterAction(prefs, dispatchers), FilterUseCase(filters))

        // Keeps a collector on uiState for the whole test; it is cancelled at the end, because
        // runBlocking does not return while a child coroutine still runs.
        val collector = launch { vm.uiState.collect {} }
        // Early states can hold no form yet, so this waits up to 10 s for the first one that does.
        val form = withTimeout(10_000) { vm.uiState.first { it.get() != null }.get()!! }
        assertEquals("all", form.fieldValue<String>("status"))

        (form.fields().first { it.key == "status" } as ChoiceState).select("paid")
        vm.applyFilter()

        // The save may finish after applyFilter returns, so this waits on the stored filter flow
        // until it emits status paid.
        assertEquals("paid", withTimeout(10_000) { filters.taskFilters().first { it.status == "paid" }.status })
        collector.cancel()
    }
}
