/*
 * Wraps the driver app's REST service so that each request carries the stored bearer token and
 * survives an expired token once. Token state (access token, refresh token, user uuid, username)
 * lives in the preference store that PreferenceHelper reads and writes, keyed through mContext.
 * Most public calls read the token, send the request, and hand any error to onErrorResumeNext with
 * a handler built from the same arguments. The matching retry...OnAuthError method refreshes the
 * token on HTTP 401 and then flatMaps into repeat...IfRefreshed, which sends the request again
 * with the newly stored token or fails with RefreshTokenException. Boolean results come from
 * checking the raw HTTP status of the Response.
 */
package com.obvaria.goboxdriver.network;

import android.content.Context;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.login.view.AcceptAgreementCallback;
import com.obvaria.goboxdriver.model.AcceptOrderBody;
import com.obvaria.goboxdriver.model.AuthenticationBody;
import com.obvaria.goboxdriver.model.Config;
import com.obvaria.goboxdriver.model.DepositBody;
import com.obvaria.goboxdriver.model.DriverAgreementStatusResponse;
import com.obvaria.goboxdriver.model.DriverProfile;
import com.obvaria.goboxdriver.model.DriverStatus;
import com.obvaria.goboxdriver.model.DriverSuspend;
import com.obvaria.goboxdriver.model.EmptyRequest;
import com.obvaria.goboxdriver.model.ForbidenApps;
import com.obvaria.goboxdriver.model.GcmDeviceTokenBody;
import com.obvaria.goboxdriver.model.HistoryResponse;
import com.obvaria.goboxdriver.model.LatestOrder;
import com.obvaria.goboxdriver.model.MutationResponse;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.OrderDetail;
import com.obvaria.goboxdriver.model.OrderResponse;
import com.obvaria.goboxdriver.model.OriginStateBody;
import com.obvaria.goboxdriver.model.PaymentInfoResponse;
import com.obvaria.goboxdriver.model.PingLocationBody;
import com.obvaria.goboxdriver.model.StateOrderBody;
import com.obvaria.goboxdriver.model.StepResponse;
import com.obvaria.goboxdriver.model.TokenModel;
import com.obvaria.goboxdriver.model.UserData;
import com.obvaria.goboxdriver.model.UserLoginData;
import com.obvaria.goboxdriver.utils.NetworkError;
import com.obvaria.goboxdriver.utils.RefreshTokenException;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class NetworkManager {
  /**
   * Filled in by the inject call at the end of the constructor; it stays null until that call
   * returns, so no request method may run before construction finishes.
   */
  @Inject public NetworkService mService;

  /**
   * Every PreferenceHelper read and write goes through this context; the constructor also casts it
   * to MyApplication.
   */
  private Context mContext;
  /**
   * Sent in every token request body, together with mAppClientId, whatever the grant type.
   */
  private String mAppToken;
  private String mAppClientId;

  public NetworkManager(Context context) {
    this.mContext = context;
    this.mAppToken = "YOUR_APP_TOKEN";
    this.mAppClientId = "YOUR_CLIENT_ID";
    ((MyApplication) context).providesGoBoxDeps().inject(this);
  }

  /**
   * "empty" is the default for a missing key, so a token that was never stored yields null instead
   * of a header value. For example, a stored token abc123 gives "Bearer abc123".
   */
  private String getAccessToken() {
    String accessToken = PreferenceHelper.getString(mContext, "access_token", "empty");
    return accessToken.equals("empty") ? null : "Bearer " + accessToken;
  }

  /**
   * Used by loginUser with the "password" grant; no refresh token is sent, only the username and
   * password taken from the login data.
   */
  private Observable<Boolean> getToken(String grantType, UserLoginData loginData) {
    String username = loginData.getUserName();
    String password = loginData.getPassword();
    return getToken(grantType, username, password, null);
  }

  /**
   * With a stored refresh token, this asks for the "refresh_token" grant and sends no username or
   * password. Without one, it falls back to a new client-credentials token from initFirstToken.
   * Errors from the refresh request go to a handler built with this manager, so a rejected refresh
   * can surface as RefreshTokenException.
   */
  private Observable<Boolean> refreshToken() {
    String refreshToken = PreferenceHelper.getString(mContext, "refresh_token", "empty");
    if (!refreshToken.equals("empty")) {
      return getToken("refresh_token", null, null, refreshToken).onErrorResumeNext(
        NetworkManager$$Lambda$1.lambdaFactory$(this)
      );
    } else {
      return initFirstToken();
    }
  }

  /**
   * A refresh that the server answered with 500 or 401 becomes RefreshTokenException, so
   * subscribers can tell a lost session apart from other failures. Any other error passes through
   * unchanged.
   */
  Observable<Boolean> mapRefreshTokenError(Throwable throwable) {
    if (isErrorRefreshToken(throwable)) {
      return Observable.error(new RefreshTokenException());
    } else {
      return Observable.error(throwable);
    }
  }

  /**
   * Unlike isAuthorizationError, this also counts HTTP 500. An exception while reading the status,
   * such as a RetrofitError from a network failure whose getResponse is null, is swallowed and the
   * result stays false.
   */
  private boolean isErrorRefreshToken(Throwable error) {
    boolean isInvalidToken = false;

    try {
      if (error instanceof RetrofitError) {
        RetrofitError ex = (RetrofitError) error;
        if (ex.getResponse().getStatus() == 500 || ex.getResponse().getStatus() == 401) {
          isInvalidToken = true;
        }
      }
    } catch (Exception e) {
      // NOP
    }

    return isInvalidToken;
  }

  /**
   * Requests a token with grant "grant_type_cc" and no user data. Because the username is null,
   * storeTokenResponse saves a null username alongside the token.
   */
  public Observable<Boolean> initFirstToken() {
    return getToken("grant_type_cc", null, null, null);
  }

  /**
   * Returns null until a token response has carried a user uuid, because processTokenResponse
   * writes this key only when one is present.
   */
  private String getCurrentUserId() {
    return PreferenceHelper.getString(mContext, "user_uuid_key", null);
  }

  /**
   * Only 401 triggers a refresh for ordinary requests; 500 and every other status go to the
   * subscriber unchanged. A RetrofitError without a response throws NullPointerException at
   * getStatus, which is caught, so the result stays false and no refresh happens.
   */
  private boolean isAuthorizationError(Throwable error) {
    boolean isInvalidToken = false;

    try {
      if (error instanceof RetrofitError) {
        RetrofitError ex = (RetrofitError) error;
        if (ex.getResponse().getStatus() == 401) {
          isInvalidToken = true;
        }
      }
    } catch (NullPointerException npe) {
      // NOP
    }

    return isInvalidToken;
  }

  /**
   * Every grant type goes through here. All six credential fields go into one AuthenticationBody,
   * with unused ones left null, and the token response is mapped to a Boolean by a function that
   * also captures the username.
   */
  private Observable<Boolean> getToken(String grantType,
                                       String username,
                                       String password,
                                       String refreshToken) {
    return mService.getToken(
      new AuthenticationBody(username, password, grantType, mAppClientId, mAppToken, refreshToken)
    ).map(NetworkManager$$Lambda$2.lambdaFactory$(this, username));
  }

  /**
   * A non-null response stores the username and tokens and yields true. A null response stores
   * nothing and yields false, which is the value the repeat...IfRefreshed steps turn into
   * RefreshTokenException.
   */
  Boolean storeTokenResponse(String username, TokenModel response) {
    boolean hasToken = false;

    if (response != null) {
      PreferenceHelper.putString(mContext, "username", username);
      processTokenResponse(response);

      hasToken = true;
    }
    return hasToken;
  }

  /**
   * The access token and token type are overwritten on every response. The refresh token and user
   * uuid are written only when present, so a refresh response that lacks them keeps the earlier
   * values, and the next refresh reuses the old refresh token.
   */
  private void processTokenResponse(TokenModel response) {
    PreferenceHelper.putString(mContext, "access_token", response.getAccessToken());
    PreferenceHelper.putString(mContext, "token_type_key", response.getTokenType());
    if (response.getRefreshToken() != null) {
      PreferenceHelper.putString(mContext, "refresh_token", response.getRefreshToken());
    }
    if (response.getUserUuid() != null) {
      PreferenceHelper.putString(mContext, "user_uuid_key", response.getUserUuid());
    }
  }


  /**
   * The token is read once, at call time, and the error handler captures it together with
   * driverId, so a 401 can lead to a refresh and one resend of the profile request.
   */
  public Observable<DriverProfile> getDriverProfile(long driverId) {
    String token = getAccessToken();
    Observable<DriverProfile> result = mService.getDriverProfile(token, driverId);
    return result.onErrorResumeNext(NetworkManager$$Lambda$3.lambdaFactory$(this, token, driverId));
  }

  /**
   * Only a 401 leads to refreshToken; any other error, 500 included, is re-emitted as it is. When
   * the refresh emits its Boolean, the flatMap step decides whether to resend.
   */
  Observable<DriverProfile> retryGetDriverProfileOnAuthError(String token,
                                                             long driverId,
                                                             Throwable e) {
    if (isAuthorizationError(e)) {
      return refreshToken().flatMap(
        NetworkManager$$Lambda$54.lambdaFactory$(this, token, driverId));
    } else {
      return Observable.error(e);
    }
  }

  /**
   * The token parameter is not used for the resend. getAccessToken is read again so that the token
   * just stored by the refresh goes out. The resend has no error handler of its own, so a second
   * 401 reaches the subscriber instead of starting another refresh.
   */
  Observable<DriverProfile> repeatGetDriverProfileIfRefreshed(String token,
                                                              long driverId,
                                                              Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getDriverProfile(getAccessToken(), driverId);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Latitude and longitude are captured with the token, so a retry after a refresh asks for the
   * same position again.
   */
  public Observable<OrderResponse> getListBookingNearMe(double latitude, double longitude) {
    String token = getAccessToken();
    Observable<OrderResponse> result = mService.getListBookingNearMe(token, latitude, longitude);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$4.lambdaFactory$(this, token, latitude, longitude));
  }

  Observable<OrderResponse> retryGetListBookingNearMeOnAuthError(String token,
                                                                 double latitude,
                                                                 double longitude,
                                                                 Throwable e) {
    if (isAuthorizationError(e)) {
      // Refreshes first, then continues with the same coordinates in the flatMap step.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$53.lambdaFactory$(this, token, latitude, longitude));
    } else {
      return Observable.error(e);
    }
  }

  Observable<OrderResponse> repeatGetListBookingNearMeIfRefreshed(String token,
                                                                  double latitude,
                                                                  double longitude,
                                                                  Boolean isRefreshed) {
    // getAccessToken is read again here, so the refreshed token replaces the stale one in the
    // token parameter.
    if (isRefreshed) {
      return mService.getListBookingNearMe(getAccessToken(), latitude, longitude);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Uses the "password" grant. On success the username and returned tokens are stored and true is
   * emitted, so later calls pick up the new token through getAccessToken.
   */
  public Observable<Boolean> loginUser(UserLoginData loginData) {
    return getToken("password", loginData);
  }

  public Observable<UserData> getUserProfile() {
    String token = getAccessToken();
    // Only the token is sent, with no id argument.
    Observable<UserData> result = mService.getUserProfile(token);

    return result.onErrorResumeNext(NetworkManager$$Lambda$5.lambdaFactory$(this, token));
  }

  Observable<UserData> retryGetUserProfileOnAuthError(String token, Throwable e) {
    if (isAuthorizationError(e)) {
      // The same refresh-then-resend chain as the other reads, keyed only by the captured token.
      return refreshToken().flatMap(NetworkManager$$Lambda$52.lambdaFactory$(this, token));
    } else {
      return Observable.error(e);
    }
  }

  Observable<UserData> repeatGetUserProfileIfRefreshed(String token, Boolean isRefreshed) {
    if (isRefreshed) {
      // This is the single resend, with the token re-read after the refresh.
      return mService.getUserProfile(getAccessToken());
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The response maps to true only for HTTP 204, so a 200 yields false rather than an error. This
   * core call has no retry of its own, which lets repeatLogoutUserIfRefreshed reuse it without
   * stacking handlers.
   */
  public Observable<Boolean> logoutUserCore() {
    String token = getAccessToken();
    return mService.logoutUser(token).map(NetworkManager$$Lambda$6.lambdaFactory$());
  }

  /**
   * For example, status 204 gives true, while 200 or 202 gives false.
   */
  static Boolean isLogoutUserSuccessful(Response response) {
    return response.getStatus() == 204;
  }

  /**
   * Public entry that adds the 401 refresh-and-retry around logoutUserCore.
   */
  public Observable<Boolean> logoutUser() {
    Observable<Boolean> result = logoutUserCore();

    return result.onErrorResumeNext(NetworkManager$$Lambda$7.lambdaFactory$(this));
  }

  Observable<Boolean> retryLogoutUserOnAuthError(Throwable e) {
    if (isAuthorizationError(e)) {
      return refreshToken().flatMap(NetworkManager$$Lambda$51.lambdaFactory$(this));
    } else {
      return Observable.error(e);
    }
  }

  Observable<Boolean> repeatLogoutUserIfRefreshed(Boolean isRefreshed) {
    if (isRefreshed) {
      // logoutUserCore calls getAccessToken again, so the refreshed token is the one sent.
      return logoutUserCore();
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The driver id comes from preferences and is 0 when none is stored. No auth retry wraps this
   * call, so a 401 reaches the subscriber directly.
   */
  public Observable<Response> acceptOrderCore(final String order_id) {
    String access_token = getAccessToken();
    AcceptOrderBody body = new AcceptOrderBody(getDriverId());
    return mService.acceptOrder(
      access_token, order_id, body
    ).map(NetworkManager$$Lambda$8.lambdaFactory$());
  }

  /**
   * An identity mapping: the Response passes through untouched, and callers check its status
   * themselves.
   */
  static Response passAcceptOrderResponse(Response response) {
    return response;
  }

  public Observable<OrderResponse> getMyBookingList() {
    String access_token = getAccessToken();
    // Both the token and the driver id are read at call time and captured. A retry reuses the
    // captured driver id but sends a freshly read token.
    long driver_id = getDriverId();
    Observable<OrderResponse> result =
      mService.getMyBookingList(access_token, driver_id);

    return result.onErrorResumeNext(
      NetworkManager$$Lambda$9.lambdaFactory$(this, access_token, driver_id));
  }

  Observable<OrderResponse> retryGetMyBookingListOnAuthError(String access_token,
                                                             long driver_id,
                                                             Throwable e) {
    if (isAuthorizationError(e)) {
      // The captured driver id travels into the flatMap step, so the same driver's list is fetched
      // again after the refresh.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$50.lambdaFactory$(this, access_token, driver_id));
    } else {
      return Observable.error(e);
    }
  }

  Observable<OrderResponse> repeatGetMyBookingListIfRefreshed(String access_token,
                                                              long driver_id,
                                                              Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getMyBookingList(getAccessToken(), driver_id);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Returns 0 when no driver id has been stored, so requests built from it then carry id 0.
   */
  public long getDriverId() {
    return PreferenceHelper.getLong(mContext, "driver_id", 0L);
  }

  /**
   * Unlike getMyBookingList, the driver id is a caller-supplied parameter here, not read from
   * preferences.
   */
  public Observable<Order> getBookingDetail(long driver_id, long order_id) {
    String access_token = getAccessToken();

    Observable<Order> result = mService.getBookingDetail(access_token, driver_id, order_id);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$10.lambdaFactory$(this, access_token, driver_id, order_id));
  }

  Observable<Order> retryGetBookingDetailOnAuthError(String access_token,
                                                     long driver_id,
                                                     long order_id,
                                                     Throwable e) {
    if (isAuthorizationError(e)) {
      // The captured driver and order ids are passed into the flatMap step together, so the same
      // order is fetched again after the refresh.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$49.lambdaFactory$(this, access_token, driver_id, order_id));
    } else {
      return Observable.error(e);
    }
  }

  Observable<Order> repeatGetBookingDetailIfRefreshed(String access_token,
                                                      long driver_id,
                                                      long order_id,
                                                      Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getBookingDetail(getAccessToken(), driver_id, order_id);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The body holds only the new state; the order and destination ids are passed as separate
   * arguments. The result is true only for HTTP 200, so a 204 yields false.
   */
  public Observable<Boolean> changeStateOrder(long order_id, long destination_id, int state) {
    String access_token = getAccessToken();

    StateOrderBody body = new StateOrderBody(state);
    return mService.changeStateOrder(access_token, order_id, destination_id, body)
      .map(NetworkManager$$Lambda$11.lambdaFactory$());
  }

  /**
   * For example, status 200 gives true, and 201 or 204 gives false.
   */
  static Boolean isChangeStateOrderSuccessful(Response response) {
    return (response.getStatus() == 200);
  }

  /**
   * Wraps changeStateOrder with the refresh-and-retry step. The retry calls changeStateOrder
   * again, which reads the token anew.
   */
  public Observable<Boolean> changeStateDeliveryOrder(long order_id, long destination_id, int state) {
    Observable<Boolean> result = changeStateOrder(order_id, destination_id, state);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$12.lambdaFactory$(this, order_id, destination_id, state));
  }

  Observable<Boolean> retryChangeStateDeliveryOrderOnAuthError(long order_id,
                                                               long destination_id,
                                                               int state,
                                                               Throwable e) {
    if (isAuthorizationError(e)) {
      // order_id, destination_id and state are captured unchanged for the resend, so the same
      // transition is sent again.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$48.lambdaFactory$(this, order_id, destination_id, state));
    } else {
      return Observable.error(e);
    }
  }

  Observable<Boolean> repeatChangeStateDeliveryOrderIfRefreshed(long order_id,
                                                                long destination_id,
                                                                int state,
                                                                Boolean isRefreshed) {
    if (isRefreshed) {
      // Goes back through changeStateOrder, so the resend is still judged by the 200-only rule.
      return changeStateOrder(order_id, destination_id, state);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The request is keyed by the order id; no driver id is sent.
   */
  public Observable<PaymentInfoResponse> getSaldoDriver(long order_id) {
    String access_token = getAccessToken();

    Observable<PaymentInfoResponse> result =
      mService.getSaldoDriver(access_token, order_id);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$13.lambdaFactory$(this, access_token, order_id));
  }

  Observable<PaymentInfoResponse> retryGetSaldoDriverOnAuthError(String access_token,
                                                                 long order_id,
                                                                 Throwable e) {
    if (isAuthorizationError(e)) {
      // The captured order id is passed into the flatMap step, so the same payment info is
      // requested again.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$47.lambdaFactory$(this, access_token, order_id));
    } else {
      return Observable.error(e);
    }
  }

  Observable<PaymentInfoResponse> repeatGetSaldoDriverIfRefreshed(String access_token,
                                                                  long order_id,
                                                                  Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getSaldoDriver(getAccessToken(), order_id);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The page number is forwarded unchanged, and the driver id comes from preferences, 0 if none is
   * stored.
   */
  public Observable<HistoryResponse> getOrderHistory(int page) {
    String access_token = getAccessToken();
    long driver_id = getDriverId();
    Observable<HistoryResponse> result =
      mService.getOrderHistory(access_token, driver_id, page);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$14.lambdaFactory$(this, access_token, driver_id, page));
  }

  Observable<HistoryResponse> retryGetOrderHistoryOnAuthError(String access_token,
                                                              long driver_id,
                                                              int page,
                                                              Throwable e) {
    if (isAuthorizationError(e)) {
      // The captured page is passed into the flatMap step, so a retry fetches the same page rather
      // than restarting at another.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$46.lambdaFactory$(this, access_token, driver_id, page));
    } else {
      return Observable.error(e);
    }
  }

  Observable<HistoryResponse> repeatGetOrderHistoryIfRefreshed(String access_token,
                                                               long driver_id,
                                                               int page,
                                                               Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getOrderHistory(getAccessToken(), driver_id, page);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Like getBookingDetail, but it calls the service's history-detail endpoint, and the driver id
   * is supplied by the caller.
   */
  public Observable<Order> getHistoryOrderDetail(long driver_id, long order_id) {
    String access_token = getAccessToken();

    Observable<Order> result =
      mService.getHistoryOrderDetail(access_token, driver_id, order_id);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$15.lambdaFactory$(this, access_token, driver_id, order_id));
  }

  Observable<Order> retryGetHistoryOrderDetailOnAuthError(String access_token,
                                                          long driver_id,
                                                          long order_id,
                                                          Throwable e) {
    if (isAuthorizationError(e)) {
      // Both ids captured at call time go into the flatMap step for the resend.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$45.lambdaFactory$(this, access_token, driver_id, order_id));
    } else {
      return Observable.error(e);
    }
  }

  Observable<Order> repeatGetHistoryOrderDetailIfRefreshed(String access_token,
                                                           long driver_id,
                                                           long order_id,
                                                           Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getHistoryOrderDetail(getAccessToken(), driver_id, order_id);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Core delete call with no retry; the result is true only for HTTP 200, so a 204 No Content
   * yields false.
   */
  public Observable<Boolean> deleteOrder(long driver_id, long order_id) {
    String access_token = getAccessToken();

    return mService.deleteOrder(access_token, driver_id, order_id)
      .map(NetworkManager$$Lambda$16.lambdaFactory$());
  }

  static Boolean isDeleteOrderSuccessful(Response response) {
    return (response.getStatus() == 200);
  }

  /**
   * Public entry for cancelling: deleteOrder plus the 401 refresh-and-retry.
   */
  public Observable<Boolean> cancelDelivery(long driver_id, long order_id) {
    Observable<Boolean> result = deleteOrder(driver_id, order_id);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$17.lambdaFactory$(this, driver_id, order_id));
  }

  Observable<Boolean> retryCancelDeliveryOnAuthError(long driver_id, long order_id, Throwable e) {
    if (isAuthorizationError(e)) {
      return refreshToken().flatMap(
        NetworkManager$$Lambda$44.lambdaFactory$(this, driver_id, order_id));
    } else {
      return Observable.error(e);
    }
  }

  Observable<Boolean> repeatCancelDeliveryIfRefreshed(long driver_id,
                                                      long order_id,
                                                      Boolean isRefreshed) {
    if (isRefreshed) {
      // deleteOrder re-reads the token, so the refreshed one is sent.
      return deleteOrder(driver_id, order_id);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Fetches route steps for one destination id; the token and id are captured for a possible
   * retry.
   */
  public Observable<StepResponse> getTrackingRoute(long destination_id) {
    String access_token = getAccessToken();

    Observable<StepResponse> result = mService.getTrackingRoute(access_token, destination_id);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$18.lambdaFactory$(this, access_token, destination_id));
  }

  Observable<StepResponse> retryGetTrackingRouteOnAuthError(String access_token,
                                                            long destination_id,
                                                            Throwable e) {
    if (isAuthorizationError(e)) {
      // The captured destination id is passed into the flatMap step, so the route for the same
      // destination is requested again.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$43.lambdaFactory$(this, access_token, destination_id));
    } else {
      return Observable.error(e);
    }
  }

  Observable<StepResponse> repeatGetTrackingRouteIfRefreshed(String access_token,
                                                             long destination_id,
                                                             Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getTrackingRoute(getAccessToken(), destination_id);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The body bundles position, accuracy and app version. The parameter order here has accuracy
   * before app_version, the reverse of updateDriverLocation, which reorders its arguments when
   * calling in.
   */
  public Observable<Boolean> pingLocation(long driver_id,
                                          double latitude,
                                          double longitude,
                                          float accuracy,
                                          String app_version) {
    String access_token = getAccessToken();
    PingLocationBody body = new PingLocationBody(latitude, longitude, accuracy, app_version);
    return mService.pingLocation(access_token, driver_id, body)
      .map(NetworkManager$$Lambda$19.lambdaFactory$());
  }

  /**
   * For example, 200 gives true, while 202 or 204 gives false.
   */
  static Boolean isPingLocationSuccessful(Response response) {
    return (response.getStatus() == 200);
  }

  /**
   * Public entry for location updates. app_version comes before accuracy in this signature, and
   * the call below swaps them into pingLocation's order.
   */
  public Observable<Boolean> updateDriverLocation(long driver_id,
                                                  double latitude,
                                                  double longitude,
                                                  String app_version,
                                                  float accuracy) {

    return pingLocation(driver_id, latitude, longitude, accuracy, app_version)
      .onErrorResumeNext(
        NetworkManager$$Lambda$20.lambdaFactory$(this, driver_id, latitude, longitude, accuracy,
          app_version));
  }

  Observable<Boolean> retryUpdateDriverLocationOnAuthError(long driver_id,
                                                           double latitude,
                                                           double longitude,
                                                           float accuracy,
                                                           String app_version,
                                                           Throwable e) {
    if (isAuthorizationError(e)) {
      // All five location values are captured, so the resend repeats the exact ping that failed.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$42.lambdaFactory$(this, driver_id, latitude, longitude, accuracy,
          app_version));
    } else {
      return Observable.error(e);
    }
  }

  Observable<Boolean> repeatUpdateDriverLocationIfRefreshed(long driver_id,
                                                            double latitude,
                                                            double longitude,
                                                            float accuracy,
                                                            String app_version,
                                                            Boolean isRefreshed) {
    if (isRefreshed) {
      // Calls pingLocation again, which reads a fresh token.
      return pingLocation(driver_id, latitude, longitude, accuracy, app_version);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The driver id and token are both read at call time and captured for the retry.
   */
  public Observable<LatestOrder> getLatestOrder() {
    long driverID = getDriverId();
    String token = getAccessToken();

    Observable<LatestOrder> result = mService.getLatestOrder(token, driverID);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$21.lambdaFactory$(this, token, driverID));
  }

  Observable<LatestOrder> retryGetLatestOrderOnAuthError(String token, long driverID, Throwable e) {
    if (isAuthorizationError(e)) {
      // The captured driver id is passed into the flatMap step, so the resend asks for the same
      // driver's latest order.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$41.lambdaFactory$(this, token, driverID));
    } else {
      return Observable.error(e);
    }
  }

  Observable<LatestOrder> repeatGetLatestOrderIfRefreshed(String token,
                                                          long driverID,
                                                          Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getLatestOrder(getAccessToken(), driverID);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Wraps the registration id in a body. The result is true only for HTTP 200, and there is no
   * retry at this level.
   */
  public Observable<Boolean> registerGcmDeviceToken(String registration_id) {
    String access_token = getAccessToken();
    GcmDeviceTokenBody body = new GcmDeviceTokenBody(registration_id);

    return mService.registerGcmDeviceToken(access_token, body)
      .map(NetworkManager$$Lambda$22.lambdaFactory$());
  }

  static Boolean isRegisterGcmDeviceTokenSuccessful(Response response) {
    return (response.getStatus() == 200);
  }

  /**
   * Public entry that adds the 401 refresh-and-retry around registerGcmDeviceToken.
   */
  public Observable<Boolean> registerDevice(String gcmDeviceToken) {

    return registerGcmDeviceToken(gcmDeviceToken)
      .onErrorResumeNext(NetworkManager$$Lambda$23.lambdaFactory$(this, gcmDeviceToken));
  }

  Observable<Boolean> retryRegisterDeviceOnAuthError(String gcmDeviceToken, Throwable throwable) {
    if (isAuthorizationError(throwable)) {
      return refreshToken().flatMap(NetworkManager$$Lambda$40.lambdaFactory$(this, gcmDeviceToken));
    } else {
      return Observable.error(throwable);
    }
  }

  Observable<Boolean> repeatRegisterDeviceIfRefreshed(String gcmDeviceToken, Boolean isRefreshed) {
    if (isRefreshed) {
      // Re-registers the same token value after the refresh, with a new access token.
      return registerGcmDeviceToken(gcmDeviceToken);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The body carries the current position and the step value. The result is true only for HTTP
   * 200.
   */
  public Observable<Boolean> startDeliveryToOrigin(long order_id,
                                                   double lat,
                                                   double lng,
                                                   int step) {
    String access_token = getAccessToken();

    OriginStateBody body = new OriginStateBody(lat, lng, step);
    return mService.startDeliveryToOrigin(access_token, order_id, body)
      .map(NetworkManager$$Lambda$24.lambdaFactory$());
  }

  static Boolean isStartDeliveryToOriginSuccessful(Response response) {
    return (response.getStatus() == 200);
  }

  /**
   * Wraps startDeliveryToOrigin; the position and step are captured so a retry sends the same
   * values.
   */
  public Observable<Boolean> startDeliveryOrder(long target_order_id,
                                                double current_lat,
                                                double current_lng,
                                                int state_step) {
    Observable<Boolean> result =
      startDeliveryToOrigin(target_order_id, current_lat, current_lng, state_step);
    return result.onErrorResumeNext(
      NetworkManager$$Lambda$25.lambdaFactory$(this, target_order_id, current_lat, current_lng,
        state_step));
  }

  Observable<Boolean> retryStartDeliveryOrderOnAuthError(long target_order_id,
                                                         double current_lat,
                                                         double current_lng,
                                                         int state_step,
                                                         Throwable throwable) {
    if (isAuthorizationError(throwable)) {
      // All four captured values go into the flatMap step, so the resend reports the same position
      // and step as the failed call.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$39.lambdaFactory$(this, target_order_id, current_lat, current_lng,
          state_step));
    } else {
      return Observable.error(throwable);
    }
  }

  Observable<Boolean> repeatStartDeliveryOrderIfRefreshed(long target_order_id,
                                                          double current_lat,
                                                          double current_lng,
                                                          int state_step,
                                                          Boolean isRefreshed) {
    if (isRefreshed) {
      // The resend goes through startDeliveryToOrigin, so the 200-only check applies again.
      return startDeliveryToOrigin(target_order_id, current_lat, current_lng, state_step);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Loads the driver configuration with only the token, which the error handler captures for the
   * retry.
   */
  public Observable<Config> getDriverConfiguration() {
    String token = getAccessToken();
    Observable<Config> result = mService.getDriverConfiguration(token);
    return result.onErrorResumeNext(NetworkManager$$Lambda$26.lambdaFactory$(this, token));
  }

  Observable<Config> retryGetDriverConfigurationOnAuthError(String token, Throwable e) {
    if (isAuthorizationError(e)) {
      return refreshToken().flatMap(NetworkManager$$Lambda$38.lambdaFactory$(this, token));
    } else {
      return Observable.error(e);
    }
  }

  Observable<Config> repeatGetDriverConfigurationIfRefreshed(String token, Boolean isRefreshed) {
    if (isRefreshed) {
      // getAccessToken is read again, so the refreshed token replaces the captured one.
      return mService.getDriverConfiguration(getAccessToken());
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Builds a DepositBody from the amount and deposit type and posts it as a withdraw request. The
   * result is true only for HTTP 200, and this core call has no retry.
   */
  public Observable<Boolean> postWithdrawRequestResponse(long driver_id,
                                                 double amount,
                                                 int deposit_type) {
    String access_token = getAccessToken();
    DepositBody body = new DepositBody(amount, deposit_type);

    return mService.postWithdrawRequest(access_token, driver_id, body)
      .map(NetworkManager$$Lambda$27.lambdaFactory$());
  }

  static Boolean isPostWithdrawRequestSuccessful(Response response) {
    return (response.getStatus() == 200);
  }

  /**
   * Public entry that adds the refresh-and-retry around postWithdrawRequestResponse with the same
   * amount and type.
   */
  public Observable<Boolean> postWithdrawRequest(long driver_id,
                                                 double amount,
                                                 int deposit_type) {
    return postWithdrawRequestResponse(driver_id, amount, deposit_type).onErrorResumeNext(
      NetworkManager$$Lambda$28.lambdaFactory$(this, driver_id, amount, deposit_type));
  }

  Observable<Boolean> retryPostWithdrawRequestOnAuthError(long driver_id,
                                                          double amount,
                                                          int deposit_type,
                                                          Throwable throwable) {
    if (isAuthorizationError(throwable)) {
      return refreshToken().flatMap(
        NetworkManager$$Lambda$37.lambdaFactory$(this, driver_id, amount, deposit_type));
    } else {
      return Observable.error(throwable);
    }
  }

  Observable<Boolean> repeatPostWithdrawRequestIfRefreshed(long driver_id,
                                                           double amount,
                                                           int deposit_type,
                                                           Boolean isRefreshed) {
    if (isRefreshed) {
      // Re-posts through the core method, so a second 401 is not retried again.
      return postWithdrawRequestResponse(driver_id, amount, deposit_type);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * A paged read keyed by driver id and page, both captured for the retry.
   */
  public Observable<MutationResponse> getMutation(long driver_id, int page) {
    String access_token = getAccessToken();
    return mService.getMutation(access_token, driver_id, page).onErrorResumeNext(
      NetworkManager$$Lambda$29.lambdaFactory$(this, access_token, driver_id, page));
  }

  Observable<MutationResponse> retryGetMutationOnAuthError(String access_token,
                                                           long driver_id,
                                                           int page,
                                                           Throwable throwable) {
    if (isAuthorizationError(throwable)) {
      // The captured driver id and page go into the flatMap step, so the retry fetches the same
      // page.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$36.lambdaFactory$(this, access_token, driver_id, page));
    } else {
      return Observable.error(throwable);
    }
  }

  Observable<MutationResponse> repeatGetMutationIfRefreshed(String access_token,
                                                            long driver_id,
                                                            int page,
                                                            Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getMutation(getAccessToken(), driver_id, page);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Uses the service's v2 detail call, which returns OrderDetail instead of Order; otherwise it
   * follows the same retry pattern as getBookingDetail.
   */
  public Observable<OrderDetail> getBookingDetailv2(long driver_id, long order_id) {
    String access_token = getAccessToken();
    return mService.getBookingDetailv2(access_token, driver_id, order_id)
      .onErrorResumeNext(
        NetworkManager$$Lambda$30.lambdaFactory$(this, access_token, driver_id, order_id));
  }

  Observable<OrderDetail> retryGetBookingDetailv2OnAuthError(String access_token,
                                                             long driver_id,
                                                             long order_id,
                                                             Throwable throwable) {
    if (isAuthorizationError(throwable)) {
      // Both captured ids go into the flatMap step for the resend.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$35.lambdaFactory$(this, access_token, driver_id, order_id));
    } else {
      return Observable.error(throwable);
    }
  }

  Observable<OrderDetail> repeatGetBookingDetailv2IfRefreshed(String access_token,
                                                              long driver_id,
                                                              long order_id,
                                                              Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getBookingDetailv2(getAccessToken(), driver_id, order_id);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * The driver id is a caller-supplied parameter here; the token and id are captured for the
   * retry.
   */
  public Observable<DriverStatus> getDriverStatus(long driverId) {
    String token = getAccessToken();

    return mService.getDriverStatus(token, driverId).onErrorResumeNext(
      NetworkManager$$Lambda$31.lambdaFactory$(this, token, driverId));
  }

  Observable<DriverStatus> retryGetDriverStatusOnAuthError(String token,
                                                           long driverId,
                                                           Throwable throwable) {
    if (isAuthorizationError(throwable)) {
      // The captured driver id is passed into the flatMap step, so the same driver's status is
      // requested again.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$34.lambdaFactory$(this, token, driverId));
    } else {
      return Observable.error(throwable);
    }
  }

  Observable<DriverStatus> repeatGetDriverStatusIfRefreshed(String token,
                                                            long driverId,
                                                            Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.getDriverStatus(getAccessToken(), driverId);
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Sent without an access token and without any refresh retry, so errors reach the subscriber as
   * they are.
   */
  public Observable<ForbidenApps> getForbiddenApps() {
    return mService.getForbiddenApps();
  }

  /**
   * An empty string is passed as the last service argument, both here and on the retry.
   */
  public Observable<DriverSuspend> suspendDriver(long driverId, long appId) {
    String access_token = getAccessToken();
    return mService.putDriverToSuspend(access_token, driverId, appId, "")
      .onErrorResumeNext(
        NetworkManager$$Lambda$32.lambdaFactory$(this, access_token, driverId, appId));
  }

  Observable<DriverSuspend> retrySuspendDriverOnAuthError(String access_token,
                                                          long driverId,
                                                          long appId,
                                                          Throwable throwable) {
    if (isAuthorizationError(throwable)) {
      // The captured driver and app ids go into the flatMap step, so the same suspension is
      // requested again.
      return refreshToken().flatMap(
        NetworkManager$$Lambda$33.lambdaFactory$(this, access_token, driverId, appId));
    } else {
      return Observable.error(throwable);
    }
  }

  Observable<DriverSuspend> repeatSuspendDriverIfRefreshed(String access_token,
                                                           long driverId,
                                                           long appId,
                                                           Boolean isRefreshed) {
    if (isRefreshed) {
      return mService.putDriverToSuspend(getAccessToken(), driverId, appId, "");
    } else {
      return Observable.error(new RefreshTokenException());
    }
  }

  /**
   * Callback style instead of a returned Observable: the request is subscribed here, and observeOn
   * delivers every callback on the Android main thread. There is no 401 refresh, so an expired
   * token reaches onFailure.
   */
  public void acceptAgreement(Long driverId, AcceptAgreementCallback acceptAgreementCallback) {
    String accessToken = getAccessToken();
    EmptyRequest request = new EmptyRequest();

    mService.acceptAgreement(driverId, accessToken, request)
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response>() {
      // Completion carries no extra signal; success is reported from onNext.
      @Override public void onCompleted() {

      }
      @Override public void onError(Throwable throwable) {
        // NetworkError extracts the error body message, and only that string reaches the callback.
        NetworkError networkError = new NetworkError(throwable);
        acceptAgreementCallback.onFailure(networkError.getBodyErrorMessage());
      }
      // Any Response that arrives counts as acceptance; its status and body are not inspected
      // here.
      @Override public void onNext(Response response) {
        acceptAgreementCallback.onAgreementAccepted();
      }
    });
  }

  /**
   * A plain pass-through with no 401 retry. Note that driverId comes before the token in this
   * service call, unlike most calls above.
   */
  public Observable<DriverAgreementStatusResponse> getDriverAgreementStatus(Long driverId) {
    String accessToken = getAccessToken();
    return mService.getDriverAgreementStatus(driverId, accessToken);
  }
}
