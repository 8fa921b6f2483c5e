/*
 * Declares what a booking list screen must do: set up, show orders or an empty state, show a
 * latest-order notification, and log out users.
 */
package com.obvaria.goboxdriver.mybooking.view;

import com.obvaria.goboxdriver.model.LatestOrder;
import com.obvaria.goboxdriver.model.Order;

public interface MyBookingView {
    void initView();
    void setAdapter(Order[] orders);
    void showNoDataFound();
    void displayHangingNotification(LatestOrder latestOrder);
    void logoutUsers();
}
