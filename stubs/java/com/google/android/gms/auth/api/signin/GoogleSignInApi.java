// Plain stand-in for Google Play services (auth.api.signin), written from the app's calls; not the
// library's code. The sign-in intent has a plain action; whoever answers it puts the account into
// the result intent as the string extras "email" and (optional) "display_name".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_DISPLAY_NAME = "display_name";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Successful when the intent carries an email, else unsuccessful without an account. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(
                new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }

    /** No signed-in account is kept between sign-ins, so there is nothing to clear. */
    public void signOut(GoogleApiClient client) {
    }
}
