/*
 * Connects the booking view to its interactor: getMyOrderBooking passes this presenter to the
 * interactor, which later calls back showDataBooking with the orders or getErrorMessage with a
 * failure. The orders become either a filled list or the no-data screen in the view. A
 * refresh-token error logs the user out.
 */
package com.obvaria.goboxdriver.mybooking.presenter;

import com.obvaria.goboxdriver.model.LatestOrder;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.OrderResponse;
import com.obvaria.goboxdriver.mybooking.interactor.MyBookingInteractor;
import com.obvaria.goboxdriver.mybooking.view.MyBookingView;
import com.obvaria.goboxdriver.utils.ErrorUtil;

public class MyBookingPresenterImpl implements MyBookingPresenter{

	private MyBookingView mMyBookingView;
	private MyBookingInteractor mMyBookingInteractor;

	public MyBookingPresenterImpl(MyBookingView myBookingView, MyBookingInteractor myBookingInteractor) {
		mMyBookingView = myBookingView;
		mMyBookingInteractor = myBookingInteractor;
	}

	@Override
	public void getMyOrderBooking() {
		mMyBookingInteractor.getMyBookingList(this);
	}

	@Override
	public void showDataBooking(OrderResponse orderResponse) {
		// A null response becomes an empty array, so it ends on the no-data screen.
		Order[] orders = new Order[0];
		if (orderResponse != null)
			orders = orderResponse.getOrder_list();

		handleOrderResponse(orders);
	}

	@Override
	public void showDataLatestOrder(LatestOrder latestOrder) {
		if (latestOrder != null)
			mMyBookingView.displayHangingNotification(latestOrder);
	}

	@Override
  public void getErrorMessage(Throwable error) {
		// Only refresh-token errors reach the view; any other error is printed and the screen
		// stays as it was.
		if (ErrorUtil.isRefreshTokenError(error))
			mMyBookingView.logoutUsers();
		else
			error.printStackTrace();
	}

	@Override
	public void stop() {
		mMyBookingInteractor.stop();
	}

	private void handleOrderResponse(Order[] orders) {
		// Example: three orders fill the list adapter, while zero orders show the no-data card
		// instead.
		if (orders.length>0) {
			mMyBookingView.setAdapter(orders);
		} else {
			mMyBookingView.showNoDataFound();
		}
	}

}
