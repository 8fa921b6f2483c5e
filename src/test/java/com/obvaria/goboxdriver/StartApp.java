package com.obvaria.goboxdriver;

import android.app.Activity;
import android.content.Intent;

import com.obvaria.goboxdriver.login.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (README "Start"): the host launches the launcher activity as a phone would,
 * runs the main looper, starts what the app asks for, and prints the screen the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = AppHost.follow(AppHost.launch(SplashActivity.class, launcher), 5000);
        System.out.print(AppHost.describe(screen));
    }
}
