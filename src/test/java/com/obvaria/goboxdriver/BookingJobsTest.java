package com.obvaria.goboxdriver;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

public class BookingJobsTest extends AppTest {

    @Test
    public void explore() {
        setLocation(-6.2, 106.8);
        Activity home = signIn(ACCEPTED_DRIVER);
        ListView list = (ListView) home.findViewById(R.id.list_booking);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        System.out.println("EXPLORE " + AppHost.describe(home));
    }
}
