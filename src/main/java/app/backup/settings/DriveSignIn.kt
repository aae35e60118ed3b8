package app.backup.settings

import android.content.Context
import android.content.Intent
import app.core.IntentHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

/**
 * The Google sign-in that asks for the Drive scope the backups are written with (drive.file), as
 * the backup accounts screen launches it.
 */
fun IntentHelper.driveSignInIntent(context: Context): Intent =
    GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .requestEmail()
            .build()
    ).signInIntent
