/*
 * Callbacks through which an interactor reports booking-detail results. Besides result and error
 * notices, it includes getCurrentOrder, which lets the interactor read the current order back from
 * the implementer.
 */
package com.obvaria.goboxdriver.bookingdetail.view;

import com.obvaria.goboxdriver.model.Order;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public interface OnBookingDetailFinishedListener {
    void onSuccess(Order order);
    void onError(int errorMsg);
    void onError(Throwable throwable);
    void onStartDeliverySuccess();
    void showNextDestination(int orderRowDestination);
    void showFinishDelivery(Order order);
    void onCancelDeliverySuccess();
    void showDirection(ArrayList<LatLng> directionPoint);

    Order getCurrentOrder();

    void onStartToOriginSuccess(Order order);

    void logoutUser();

}
