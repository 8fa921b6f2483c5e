/*
 * Shows the driver's bookings as a list, with a tappable card for a latest order and a card for
 * when there are none. The presenter is built in onCreate, and the layout is inflated and wired
 * once in onCreateView, which also asks for the bookings only when the device is online; offline,
 * an alert is shown instead. The presenter calls back into the view methods here to fill the list,
 * show the empty card, show the latest order or log the user out. onDetach stops the presenter
 * before the activity reference is dropped.
 */
package com.obvaria.goboxdriver.mybooking.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.LatestOrder;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.mybooking.presenter.MyBookingPresenter;
import com.obvaria.goboxdriver.mybooking.presenter.MyBookingPresenterFactory;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.utils.StringUtil;

public class MyBookingFragment extends Fragment implements MyBookingView {

	/**
	 * Set in onAttach and cleared in onDetach; code using it expects the fragment to be attached.
	 */
	private HomeActivity mHomeActivity;
	private RecyclerView mListBooking;
	private CardView hangingLayout;
	private TextView hangingAddress;
	private TextView hangingTime;
	private View mRootView;
	/**
	 * Id of the order on the latest-order card, passed on when the card is tapped; it is zero
	 * until displayHangingNotification runs.
	 */
	private long orderId;
	private MyBookingPresenter mMyBookingPresenter;
	private CardView noDataLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyBookingPresenter = MyBookingPresenterFactory.createMyBookingPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// On a later call on the same instance the cached view is returned, with no new inflation
		// and no new fetch.
		if (mRootView == null) {
			container.clearDisappearingChildren();
			// Inflating through a context wrapped with AppTheme applies that theme to this layout,
			// whatever theme the host has.
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
			LayoutInflater inflater = layoutInflater.cloneInContext(contextThemeWrapper);
			mRootView = inflater.inflate(R.layout.mybooking_list, container, false);
			initView();
			// initView runs before the fetch because the presenter's callbacks use the views it
			// looks up.
			getDataMyBooking();
			setOnClick();
		}
		return mRootView;
	}

	private void setOnClick() {
		// A tap opens the booking detail for orderId only when the device is online.
		hangingLayout.setOnClickListener(v -> {
			if (ConnectionManager.isConnected(getActivity()))
				mHomeActivity.goToBookingDetail(orderId, false);
			else
				showNoInternetConnection();
		});
	}

	private void getDataMyBooking() {
		if (ConnectionManager.isConnected(getActivity()))
			mMyBookingPresenter.getMyOrderBooking();
		else
			showNoInternetConnection();
	}

	private void showNoInternetConnection() {
		AlertDialog.Builder alertDialog;
		// From Android M the dialog uses the light Material alert theme; older versions use the
		// default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alertDialog = new AlertDialog.Builder(mHomeActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			alertDialog = new AlertDialog.Builder(mHomeActivity);
		}
		alertDialog.setMessage(R.string.no_network_connection);
		// The OK button does nothing beyond closing the dialog.
		alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
		});
		alertDialog.show();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a HomeActivity.
		mHomeActivity = (HomeActivity) activity;
	}

	@Override
	public void setAdapter(Order[] orders) {
		// A new adapter is built for each result and replaces any earlier one.
		MyBookingRecyclerViewAdapter adapter = new MyBookingRecyclerViewAdapter(getActivity(), orders);
		mListBooking.setAdapter(adapter);
	}

	@Override
	public void initView() {
		mHomeActivity.getSupportActionBar().setTitle(R.string.my_bookings);
		mHomeActivity.showBackButton();

		mListBooking = (RecyclerView) mRootView.findViewById(R.id.list_booking);
		hangingLayout = (CardView) mRootView.findViewById(R.id.hanging_layout);
		hangingAddress = (TextView) mRootView.findViewById(R.id.address_hanging);
		hangingTime = (TextView) mRootView.findViewById(R.id.time_hanging);
		noDataLayout = (CardView) mRootView.findViewById(R.id.no_data_layout);

		mListBooking.setHasFixedSize(true);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mListBooking.setLayoutManager(mLayoutManager);
	}

	@Override
	public void displayHangingNotification(LatestOrder latestOrder) {
		hangingLayout.setVisibility(View.VISIBLE);
		hangingAddress.setText(String.format(getString(R.string.text_booking), latestOrder.getAddress()));
		hangingTime.setText(String.format(getString(R.string.text_jam),
				StringUtil.getDate(latestOrder.getStartTime())));
		orderId = latestOrder.getId();
	}

	@Override
	public void showNoDataFound() {
		// Nothing in this class hides the card again, so once shown it stays visible.
		noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void logoutUsers() {
		mHomeActivity.logout();
	}

	@Override
	public void onDetach() {
		// A list still in flight would reach the detached fragment.
		mMyBookingPresenter.stop();
		super.onDetach();
		// Dropping the activity reference after super.onDetach stops the fragment from holding the
		// activity once they are apart.
		mHomeActivity = null;
	}

	@Override
	public void onDestroyView() {
		// Removes every child of the activity's content_frame, not only this fragment's view,
		// before the view is torn down.
		ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.content_frame);
		mContainer.removeAllViews();
		super.onDestroyView();
	}
}
