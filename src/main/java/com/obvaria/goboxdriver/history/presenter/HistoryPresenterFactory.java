/*
 * Builds a history presenter tied to the given view, giving each call its own new
 * HistoryInteractorImpl for fetching pages.
 */
package com.obvaria.goboxdriver.history.presenter;

import com.obvaria.goboxdriver.history.interactor.HistoryInteractor;
import com.obvaria.goboxdriver.history.interactor.HistoryInteractorImpl;
import com.obvaria.goboxdriver.history.view.HistoryView;

public class HistoryPresenterFactory {

    public static HistoryPresenter createHistoryPresenter(HistoryView historyView) {
        HistoryInteractor mHistoryInteractor = new HistoryInteractorImpl();
        return new HistoryPresenterImpl(historyView, mHistoryInteractor);
    }
}
