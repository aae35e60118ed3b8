/*
 * Runs the rate syncer against a real Room database and a SynchronisationApi made from dynamic
 * proxies, so no network is used. Pulls apply a fixed page of DTOs, and the rows are read back
 * through the rate DAO. The upload is answered with a 403. tearDown closes the database and
 * deletes its file, so the next test starts empty.
 */
package app.sync

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.RateRepository
import app.events.EventBus
import app.mapper2.RateSyncConverter
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.data.entities.Rate
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.RateSyncDto
import io.timesheet.sync.model.SyncData
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Response

/** A pulled page of rates, applied through the syncer to the database: newer server records win unless overwrite. */
@RunWith(RobolectricTestRunner::class)
class RateSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Builds EventBus with this context before the database is provided.
     */
    private val db = run {
        EventBus.with(context).build()
        DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
    }
    private val rates = RateRepository(db.getRateDao(), db.getTeamMemberDao())

    /** The backend answers every page request with [page], or refuses it; only execute() is called on a Call. */
    private fun api(page: List<RateSyncDto>, refused: Boolean = false): SynchronisationApi {
        // Any method other than execute returns null. When refused, execute returns an error
        // Response with code 403 and an empty body. Otherwise it returns a success that wraps
        // SyncData with rates set to the page.
        val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, m, _ ->
            if (m.name != "execute") null
            else if (refused) Response.error<SyncData>(403, "".toResponseBody()) else Response.success(SyncData(rates = page))
        }
        // Every API method, whatever its arguments, returns this one Call, so each page request
        // receives the same page.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SynchronisationApi::class.java)) { _, _, _ -> call }
            as SynchronisationApi
    }

    private fun dto(id: String, title: String, lastUpdate: Long) = RateSyncDto(
        id = id, title = title, factor = 1.0, extra = 0.0, enabled = true, archived = false,
        deleted = false, created = 1L, lastUpdate = lastUpdate,
    )

    @After
    fun tearDown() {
        db.close()
        context.deleteDatabase("timesheet.db")
    }

    @Test
    fun pulledRatesReplaceOnlyOlderOnesUnlessOverwritten() = runBlocking(Dispatchers.IO) {
        rates.insertRate(Rate(id = "r1", title = "Local", lastUpdate = 200L), false)
        val sync = RateSync(rates, RateSyncConverter())
        val state = SyncData(rateState = 300L, rateCount = 2)

        // Without overwrite, r1 keeps the title Local because its local lastUpdate of 200 is newer
        // than the pulled 100. r2 has no local row, so it is inserted.
        sync.pullRates(state, 0L, api(listOf(dto("r1", "Older", 100L), dto("r2", "New", 50L))), false)
        assertEquals("Local", (db.getRateDao().get("r1") as Rate).title)
        assertEquals("New", (db.getRateDao().get("r2") as Rate).title)

        // With overwrite on, the same older r1 (100 < 200) replaces the local row.
        sync.pullRates(state, 0L, api(listOf(dto("r1", "Older", 100L))), true)
        assertEquals("Older", (db.getRateDao().get("r1") as Rate).title)
    }

    @Test
    fun refusedUploadLeavesTheRatesToSendAgain() = runBlocking(Dispatchers.IO) {
        rates.insertRate(Rate(id = "r1", title = "Local", user = "u1", lastUpdate = 200L), false)

        // After the 403, uploadRates returns 0 and r1 stays dirty, so a later upload picks it up
        // again.
        assertEquals(0L, RateSync(rates, RateSyncConverter()).uploadRates(api(emptyList(), refused = true), "u1", 0L))
        assertTrue((db.getRateDao().get("r1") as Rate).dirty)
    }
}
