/*
 * Screen operations for history; HistoryFragment implements them, and the presenter drives list,
 * logout, dismissal and errors.
 */
package com.obvaria.goboxdriver.history.view;

import com.obvaria.goboxdriver.model.History;

public interface HistoryView {

    void initView();

    void setAdapter(History[] histories, int total);

    void logoutUsers();

    void showProgressDialog();

    void dismissProgressDialog();

    void showErrorMessage();
}
