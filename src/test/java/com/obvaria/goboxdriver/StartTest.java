/*
 * Checks the first screens the app reaches through AppTest's helpers: the screen startApp()
 * returns must be a LoginActivity with its Google sign-in button shown, and signing in as
 * ACCEPTED_DRIVER must end on HomeActivity.
 */
package com.obvaria.goboxdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallIsRoutedToLoginWithItsSignInButton() {
        Activity screen = startApp();
        assertTrue(screen instanceof LoginActivity);
        assertTrue(screen.findViewById(R.id.btnSignInGoogle).isShown());
    }

    @Test
    public void acceptedDriverSignsInToHome() {
        Activity screen = signIn(ACCEPTED_DRIVER);
        assertEquals(HomeActivity.class, screen.getClass());
    }
}
