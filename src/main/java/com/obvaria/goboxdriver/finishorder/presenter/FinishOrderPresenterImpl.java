package com.obvaria.goboxdriver.finishorder.presenter;

import com.obvaria.goboxdriver.finishorder.interactor.FinishOrderInteractor;
import com.obvaria.goboxdriver.finishorder.view.FinishOrderView;
import com.obvaria.goboxdriver.utils.ErrorUtil;
import com.obvaria.goboxdriver.utils.StringUtil;

import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import rx.Observable;

/**
 * FinishOrderPresenterImpl is class that implements
 * FinishOrderPresenter interface
 */
public class FinishOrderPresenterImpl implements FinishOrderPresenter {
    private FinishOrderInteractor finishOrderInteractor;
    private FinishOrderView finishOrderView;

    public FinishOrderPresenterImpl(FinishOrderView finishOrderView, FinishOrderInteractor finishOrderInteractor) {
        this.finishOrderInteractor = finishOrderInteractor;
        this.finishOrderView = finishOrderView;
    }

    @Override
    public void showData() {
        finishOrderView.showData();
    }

    @Override
    public void fetchData(long order_id) {
        // Passes itself as the target for the result or error callbacks.
        finishOrderInteractor.fetchDataSaldo(order_id, this);
    }

    @Override
    public void getErrorMessage(Throwable error, long order_id) {
        // Only Retrofit errors are checked for a status; other errors log the user out only when
        // ErrorUtil marks them as refresh-token errors.
        if (error instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) error;

            try {
                // A missing response, body or "status" key, or a non-numeric status, lands in the
                // catch below.
                String status = StringUtil.convertToJson(retrofitError.getResponse().getBody().in()).getString("status");
                // retry fetching when the server reports status 404
                if (Integer.parseInt(status) == 404) {
                    // Each 404 triggers another fetch with the same order ID, after a pause, so a
                    // missing payment info is not asked for in a tight loop.
                    Observable.timer(5, TimeUnit.SECONDS)
                            .subscribe(tick -> finishOrderInteractor.fetchDataSaldo(order_id, this));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (ErrorUtil.isRefreshTokenError(error)) {
            finishOrderView.logoutUser();
        }
    }
}
