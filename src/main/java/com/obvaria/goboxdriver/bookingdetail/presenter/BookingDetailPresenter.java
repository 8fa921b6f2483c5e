/*
 * Declares the booking-detail actions a view triggers: loading an order, starting, finishing or
 * cancelling its delivery, and fetching route directions.
 */
package com.obvaria.goboxdriver.bookingdetail.presenter;

import com.obvaria.goboxdriver.model.Order;

public interface BookingDetailPresenter{
    void getBookingDetail(long driverId, long orderId, boolean isOngoingDelivery);
    void startDelivery(Order order, double latitude, double longitude);
    void finishDelivery(Order order);
    void cancelDelivery(Order order);
    void getDirection(long destinationId);

}
