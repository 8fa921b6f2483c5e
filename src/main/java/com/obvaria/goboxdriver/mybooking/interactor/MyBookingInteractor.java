package com.obvaria.goboxdriver.mybooking.interactor;

import com.obvaria.goboxdriver.mybooking.presenter.MyBookingPresenter;

public interface MyBookingInteractor {
	/**
	 * Results and errors come back through the given presenter's callbacks.
	 */
	public void getMyBookingList(MyBookingPresenter presenter);

	/** Cancels a request in flight; the presenter hears nothing of it. */
	void stop();
}
