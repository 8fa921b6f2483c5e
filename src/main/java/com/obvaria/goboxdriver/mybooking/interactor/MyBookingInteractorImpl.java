/*
 * Fetches the booking list through the inherited network manager and hands either the orders or
 * the error to the presenter's callbacks on the Android main thread.
 */
package com.obvaria.goboxdriver.mybooking.interactor;

import com.obvaria.goboxdriver.mybooking.presenter.MyBookingPresenter;
import com.obvaria.goboxdriver.network.BaseInteractor;

import rx.android.schedulers.AndroidSchedulers;

public class MyBookingInteractorImpl extends BaseInteractor implements MyBookingInteractor{

	public MyBookingInteractorImpl() {
		super();
	}

	@Override
	public void getMyBookingList(final MyBookingPresenter presenter) {
		// Adding the subscription to mSubscriptions keeps a handle on the request after this
		// method returns.
		mSubscriptions.add(mNetworkManager.getMyBookingList()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						presenter::showDataBooking,
						presenter::getErrorMessage));
	}
}
