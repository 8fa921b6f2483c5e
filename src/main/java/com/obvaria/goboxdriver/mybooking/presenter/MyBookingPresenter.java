package com.obvaria.goboxdriver.mybooking.presenter;

import com.obvaria.goboxdriver.model.LatestOrder;
import com.obvaria.goboxdriver.model.OrderResponse;

public interface MyBookingPresenter {
	void getMyOrderBooking();

	void showDataBooking(OrderResponse orderResponse);

	void showDataLatestOrder(LatestOrder latestOrder);

	/**
	 * Despite its name, this handles a failed request rather than returning a message.
	 */
	void getErrorMessage(Throwable error);

	/** Cancels a request in flight, when the screen goes away. */
	void stop();
}
