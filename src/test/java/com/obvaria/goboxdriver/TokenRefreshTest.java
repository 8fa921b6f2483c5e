/*
 * Tests NetworkManager's token handling against the test backend. It logs in with a Google ID
 * token, then overwrites the stored access token so the next call gets a 401 and must be refreshed
 * and repeated. Finally it overwrites the refresh token too, so the refresh itself fails.
 */
package com.obvaria.goboxdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.obvaria.goboxdriver.model.UserLoginData;
import com.obvaria.goboxdriver.network.NetworkManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.RefreshTokenException;

import org.junit.Test;

public class TokenRefreshTest extends AppTest {

    @Test
    public void unauthorisedCallIsRefreshedOnceAndRepeatedAndARefusedRefreshIsReported()
            throws Exception {
        NetworkManager network = MyApplication.getInstance().getNetworkManager();
        // The GoogleAuthUtil stub puts the account name as the email in an unsigned token, and
        // that is how the backend learns which driver signs in.
        String idToken = GoogleAuthUtil.getToken(app, new Account(ACCEPTED_DRIVER, "com.google"),
                "audience:server:client_id:test");
        // The calls below rely on the session this login sets up.
        assertTrue(network.loginUser(new UserLoginData(idToken, "")).toBlocking().single());

        // The backend does not know this access token: 401, refresh, then the same call again.
        PreferenceHelper.putString(app, "access_token", "unknown");
        assertTrue(network.registerDevice("device-1").toBlocking().single());
        // Shows that the refresh stored a new access token, so the call did not pass some other
        // way.
        assertNotEquals("unknown", PreferenceHelper.getString(app, "access_token", null));
        // A call repeated by its own service method sends the refreshed token too.
        PreferenceHelper.putString(app, "access_token", "unknown");
        assertEquals(101L, network.getUserProfile().toBlocking().single().getId());

        // Nor this refresh token: the refresh is refused with a 401.
        PreferenceHelper.putString(app, "access_token", "unknown");
        PreferenceHelper.putString(app, "refresh_token", "unknown");
        try {
            network.registerDevice("device-1").toBlocking().single();
            fail("a refused refresh must fail the call");
        } catch (RuntimeException e) {
            // single() rethrows a checked error wrapped in a RuntimeException, so the
            // RefreshTokenException is read from the cause.
            assertEquals(RefreshTokenException.class, e.getCause().getClass());
        }
    }
}
