/*
 * Implements the booking-detail operations using the network manager from the base class. Each
 * method sends at most one request, observes the result on the Android main thread and reports
 * through the listener instead of returning a value. A refresh-token error always leads to logout,
 * while other failures reach onError as either the throwable or a generic server-contact message.
 * After a destination is finished, its sequence number decides between showing the next stop and
 * completing the delivery. Route steps are flattened into one point list for drawing.
 */
package com.obvaria.goboxdriver.bookingdetail.interactor;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.bookingdetail.view.OnBookingDetailFinishedListener;
import com.obvaria.goboxdriver.model.Destination;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.Step;
import com.obvaria.goboxdriver.network.BaseInteractor;
import com.obvaria.goboxdriver.utils.ErrorUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BookingDetailInteractorImpl extends BaseInteractor implements BookingDetailInteractor {

    @Override
    public void getBookingDetail(long driverId, long orderId, boolean isOngoingDelivery, final OnBookingDetailFinishedListener listener) {
        // observeOn moves every callback onto the Android main thread, and a successful response
        // goes straight to listener.onSuccess.
        mNetworkManager.getBookingDetail(driverId, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, error -> {
                    error.printStackTrace();
                    // A refresh-token error ends in logout with no error message, and every other
                    // failure takes the fallback path below.
                    if (ErrorUtil.isRefreshTokenError(error)) {
                        listener.logoutUser();
                    } else {
                        // While a delivery is ongoing, fall back to the locally known order
                        if (isOngoingDelivery) {
                            Order order = listener.getCurrentOrder();
                            if (order != null)
                                listener.onSuccess(order);
                        }
                        // The error is reported even after a fallback order was delivered, so
                        // during an ongoing delivery the listener gets onSuccess and then onError;
                        // with no current order it gets only the error.
                        listener.onError(R.string.contact_server_fail);
                    }
                });
    }

    @Override
    public void startDelivery(Order order, OnBookingDetailFinishedListener listener) {
        if(order != null) {
            // Only the first destination's sequence number is sent, with state code 2, so the
            // order needs at least one destination.
            mNetworkManager.changeStateDeliveryOrder(order.getId(), order.getDestinations()[0].getOrder(), 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(next -> listener.onStartDeliverySuccess(), error -> {
                        error.printStackTrace();
                        if (ErrorUtil.isRefreshTokenError(error)) {
                            listener.logoutUser();
                        } else {
                            listener.onError(error);
                        }
                    });
        } else {
            listener.onError(R.string.contact_server_fail);
        }
    }

    @Override
    public void finishDelivery(Order currentOrder, int orderRowDestination, OnBookingDetailFinishedListener listener) {
        if(currentOrder != null) {
            // orderRowDestination is an array index and must be in range, and the destination is
            // captured so the callback checks the one just changed.
            Destination currentDestination = currentOrder.getDestinations()[orderRowDestination];
            mNetworkManager.changeStateDeliveryOrder(currentOrder.getId(), currentDestination.getOrder(), 3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(next -> {
                        // getOrder() acts as a sequence number here: with 3 destinations,
                        // finishing order 2 gives 2 < 3 and shows the next stop, while order 3
                        // fails the test and shows completion.
                        if (currentDestination.getOrder() < currentOrder.getDestinations().length) {
                            listener.showNextDestination(currentDestination.getOrder());
                        } else {
                            listener.showFinishDelivery(currentOrder);
                        }
                    }, error -> {
                        if (ErrorUtil.isRefreshTokenError(error)) {
                            listener.logoutUser();
                        } else {
                            listener.onError(error);
                        }
                    });
        } else {
            listener.onError(R.string.contact_server_fail);
        }
    }

    @Override
    public void cancelDelivery(Order currentOrder, OnBookingDetailFinishedListener listener) {
        if(currentOrder != null) {
            // The driver id comes from the network manager, not from the caller.
            mNetworkManager.cancelDelivery(mNetworkManager.getDriverId(), currentOrder.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(next -> listener.onCancelDeliverySuccess(), error -> {
                        if (ErrorUtil.isRefreshTokenError(error)) {
                            listener.logoutUser();
                        } else {
                            // Failures other than refresh-token errors become the generic message
                            // here, whereas start and finish forward the throwable.
                            listener.onError(R.string.contact_server_fail);
                        }
                    });
        } else {
            listener.onError(R.string.contact_server_fail);
        }
    }

    @Override
    public void getDirection(long destinationId, OnBookingDetailFinishedListener listener) {
        mNetworkManager.getTrackingRoute(destinationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stepResponse -> {
                    ArrayList<LatLng> listGeopoints = new ArrayList<>();
                    // Each step adds its own start and end points around its decoded line, so a
                    // point where two steps meet can appear twice. An empty step list still calls
                    // showDirection with an empty list.
                    for (Step step : stepResponse.getSteps()) {
                        listGeopoints.addAll(decodePoly(step));
                    }
                    listener.showDirection(listGeopoints);
                }, error -> {
                    if (ErrorUtil.isRefreshTokenError(error)) {
                        listener.logoutUser();
                    } else {
                        listener.onError(R.string.contact_server_fail);
                    }
                });
    }

    @Override
    public void startDeliveryToOrigin(Order currentOrder, double lat, double lng, OnBookingDetailFinishedListener listener) {
        // There is no null check on currentOrder here, so the caller must pass a non-null order,
        // and the given coordinates are sent with state code 2.
        mNetworkManager.startDeliveryOrder(currentOrder.getId(), lat, lng, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next -> listener.onStartToOriginSuccess(currentOrder), error -> {
                    if (ErrorUtil.isRefreshTokenError(error)) {
                        listener.logoutUser();
                    } else {
                        listener.onError(error);
                    }
                });
    }

    // Builds the point list of a route step: start point, decoded polyline, end point
    private List<LatLng> decodePoly(Step step) {
        ArrayList<LatLng> poly = new ArrayList<>();

        poly.add(new LatLng(step.getStartLocation().getLat(), step.getStartLocation().getLng()));
        poly.addAll(PolyUtil.decode(step.getPolyline().getPoints()));
        poly.add(new LatLng(step.getEndLocation().getLat(), step.getEndLocation().getLng()));

        return poly;
    }
}
