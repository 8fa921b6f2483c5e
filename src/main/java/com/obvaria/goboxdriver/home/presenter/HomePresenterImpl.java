/*
 * Sits between the home view and the interactor. View requests go to the interactor with this
 * object as the listener, and the callbacks turn the results into view calls. Only the withdrawal
 * shows a loading dialog; its success dismisses it, and onError dismisses it for any failed
 * request. An error ends as a server message, a generic string resource, or a logout.
 */
package com.obvaria.goboxdriver.home.presenter;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.interactor.HomeInteractor;
import com.obvaria.goboxdriver.home.view.HomeView;
import com.obvaria.goboxdriver.home.view.OnHomeFinishedListener;
import com.obvaria.goboxdriver.model.DriverStatus;
import com.obvaria.goboxdriver.model.DriverSuspend;
import com.obvaria.goboxdriver.model.ForbidenApps;
import com.obvaria.goboxdriver.model.UserData;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.ErrorUtil;
import com.obvaria.goboxdriver.utils.StringUtil;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class HomePresenterImpl implements HomePresenter, OnHomeFinishedListener {
    private HomeView mHomeView;
    private HomeInteractor mHomeInteractor;
    /**
     * Set after the first display, so the deprecation dialog appears at most once per presenter
     * however often the check runs.
     */
    private boolean isDeprecationDialogShown = false;

    public HomePresenterImpl(HomeView homeView, HomeInteractor homeInteractor) {
        mHomeView = homeView;
        mHomeInteractor = homeInteractor;
    }

    @Override
    public void postWithdrawRequest(long driverID, double amount) {
        mHomeView.showLoadingProgressDialog();
        mHomeInteractor.postWithdrawRequest(driverID, amount, this);
    }

    @Override
    public void checkDriverStatus(long driverID) {
        mHomeInteractor.checkDriverStatus(driverID, this);
    }

    @Override
    public void checkForbiddenApps() {
        mHomeInteractor.checkForbiddenApps(this);
    }

    @Override
    public void reportDriverToSuspend(long driverID, long appID) {
        mHomeInteractor.reportDriverToSuspend(driverID, appID, this);
    }

    @Override
    public void checkIsAppDeprecated(UserData userData) {
        // isAppBlocked is a nullable Boolean. The null test comes first so that unboxing cannot
        // throw, and a null value counts as not blocked.
        if (userData.isAppBlocked() != null && userData.isAppBlocked() && !isDeprecationDialogShown) {
            mHomeView.showAppDeprecationDialog();
            isDeprecationDialogShown = true;
        }
    }

    @Override
    public void successWithdrawl() {
        mHomeView.dismissLoadingProgressDialog();
        mHomeView.successWithdrawl();
    }

    @Override
    public void onError(Throwable error) {
        mHomeView.dismissLoadingProgressDialog();
        if (error instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) error;
            // Network failures carry no response; treat them as a generic server error.
            if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == Constant.HTTP_UNPROCESSABLE_ENTITY) {
                try {
                    // For an unprocessable-entity response, the body is parsed as JSON and its
                    // message field is shown. Any parse or missing-field failure falls back to the
                    // Retrofit error message.
                    JSONObject jsonObject = StringUtil.convertToJson(retrofitError.getResponse().getBody().in());
                    String errorMessage = jsonObject.getString("message");
                    mHomeView.onError(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHomeView.onError(retrofitError.getMessage());
                }
            } else {
                mHomeView.onError(R.string.contact_server_fail);
            }
        }else if(ErrorUtil.isRefreshTokenError(error)){
            mHomeView.logoutUser();

        } else {
            mHomeView.onError(R.string.contact_server_fail);
        }
    }

    @Override
    public void successGetDriverStatus(DriverStatus driverStatus) {
        // Needs a non-null status. Status 5 goes to the suspension screen, and any other value,
        // such as 2, is passed to updateDriverStatus.
        if (driverStatus.getStatus().equals(5)) {
            mHomeView.showDriverSuspend();
        } else {
            mHomeView.updateDriverStatus(driverStatus.getStatus());
        }
    }

    @Override
    public void successForbiddenApps(ForbidenApps forbiddenApps) {
        mHomeView.forbiddenAppsAdapter(forbiddenApps);
    }

    @Override
    public void successSuspendDriver(DriverSuspend driverSuspend) {
        // Only a true status shows the server message, through the view's error display; a false
        // status leaves the view unchanged.
        if (driverSuspend.getStatus()) {
            mHomeView.onError(driverSuspend.getMessage());
        }
    }
}
