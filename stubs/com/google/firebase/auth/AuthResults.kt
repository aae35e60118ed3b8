// Stand-ins for Firebase Authentication's result, token, credential and error types (see FirebaseAuth.kt).
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)

/** A credential from an identity provider (Google, Facebook); the stand-in refuses to sign in with it. */
open class AuthCredential(val provider: String)

open class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)
