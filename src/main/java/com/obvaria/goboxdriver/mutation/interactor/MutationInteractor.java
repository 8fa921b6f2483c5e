package com.obvaria.goboxdriver.mutation.interactor;

import com.obvaria.goboxdriver.mutation.presenter.MutationPresenter;

public interface MutationInteractor {
    /**
     * Fetches one page of mutations for the driver and hands the result to the presenter.
     */
    void fetchData(long driverID, MutationPresenter mutationPresenter, int page);

    /** Cancels a request in flight; the presenter hears nothing of it. */
    void stop();
}
