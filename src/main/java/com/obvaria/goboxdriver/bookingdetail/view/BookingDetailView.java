/*
 * Contract the booking-detail screen fulfils for its presenter. It has display calls for orders,
 * dialogs, destinations, directions and completion. It also has getters that expose screen state
 * (start-to-origin flag, current destination row, current order) and string resources.
 */
package com.obvaria.goboxdriver.bookingdetail.view;

import com.obvaria.goboxdriver.model.Order;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public interface BookingDetailView {

    void setOrderBookingDetail(Order order);
    void onError(int errorMessage);
    void showDialog(String message);
    void showProgressDialog();
    void dismissProgressDialog();
    void showNextDestination(int orderRowDestination);
    void showBookingHistory();
    void showDirection(ArrayList<LatLng> directionPoint);
    void showCompeleteDeliveryOrder(Order order);
    void dismissNotification();
    void logoutUser();

    void setOrderStart(Order order);

    String getStringResource(int resourceId);

    boolean isStartToOrigin();
    int getOrderRowDestination();
    Order getCurrentOrder();
    void clearPreferenceOrder();
    void handlingErrorCancelled(String errorMessage);
}
