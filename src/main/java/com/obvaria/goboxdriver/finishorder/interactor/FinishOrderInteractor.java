package com.obvaria.goboxdriver.finishorder.interactor;

import com.obvaria.goboxdriver.finishorder.presenter.FinishOrderPresenter;

/**
 * FinishOrderInteractor is interface that controls data fetching
 * called by FinishOrderPresenter
 */
public interface FinishOrderInteractor {
    /**
     * fetchDataSaldo is method to fetch data of saldo
     * @param order_id is unique identification number that determine which order
     * @param finishOrderPresenter is interface that controls view
     */
    public void fetchDataSaldo(long order_id, FinishOrderPresenter finishOrderPresenter);
}
