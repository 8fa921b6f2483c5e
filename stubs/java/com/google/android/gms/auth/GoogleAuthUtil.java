// Plain stand-in for Google Play services (auth), written from the app's calls; not the library's
// code. The token is an unsigned JWT whose payload carries the account's email, which is how the
// replacement backend learns who signed in.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
        String payload = "{\"email\":" + JSONObject.quote(account.name) + "}";
        return base64Url(header) + "." + base64Url(payload) + ".";
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
