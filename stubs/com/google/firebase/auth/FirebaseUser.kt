// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth.kt in this folder). Its ID token names the
// user and is signed with the key it shares with the sync backend stand-in (io/timesheet/sync/server/BackendServer.java).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import io.timesheet.sync.server.BackendServer

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    val displayName: String? = null
    val providerId: String = "password"

    private var token = BackendServer.idToken(uid, email)

    /** The user's ID token; forceRefresh issues a new one and tells the ID token listeners. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (forceRefresh) {
            token = BackendServer.idToken(uid, email)
            FirebaseAuth.getInstance().onTokenRefreshed()
        }
        return Tasks.forResult(GetTokenResult(token))
    }
}
