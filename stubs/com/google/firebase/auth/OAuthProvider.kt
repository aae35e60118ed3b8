// Stand-in for Firebase Authentication's OAuthProvider (Apple, Twitter); the stand-in refuses its sign-in.
package com.google.firebase.auth

/**
 * newBuilder ignores the FirebaseAuth it is given, and the scopes are only stored.
 */
class OAuthProvider private constructor(val providerId: String, val scopes: List<String>) {

    class Builder internal constructor(private val providerId: String) {
        private var scopes: List<String> = emptyList()

        fun setScopes(scopes: List<String>): Builder = apply { this.scopes = scopes }

        fun build(): OAuthProvider = OAuthProvider(providerId, scopes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String, auth: FirebaseAuth): Builder = Builder(providerId)
    }
}
