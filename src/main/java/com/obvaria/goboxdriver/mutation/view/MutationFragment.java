/*
 * Shows a driver's mutation records as a paged list, loading one page at a time through the
 * presenter. The first page is requested when the view is first built, using the driver id kept in
 * preferences; later pages come from the adapter's load-more footer. Each delivered batch is
 * appended to mutationList, which the adapter reads directly, and page advances after every batch
 * so the next request asks for the following page.
 */
package com.obvaria.goboxdriver.mutation.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.Mutation;
import com.obvaria.goboxdriver.mutation.presenter.MutationPresenter;
import com.obvaria.goboxdriver.mutation.presenter.MutationPresenterFactory;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p> MutationFragment shows the mutation lists according to the driverId</p>
 *
 *@see MutationRecyclerViewAdapter
 *
 */

public class MutationFragment extends Fragment implements MutationView {

    /**
     * Shared with the adapter by reference; appending here is what makes new rows appear after
     * notifyDataSetChanged.
     */
    private List<Mutation> mutationList;
    private CardView mCardView;
    private RecyclerView mListMutation;

    private View mRootView;
    private HomeActivity mHomeActivity;
    private ProgressDialog mProgressDialog;

    private MutationPresenter mutationPresenter;
    private MutationRecyclerViewAdapter adapter;

    /**
     * Next page to request, starting at 1 and raised after each delivered batch, empty or not.
     */
    private int page;
    /**
     * Page size learned from the first non-empty batch; 0 means not yet known.
     */
    private int limit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mutationPresenter = MutationPresenterFactory.createMutationPresenter(this);
        page = 1;
        limit = 0;
        mutationList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, so inflation, setup and the first
        // request run only once per fragment instance.
        if (mRootView == null) {
            container.clearDisappearingChildren();
            Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            mRootView = localInflater.inflate(R.layout.mutation, container, false);
            initView();

            // 0 is the fallback when no driver id is stored.
            long driverID = PreferenceHelper.getLong(mHomeActivity, "driver_id", 0L);
            getMutationList(driverID);
        }

        return mRootView;
    }

    private void initView() {
        mHomeActivity.getSupportActionBar().setTitle(R.string.mutation);
        mHomeActivity.showBackButton();

        mCardView = (CardView) mRootView.findViewById(R.id.card_view);
        mListMutation = (RecyclerView) mRootView.findViewById(R.id.list_mutation);
        mListMutation.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mListMutation.setLayoutManager(mLayoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                mHomeActivity, LinearLayoutManager.VERTICAL);
        mListMutation.addItemDecoration(itemDecoration);

        adapter = new MutationRecyclerViewAdapter(getActivity(),mutationList);

        // A load-more click asks for the current page only when a connection is available;
        // otherwise the user is told and page stays unchanged.
        adapter.setOnLoadListener(() -> {
            if (ConnectionManager.isConnected(getContext())) {
                mutationPresenter.fetchData(PreferenceHelper.getLong(mHomeActivity, "driver_id", 0L), page);
            } else {
                ConnectionManager.showNoInternetConnection(getContext());
            }
        });

        mListMutation.setAdapter(adapter);
    }

    @Override
    public void setAdapter(Mutation[] mutations) {
        // Example: a first batch of 10 sets limit to 10; a later full batch on page 2 then scrolls
        // to (2-1)*10 = 10, its first row.
        if(limit == 0){
            limit = mutations.length;
        }
        int position = (page-1)*mutations.length;

        // For a short batch, e.g. page 3 with 4 items and limit 10, the position becomes (3-1)*10
        // = 20, the first row of the batch too.
        if(mutations.length < limit){
            position = (page-1)*limit;
        }

        if(mutations.length>0){
            Collections.addAll(mutationList, mutations);
        }else{
            // An empty batch means no further pages, so the load-more footer is hidden; nothing in
            // this class shows it again.
            adapter.setLoadMoreVisible(false);
        }

        // Rebinds every row, including the footer, so its new visibility takes effect.
        adapter.notifyDataSetChanged();
        mListMutation.scrollToPosition(position);
        page++;
    }

    @Override
    public void showProgressDialog() {
        // Created once and reused; the user cannot cancel it, so it stays up until
        // stopProgressDialog dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mHomeActivity);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setProgress(0);
        }
        mProgressDialog.show();
    }

    @Override
    public void stopProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void setVisibleCardView() {
        mCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests whatever page is current, which is 1 on first view creation.
     */
    public void getMutationList(long driverId) {
        mutationPresenter.fetchData(driverId, page);
    }

    @Override
    public void onDetach() {
        // A page still in flight would reach the detached fragment; its progress goes with it.
        mutationPresenter.stop();
        stopProgressDialog();
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        ViewGroup mContainer = (ViewGroup) getActivity()
                .findViewById(R.id.content_frame);
        // Clears every child of the activity's content_frame container, not only this fragment's
        // view.
        mContainer.removeAllViews();
        super.onDestroyView();
    }

    public interface OnLoadListener {
        void onLoadMore();
    }
}
