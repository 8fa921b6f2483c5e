/*
 * Builds the mutation screen's presenter, pairing the given view with a new interactor, so each
 * call yields a presenter with its own interactor instance.
 */
package com.obvaria.goboxdriver.mutation.presenter;

import com.obvaria.goboxdriver.mutation.interactor.MutationInteractor;
import com.obvaria.goboxdriver.mutation.interactor.MutationInteractorImpl;
import com.obvaria.goboxdriver.mutation.view.MutationView;

public class MutationPresenterFactory {
    public static MutationPresenter createMutationPresenter(MutationView mutationView) {
        MutationInteractor mutationInteractor = new MutationInteractorImpl();
        return new MutationPresenterImpl(mutationView,mutationInteractor);
    }
}
