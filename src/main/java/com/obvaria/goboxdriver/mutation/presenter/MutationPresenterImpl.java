/*
 * Relays between the mutation view and the interactor: a page request turns on the view's progress
 * dialog and is handed to the interactor, and a delivered response closes the dialog, reveals the
 * card and passes its mutations to the view.
 */
package com.obvaria.goboxdriver.mutation.presenter;

import com.obvaria.goboxdriver.model.Mutation;
import com.obvaria.goboxdriver.model.MutationResponse;
import com.obvaria.goboxdriver.mutation.interactor.MutationInteractor;
import com.obvaria.goboxdriver.mutation.view.MutationView;

public class MutationPresenterImpl implements MutationPresenter {
    private MutationView mutationView;
    private MutationInteractor mutationInteractor;

    public MutationPresenterImpl(MutationView mutationView, MutationInteractor mutationInteractor) {
        this.mutationView = mutationView;
        this.mutationInteractor = mutationInteractor;
    }

    @Override
    public void fetchData(long driverId, int page) {
        mutationView.showProgressDialog();
        // The interactor receives this presenter, through which showDataMutation can deliver the
        // page result.
        mutationInteractor.fetchData(driverId, this, page);
    }

    @Override
    public void showDataMutation(MutationResponse mutationResponse) {
        stopProgressDialog();
        mutationView.setVisibleCardView();
        Mutation[] mutations = mutationResponse.getMutations();
        mutationView.setAdapter(mutations);
    }

    @Override
    public void stopProgressDialog() {
        mutationView.stopProgressDialog();
    }

    @Override
    public void stop() {
        mutationInteractor.stop();
    }
}
