package com.obvaria.goboxdriver.finishorder.presenter;

import com.obvaria.goboxdriver.finishorder.interactor.FinishOrderInteractorImpl;
import com.obvaria.goboxdriver.finishorder.interactor.FinishOrderInteractor;
import com.obvaria.goboxdriver.finishorder.view.FinishOrderView;

/**
 * FinishOrderFactory is class to instantiate Interactor Presenter View on Finish Order feature
 */
public class FinishOrderFactory {
    /**
     * createFinishOrderPresenter is method to instantiate Interactor Presenter View on Finish Order feature
     * @param finishOrderView is the view driven by the presenter
     * @return FinishOrderPresenter which is interface that controls view
     */
    public static FinishOrderPresenter createFinishOrderPresenter(FinishOrderView finishOrderView) {
        // Each call builds a new interactor and presenter; nothing is shared between screens.
        FinishOrderInteractor finishOrderInteractor = new FinishOrderInteractorImpl();
        // The presenter holds the view for as long as the presenter lives.
        return new FinishOrderPresenterImpl(finishOrderView, finishOrderInteractor);
    }

}
