package com.obvaria.goboxdriver.finishorder.view;

/**
 * FinishOrderView is interface to display an action after finish confirmation
 */
public interface FinishOrderView {
    /**
     * Called when a refresh-token error ends the session.
     */
    void logoutUser();

    void showData();

    void initView();
}
