package com.obvaria.goboxdriver.history.interactor;

import com.obvaria.goboxdriver.history.presenter.HistoryPresenter;

/**
 * Results and errors reach the presenter by callback; nothing is returned.
 */
public interface HistoryInteractor {

    /**
     * Fetch history data
     *
     * @param pastRequestPresenter The presenter to call callback success or fail
     * @param page                 History page
     */
    void fetchData(final HistoryPresenter pastRequestPresenter, int page);

    /** Cancels a request in flight; the presenter hears nothing of it. */
    void stop();
}
