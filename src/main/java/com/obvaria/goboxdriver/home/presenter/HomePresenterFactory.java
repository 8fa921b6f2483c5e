/*
 * Wires a home presenter to the given view through a newly created interactor, so each presenter
 * gets its own interactor instance.
 */
package com.obvaria.goboxdriver.home.presenter;

import com.obvaria.goboxdriver.home.interactor.HomeInteractor;
import com.obvaria.goboxdriver.home.interactor.HomeInteractorImpl;
import com.obvaria.goboxdriver.home.view.HomeView;

public class HomePresenterFactory {
    public static HomePresenter createHomePresenter(HomeView view) {
        HomeInteractor homeInteractor = new HomeInteractorImpl();
        return new HomePresenterImpl(view, homeInteractor);
    }
}
