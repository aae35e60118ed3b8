/*
 * Returns the FirebaseAuth instance of the default Firebase app.
 */
package app.di

import com.google.firebase.auth.FirebaseAuth

object FirebaseAuthProvider {

    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()
}
