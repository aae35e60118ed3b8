package app.work

import android.content.Context

/**
 * The application's one WorkManager access point. It keeps the application context only: WorkManager itself
 * is fetched on use, after the application has its worker factory.
 */
class WorkManagerHolder private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: WorkManagerHolder? = null

        fun getInstance(context: Context): WorkManagerHolder =
            instance ?: synchronized(this) {
                instance ?: WorkManagerHolder(context.applicationContext).also { instance = it }
            }
    }
}
