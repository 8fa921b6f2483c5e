/*
 * Defines the booking-detail operations: loading an order, starting, finishing and cancelling its
 * delivery, and fetching a route. Each method reports its outcome through the given listener
 * rather than a return value.
 */
package com.obvaria.goboxdriver.bookingdetail.interactor;

import com.obvaria.goboxdriver.bookingdetail.view.OnBookingDetailFinishedListener;
import com.obvaria.goboxdriver.model.Order;

public interface BookingDetailInteractor {
    void getBookingDetail(long driverId, long orderId, boolean isOngoingDelivery, OnBookingDetailFinishedListener listener);

    void startDelivery(Order order, OnBookingDetailFinishedListener listener);

    void startDeliveryToOrigin(Order currentOrder, double lat, double lng, OnBookingDetailFinishedListener listener);

    /**
     * orderRowDestination is a position in the order's destinations array, not a destination id.
     */
    void finishDelivery(Order currentOrder, int orderRowDestination, OnBookingDetailFinishedListener listener);

    void cancelDelivery(Order currentOrder, OnBookingDetailFinishedListener listener);

    void getDirection(long destinationId, OnBookingDetailFinishedListener listener);
}
