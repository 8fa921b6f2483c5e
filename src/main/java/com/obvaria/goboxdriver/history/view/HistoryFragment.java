/*
 * Shows order history as a paged list that grows through a "load more" footer button. The first
 * onCreateView shows a spinner and asks the presenter for page 1. Each non-empty page reaches
 * setAdapter, which appends it to mHistories, rebuilds the adapter over the whole list, scrolls to
 * the page's first row, advances page and adds a footer when the page was full. The footer's click
 * asks for the next page and removes itself, so at most one footer is attached at a time. Tapping
 * a row opens that order's detail, and detaching cancels any pending request.
 */
package com.obvaria.goboxdriver.history.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.bookinghistorydetail.view.BookingHistoryDetailFragment;
import com.obvaria.goboxdriver.history.presenter.HistoryPresenter;
import com.obvaria.goboxdriver.history.presenter.HistoryPresenterFactory;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.History;
import com.obvaria.goboxdriver.network.ConnectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends Fragment implements HistoryView {

    private HistoryPresenter mHistoryPresenter;
    private ListView mListHistory;
    private List<History> mHistories;
    private HomeActivity mHomeActivity;
    private ProgressDialog mProgressDialog;
    private View mRootView;
    /**
     * page is the next page to request, starting at 1 and advanced only after a non-empty page;
     * limit is the first non-empty page's size, taken as a full page, and stays 0 until then.
     */
    private int page, limit;
    private CardView mCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHistoryPresenter = HistoryPresenterFactory.createHistoryPresenter(this);
        mHistories = new ArrayList<>();
        page = 1;
        limit = 0;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is cached, so a fragment shown again reuses its list and does not fetch
        // page 1 a second time.
        if (mRootView == null) {
            showProgressDialog();
            container.clearDisappearingChildren();
            Context contextThemeWrapper =
                    new ContextThemeWrapper(getActivity(), R.style.AppTheme);
            mRootView = inflater
                    .cloneInContext(contextThemeWrapper)
                    .inflate(R.layout.history, container, false);

            // The list and card view must be looked up before any response can reach setAdapter,
            // which uses both.
            initView();
            mHistoryPresenter.getDataHistory(page);
            handleOnClick();
        }
        return mRootView;
    }

    @Override public void initView() {
        mHomeActivity.getSupportActionBar().setTitle(R.string.history);
        mHomeActivity.showBackButton();
        mListHistory = (ListView) mRootView.findViewById(R.id.list_history);
        mCardView = (CardView) mRootView.findViewById(R.id.card_view);
    }

    @Override public void setAdapter(History[] histories, int total) {
        // An empty page leaves page unchanged and adds no footer, so nothing further is requested.
        if (histories.length == 0) {
            if (mProgressDialog.isShowing()) {
                dismissProgressDialog();
            }
        } else {
            Collections.addAll(mHistories, histories);
            // With a total of 0, the page length is used as the count for numbering rows.
            int adapterTotal = (total == 0 && histories.length > 0) ? histories.length : total;
            HistoryListAdapter mListAdapter
                    = new HistoryListAdapter(mHomeActivity, mHistories, adapterTotal);
            mListHistory.setAdapter(mListAdapter);
            mCardView.setVisibility(View.VISIBLE);

            // The first non-empty page sets the full-page size: a first page of 10 rows makes
            // limit 10.
            if (limit == 0) {
                limit = histories.length;
            }
            // Selects the first row of the new page: page 3 with 10 rows gives row 20. For a short
            // page, page 3 with limit 10 gives row 20 too.
            int to = (page - 1) * histories.length;
            if (histories.length < limit) {
                to = (page - 1) * limit;
            }
            mListHistory.setSelection(to);
            page = page + 1;

            // A short page is taken as the last one, so no footer is added. With limit 10, a page
            // of 7 rows ends loading.
            if (histories.length >= limit) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams
                        (AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

                final Button loadMore = new Button(mHomeActivity);
                loadMore.setLayoutParams(params);
                loadMore.setText(R.string.load_more_button);
                loadMore.setTextColor(Color.WHITE);
                loadMore.setBackgroundResource(R.drawable.main_button_square);
                // The footer is removed only when a request is actually sent, so an offline tap
                // keeps the button for a later try.
                loadMore.setOnClickListener(v -> {
                    if (ConnectionManager.isConnected(getContext())) {
                        showProgressDialog();
                        mHistoryPresenter.getDataHistory(page);
                        mListHistory.removeFooterView(loadMore);
                    } else {
                        ConnectionManager.showNoInternetConnection(getContext());
                    }

                });
                mListHistory.addFooterView(loadMore);
            }
            dismissProgressDialog();
        }
    }

    @Override public void logoutUsers() {
        mHomeActivity.logout();
    }

    @Override public void showProgressDialog() {
        // The dialog is created once and reused, and it cannot be cancelled, so the user waits for
        // the response or error that dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setProgress(0);
        }
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    @Override public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage() {
        Toast toast = Toast.makeText(getContext(),
                R.string.contact_server_fail, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void handleOnClick() {
        mListHistory.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> {
                    if (ConnectionManager.isConnected(mHomeActivity)) {
                        History history = mHistories.get(position);
                        mHomeActivity.replaceFragment(
                                BookingHistoryDetailFragment.newInstance(history.getId()));
                    } else {
                        ConnectionManager.showNoInternetConnection(mHomeActivity);
                    }
                }
        );
    }

    @Override public void onDetach() {
        // A page still in flight would reach the detached fragment; its progress goes with it.
        mHistoryPresenter.stop();
        dismissProgressDialog();
        super.onDetach();
        // Cleared after detaching; onAttach assigns it again when the fragment is attached.
        mHomeActivity = null;
    }

    @Override public void onDestroyView() {
        // Emptying the activity's content_frame detaches the cached root view from its parent,
        // because Android refuses to add a view that still has one.
        ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.content_frame);
        mContainer.removeAllViews();
        super.onDestroyView();
    }
}
