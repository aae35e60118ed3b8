// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served): a plain working
// replacement holding accounts in memory for this process. Email accounts are created through it and
// sign-in checks the password; Google, Facebook, Apple and Twitter sign-in are refused.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps email accounts in a map for this process only, keyed by the exact email with a SHA-256
 * password hash. Every task comes back already finished, and listeners are called on the caller's
 * thread. The real service is asynchronous, keeps the signed-in user across restarts, rejects
 * malformed emails and passwords under six characters, and sends a reset email, where this stub
 * only checks that the account exists. Provider credentials always fail with
 * ERROR_OPERATION_NOT_ALLOWED.
 */
class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    fun interface IdTokenListener {
        fun onIdTokenChanged(auth: FirebaseAuth)
    }

    private class Account(val uid: String, val passwordHash: String)

    private val accounts = HashMap<String, Account>()
    private val authStateListeners = CopyOnWriteArrayList<AuthStateListener>()
    private val idTokenListeners = CopyOnWriteArrayList<IdTokenListener>()

    var currentUser: FirebaseUser? = null
        private set

    /** No sign-in flow is ever left pending here. */
    val pendingAuthResult: Task<AuthResult>? = null

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        }
        val account = Account(UUID.randomUUID().toString(), hash(password))
        accounts[email] = account
        signIn(FirebaseUser(account.uid, email))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val account = accounts[email]
            ?: return Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))
        if (account.passwordHash != hash(password)) {
            return Tasks.forException(FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."))
        }
        signIn(FirebaseUser(account.uid, email))
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = refuse(credential.provider)

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        refuse(provider.providerId)

    fun sendPasswordResetEmail(email: String): Task<Void> = synchronized(this) {
        if (accounts.containsKey(email)) Tasks.forResult(null)
        else Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))
    }

    fun signOut() {
        if (currentUser == null) return
        currentUser = null
        notifyListeners()
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        authStateListeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        authStateListeners.remove(listener)
    }

    fun addIdTokenListener(listener: IdTokenListener) {
        idTokenListeners.add(listener)
        listener.onIdTokenChanged(this)
    }

    fun removeIdTokenListener(listener: IdTokenListener) {
        idTokenListeners.remove(listener)
    }

    internal fun onTokenRefreshed() {
        idTokenListeners.forEach { it.onIdTokenChanged(this) }
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    private fun notifyListeners() {
        authStateListeners.forEach { it.onAuthStateChanged(this) }
        idTokenListeners.forEach { it.onIdTokenChanged(this) }
    }

    private fun refuse(provider: String): Task<AuthResult> =
        Tasks.forException(FirebaseAuthException("ERROR_OPERATION_NOT_ALLOWED", "Sign-in with $provider is not available."))

    private fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
