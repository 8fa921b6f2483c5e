/*
 * Connects a booking-detail screen to its interactor. Each action shows the progress dialog, then
 * passes the request to the interactor with this presenter as the callback listener. The
 * interactor's callbacks dismiss the dialog and push results or errors back to the view. An action
 * that opens the progress dialog therefore relies on one of these callbacks to close it. The view
 * also supplies state: the current order, the current destination row and the start-to-origin
 * flag.
 */
package com.obvaria.goboxdriver.bookingdetail.presenter;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.bookingdetail.interactor.BookingDetailInteractor;
import com.obvaria.goboxdriver.bookingdetail.view.BookingDetailView;
import com.obvaria.goboxdriver.bookingdetail.view.OnBookingDetailFinishedListener;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.utils.StringUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class BookingDetailPresenterImpl implements BookingDetailPresenter, OnBookingDetailFinishedListener {

    private BookingDetailInteractor mBookingDetailInteractor;
    private BookingDetailView mBookingDetailView;
    private static final String ORDER_CANCELLED = "Order telah dibatalkan";
    /**
     * HTTP 422 Unprocessable Entity; together with the ORDER_CANCELLED message, it marks an order
     * as cancelled on the server.
     */
    private static final int UNPROCESSABLE_ENTITIY = 422;

    public BookingDetailPresenterImpl(BookingDetailView bookingDetailView, BookingDetailInteractor bookingDetailInteractor) {
        mBookingDetailView = bookingDetailView;
        mBookingDetailInteractor = bookingDetailInteractor;
    }

    @Override
    public void getBookingDetail(long driverId, long orderId, boolean isOngoingDelivery) {
        mBookingDetailView.showProgressDialog();
        mBookingDetailInteractor.getBookingDetail(driverId, orderId, isOngoingDelivery, this);
    }

    @Override
    public void startDelivery(Order order, double latitude, double longitude) {
        mBookingDetailView.showProgressDialog();
        mBookingDetailInteractor.startDeliveryToOrigin(order, latitude, longitude, this);
    }

    @Override
    public void finishDelivery(Order order) {
        mBookingDetailView.showProgressDialog();
        // The view's start-to-origin flag picks the call. When the flag is set, this step asks the
        // interactor to start the delivery. Otherwise it finishes the destination at the view's
        // current row.
        if(mBookingDetailView.isStartToOrigin()) {
            mBookingDetailInteractor.startDelivery(order, this);
        } else {
            int currentDestinationId = mBookingDetailView.getOrderRowDestination();
            mBookingDetailInteractor.finishDelivery(order, currentDestinationId, this);
        }
    }

    @Override
    public void cancelDelivery(Order order) {
        mBookingDetailView.showProgressDialog();
        mBookingDetailInteractor.cancelDelivery(order, this);
    }

    @Override
    public void getDirection(long destinationId) {
        // No progress dialog is opened here, and showDirection does not dismiss one, so the two
        // stay consistent.
        mBookingDetailInteractor.getDirection(destinationId, this);
    }

    @Override
    public void onSuccess(Order order) {
        mBookingDetailView.setOrderBookingDetail(order);
        mBookingDetailView.dismissProgressDialog();
    }

    @Override
    public void onError(int errorMessage) {
        mBookingDetailView.onError(errorMessage);
        mBookingDetailView.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable error) {
        if(error instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError)error;
            try {
                // The dialog is dismissed before any parsing. A missing response, body or message
                // field throws into the catch, which shows the generic server-failure text
                // instead.
                mBookingDetailView.dismissProgressDialog();
                String errorMessage = StringUtil.convertToJson(retrofitError.getResponse().getBody().in()).getString("message");
                // Only a 422 whose message matches ORDER_CANCELLED, ignoring case, takes the
                // cancelled path. Any other status or message is shown as a plain dialog.
                if(retrofitError.getResponse().getStatus() == UNPROCESSABLE_ENTITIY && errorMessage.equalsIgnoreCase(ORDER_CANCELLED)) {
                    mBookingDetailView.handlingErrorCancelled(errorMessage);
                } else {
                    mBookingDetailView.showDialog(errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mBookingDetailView.dismissProgressDialog();
                mBookingDetailView.showDialog(mBookingDetailView.getStringResource(R.string.contact_server_fail));
            }
        }
    }

    @Override
    public void onStartDeliverySuccess() {
        mBookingDetailView.dismissProgressDialog();
        // Starting a delivery always moves the view to destination row 0.
        mBookingDetailView.showNextDestination(0);
    }

    @Override
    public void showNextDestination(int orderRowDestination) {
        mBookingDetailView.dismissProgressDialog();
        mBookingDetailView.showNextDestination(orderRowDestination);
    }

    @Override
    public void showFinishDelivery(Order order) {
        mBookingDetailView.dismissProgressDialog();
        // Clears the stored order before showing the completion screen.
        mBookingDetailView.clearPreferenceOrder();
        mBookingDetailView.showCompeleteDeliveryOrder(order);
    }

    @Override
    public void onCancelDeliverySuccess() {
        mBookingDetailView.dismissProgressDialog();
        mBookingDetailView.showBookingHistory();
    }

    @Override
    public void showDirection(ArrayList<LatLng> directionPoint) {
        mBookingDetailView.showDirection(directionPoint);
    }

    @Override
    public Order getCurrentOrder() {
        // Lets the interactor read the view's current order through the listener interface.
        return mBookingDetailView.getCurrentOrder();
    }

    @Override
    public void onStartToOriginSuccess(Order order) {
        mBookingDetailView.dismissProgressDialog();
        mBookingDetailView.dismissNotification();
        mBookingDetailView.setOrderStart(order);
    }

    @Override
    public void logoutUser() {
        mBookingDetailView.logoutUser();
    }
}
