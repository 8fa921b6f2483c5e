package com.obvaria.goboxdriver.history.presenter;

import com.obvaria.goboxdriver.model.HistoryResponse;

public interface HistoryPresenter {

    void showDataHistory(HistoryResponse historyResponse);

    /**
     * Asks for one page of history; the fragment starts at page 1.
     */
    void getDataHistory(int page);

    void getErrorMessage(Throwable throwable);

    /** Cancels a page request in flight, when the screen goes away. */
    void stop();

}
