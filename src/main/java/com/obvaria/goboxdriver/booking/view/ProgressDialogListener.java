/*
 * Four no-argument callbacks for showing and dismissing progress indicators and signalling
 * success.
 */
package com.obvaria.goboxdriver.booking.view;

public interface ProgressDialogListener {
    void showProgressDialog();

    void dismissProgressDialog();

    void dismissSwipeRefresh();

    void onSuccess();
}
