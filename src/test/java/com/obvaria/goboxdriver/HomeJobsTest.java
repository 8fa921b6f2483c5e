package com.obvaria.goboxdriver;

import android.app.Activity;

import org.junit.Test;

public class HomeJobsTest extends AppTest {

    @Test
    public void explore() {
        Activity home = signIn(ACCEPTED_DRIVER);
        AppHost.run(3000);
        System.out.print(AppHost.describe(home));
    }
}
