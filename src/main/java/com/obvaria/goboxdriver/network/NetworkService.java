/*
 * Declares the app's REST endpoints for Retrofit, which builds the implementation from the
 * annotations: path, verb, headers, query values and body all come from them, and each method
 * returns an Rx Observable that makes its request when subscribed. Callers pass the Authorization
 * header value themselves on each protected call, so token handling lives outside this interface.
 * Methods typed Observable<Response> hand back the raw HTTP response and leave any body parsing to
 * the caller, while the others are decoded into the named model type.
 */
package com.obvaria.goboxdriver.network;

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

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface NetworkService {

    /**
     * The fixed Accept-Encoding header asks the server for an uncompressed reply; the raw Response
     * gives the caller only status and body.
     */
    @DELETE("/v1/sessions")
    @Headers({"Accept-Encoding: identity"})
    Observable<Response> logoutUser(@Header("Authorization") String accessToken);

    @POST("/v1/driver/gcm")
    Observable<Response> registerGcmDeviceToken(@Header("Authorization") String authorization, @Body GcmDeviceTokenBody body);

    /**
     * The driver id fills the path, e.g. 42 gives PUT /v2/driver/42/ping, and the location body is
     * serialized by the configured converter.
     */
    @PUT("/v2/driver/{driver_id}/ping")
    Observable<Response> pingLocation(@Header("Authorization") String authorization,
                                      @Path("driver_id") long driverId,
                                      @Body PingLocationBody body);

    /**
     * Sends no Authorization header, unlike most calls here.
     */
    @GET("/v1/forbidden_apps")
    Observable<ForbidenApps> getForbiddenApps();

    /**
     * Two path values, e.g. driver 7 and app 3 give /v1/driver/report/7/forbidden_app/3; the
     * String body goes through the converter like any other body.
     */
    @PUT("/v1/driver/report/{driver_id}/forbidden_app/{app_id}")
    Observable<DriverSuspend> putDriverToSuspend(@Header("Authorization") String authorization,
                                                 @Path("driver_id") long driverId,
                                                 @Path("app_id") long appId,
                                                 @Body String body);

    /** Driver **/
    @GET("/v1/me")
    Observable<UserData> getUserProfile(@Header("Authorization") String authorization);

    /**
     * Takes no Authorization header, as this is the call that returns a token model for the
     * credentials body.
     */
    @POST("/v1/auth")
    Observable<TokenModel> getToken(@Body AuthenticationBody body);

    @GET("/v1/driver/status/{driver_id}")
    Observable<DriverStatus> getDriverStatus(
            @Header("Authorization") String authorization,
            @Path("driver_id") long driverId);

    @GET("/v1/driver/config")
    Observable<Config> getDriverConfiguration(
            @Header("Authorization") String authorization);

    /**
     * Note the plural drivers segment here, while the status and config calls use driver.
     */
    @GET("/v1/drivers/{driver_id}/profile")
    Observable<DriverProfile> getDriverProfile(
            @Header("Authorization") String authorization,
            @Path("driver_id") long driverId);

    /**
     * The page value becomes a query parameter, e.g. driver 5 and page 2 give
     * /v1/drivers/5/mutations?page=2.
     */
    @GET("/v1/drivers/{driver_id}/mutations")
    Observable<MutationResponse> getMutation(
            @Header("Authorization") String authorization,
            @Path("driver_id") long driverId,
            @Query("page") int page);

    /**
     * Posts a deposit body and returns the raw Response, so the caller sees only status and
     * unparsed body.
     */
    @POST("/v1/drivers/{driver_id}/deposit")
    Observable<Response> postWithdrawRequest(@Header("Authorization") String authorization,
                                             @Path("driver_id") long driverId,
                                             @Body DepositBody body);

    /** Orders **/
    @GET("/v1/orders")
    Observable<OrderResponse> getListBookingNearMe(@Header("Authorization") String authorization,
                                                   @Query("lat") double lat,
                                                   @Query("long") double lng);

    /**
     * Keyed by destination id rather than order id.
     */
    @GET("/v1/destinations/{destination_id}/routes")
    Observable<StepResponse> getTrackingRoute(@Header("Authorization") String authorization,
                                              @Path("destination_id") long destinationId);

    /**
     * Parameters bind by annotation, not position, so the body listed before the path is harmless;
     * the driver id alone forms the whole body.
     */
    @PUT("/v1/orders/{order_id}/reject")
    Observable<Response> deleteOrder(@Header("Authorization") String authorization,
                             @Body long driverId,
                             @Path("order_id") long orderId);

    /**
     * Unlike the other order calls, the order id here is a String path value.
     */
    @PUT("/v1/orders/{order_id}/accept")
    Observable<Response> acceptOrder(@Header("Authorization") String authorization,
                            @Path("order_id") String orderId,
                            @Body AcceptOrderBody body);

    /**
     * Both ids fill the path, e.g. order 10 and destination 2 give
     * /v1/orders/10/destinations/2/state.
     */
    @PUT("/v1/orders/{order_id}/destinations/{destination_id}/state")
    Observable<Response> changeStateOrder(@Header("Authorization") String authorization,
                                 @Path("order_id") long orderId,
                                 @Path("destination_id") long destinationId,
                                 @Body StateOrderBody body);

    /**
     * A POST, unlike the PUT used for destination states.
     */
    @POST("/v1/orders/{order_id}/origin/state")
    Observable<Response> startDeliveryToOrigin(
            @Header("Authorization") String authorization,
            @Path("order_id") long orderId,
            @Body OriginStateBody body);

    @GET("/v1/drivers/{driver_id}/latestorder")
    Observable<LatestOrder> getLatestOrder(@Header("Authorization") String authorization,
                                        @Path("driver_id") long driverId);

    @GET("/v1/drivers/{driver_id}/orders")
    Observable<OrderResponse> getMyBookingList(@Header("Authorization") String authorization,
                                        @Path("driver_id") long driverId);

    /**
     * Path order is driver then order, e.g. /v1/drivers/history/5/10 for driver 5 and order 10.
     */
    @GET("/v1/drivers/history/{driver_id}/{order_id}")
    Observable<Order> getHistoryOrderDetail(
            @Header("Authorization") String authorization,
            @Path("driver_id") long driverId,
            @Path("order_id") long orderId);


    /**
     * Paged through the page query value, like the mutations call.
     */
    @GET("/v1/drivers/{driver_id}/history")
    Observable<HistoryResponse> getOrderHistory(
            @Header("Authorization") String authorization,
            @Path("driver_id") long driverId,
            @Query("page") int page);


    @GET("/v1/drivers/{driver_id}/orders/{order_id}")
    Observable<Order> getBookingDetail(
            @Header("Authorization") String authorization,
            @Path("driver_id") long driverId,
            @Path("order_id") long orderId);

    /**
     * Same path shape as getBookingDetail but under v2, and decoded into OrderDetail instead of
     * Order.
     */
    @GET("/v2/drivers/{driver_id}/orders/{order_id}")
    Observable<OrderDetail> getBookingDetailv2(
            @Header("Authorization") String authorization,
            @Path("driver_id") long driverId,
            @Path("order_id") long orderId);

    /**
     * Looked up by order id alone; no driver id is sent.
     */
    @GET("/v1/orders/{order_id}/payinfo")
    Observable<PaymentInfoResponse> getSaldoDriver(
            @Header("Authorization") String authorization,
            @Path("order_id") long orderId);

    /**
     * The path value comes before the header here; binding still goes by annotation.
     */
    @GET("/v1/driver/contract/{driver_id}")
    Observable<DriverAgreementStatusResponse> getDriverAgreementStatus(
            @Path("driver_id") long driverId,
            @Header("Authorization") String authorization);

    /**
     * The driver id is a boxed Long, unlike the primitive long elsewhere, and an EmptyRequest
     * object fills the body.
     */
    @POST("/v1/driver/contract/{driver_id}/accept")
    Observable<Response> acceptAgreement(
            @Path("driver_id") Long driverId,
            @Header("Authorization") String authorization,
            @Body EmptyRequest request);


}
