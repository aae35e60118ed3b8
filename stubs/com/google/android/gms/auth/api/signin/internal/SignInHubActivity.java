// Stand-in for Google Sign-In (play-services-auth is not served): the sign-in screen refuses at once,
// answering RESULT_CANCELED, so no account is ever signed in. The library's manifest declares it; so must the app's.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
