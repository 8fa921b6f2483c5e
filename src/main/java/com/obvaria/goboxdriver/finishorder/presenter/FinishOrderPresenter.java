package com.obvaria.goboxdriver.finishorder.presenter;

/**
 * FinishOrderPresenter is an interface that controls view
 */
public interface FinishOrderPresenter {
    /**
     * showData is method to show saldo data in the interface
     */
    void showData();

    /**
     * fetchData is method to fetch saldo data
     * @param order_id is unique identification number
     */
    void fetchData(long order_id);

    /**
     * getErrorMessage is method to handle an error while fetching saldo data
     * @param error is the error that occurred
     * @param order_id is unique identification number
     */
    void getErrorMessage(Throwable error, long order_id);
}
