// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth.kt in this folder).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    val displayName: String? = null
    val providerId: String = "password"

    private var token = UUID.randomUUID().toString()

    /** The user's ID token; forceRefresh issues a new one and tells the ID token listeners. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (forceRefresh) {
            token = UUID.randomUUID().toString()
            FirebaseAuth.getInstance().onTokenRefreshed()
        }
        return Tasks.forResult(GetTokenResult(token))
    }
}
