/*
 * Builds a booking presenter for the given view, with a new interactor made on every call, so each
 * screen gets its own presenter and interactor.
 */
package com.obvaria.goboxdriver.mybooking.presenter;

import com.obvaria.goboxdriver.mybooking.interactor.MyBookingInteractor;
import com.obvaria.goboxdriver.mybooking.interactor.MyBookingInteractorImpl;
import com.obvaria.goboxdriver.mybooking.view.MyBookingView;

public class MyBookingPresenterFactory {
	public static MyBookingPresenter createMyBookingPresenter(MyBookingView view) {
		MyBookingInteractor interactor = new MyBookingInteractorImpl();
		return new MyBookingPresenterImpl(view, interactor);
	}
}
