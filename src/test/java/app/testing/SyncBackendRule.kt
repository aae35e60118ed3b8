package app.testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.timesheet.sync.server.BackendServer
import org.junit.rules.ExternalResource

/** Runs the sync backend's stand-in on a free port for one test and points the setting pref_sync_backend_url at it. */
class SyncBackendRule : ExternalResource() {
    lateinit var server: BackendServer
        private set

    override fun before() {
        server = BackendServer(0)
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
            .putString("pref_sync_backend_url", "http://localhost:${server.port()}/").commit()
    }

    override fun after() = server.stop()
}
