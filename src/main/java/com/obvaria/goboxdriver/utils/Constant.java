/*
 * Holds shared constants: the backend base URL and app-version path, request codes, location
 * timing, the push broadcast action, numeric order states, payment and deposit types, and
 * analytics event property names.
 */
package com.obvaria.goboxdriver.utils;

public class Constant {

    public static final String URL_BASE = "https://delivery-api.example/";

    public static final String APP_VERSION = "/v1/driver/app_version";

    public static final int RQS_GooglePlayServices = 9000;

    public static final int PERMISSION_REQUEST = 101;

    /**
     * Used by BackgroundLocationService as both the interval and the fastest interval of its
     * location request.
     */
    public static final long MINIMUM_TIME_LOCATION_UPDATE = 10000; // dalam millisecond, saat ini 10 detik

    public static final float MINIMUM_DISTANCE_LOCATION_UPDATE = 100; // dalam meter, saat ini 100 meter

    /**
     * Action that BaseActivity's receiver filters on; a push broadcast reaches that receiver only
     * if it carries exactly this string.
     */
    public static final String PUSH_RECEIVER = "com.obvaria.goboxdriver.ESCROW_PUSH_RECEIVER";

    /**
     * Order states are matched against the numeric state and order_status push extras; the values
     * are not listed in numeric order, and 0 also serves as the fallback for a missing extra.
     */
    public static final int ORDER_STATE_PICK_UP_LATER = 1;
    public static final int ORDER_STATE_DONE_CONFIRMED = 6;
    public static final int ORDER_STATE_CANCELED_BY_CONSUMER = 7;
    public static final int ORDER_STATE_ESCROW_ISSUE = 5;
    public static final int ORDER_STATE_DONE = 3;
    public static final int ORDER_STATE_ON_GOING = 2;
    public static final int ORDER_STATE_ACCEPTED = 0;
    public static final int ORDER_STATE_CANCELED_BY_DRIVER = 4;

    public static final int HTTP_UNPROCESSABLE_ENTITY = 422;

    public static final String REFRESH_TOKEN_ERROR = "Error Refresh Token";

    /**
     * Payment types compared with the payment_type extra passed to FinishOrderActivity.
     */
    public static final int PAYMENT_TYPE_CASH = 0;
    public static final int PAYMENT_TYPE_GOJEK_CREDIT = 1;

    public static final int DEPOSIT_TYPE_WITHDRAW = 1;
    public static final int DEPOSIT_TYPE_TOPUP = 2;

    /**
     * Event property labels; several share a text, such as "Driver ID" and "Order ID", so those
     * keys name the same property.
     */
    public static final String EVENT_LOGIN_ID = "Driver ID";
    public static final String EVENT_LOGIN_FIRST_NAME = "First Name";
    public static final String EVENT_LOGIN_LAST_NAME = "Last Name";
    public static final String EVENT_LOGIN_VEHICLE_TYPE = "Vehicle Name";
    public static final String EVENT_LOGIN_RATING = "Driver Rating";

    public static final String EVENT_ACCEPT_ORDER_ID = "Order ID";
    public static final String EVENT_ACCEPT_ORDER_DRIVER_ID = "Driver ID";
    public static final String EVENT_ACCEPT_ORDER_DRIVER_FIRST_NAME = "Driver First Name";
    public static final String EVENT_ACCEPT_ORDER_DRIVER_LAST_NAME = "Driver Last Name";

    public static final String EVENT_RECEIVE_ORDER_ID = "Order ID";
    public static final String EVENT_RECEIVE_ORDER_DRIVER_LAT = "Driver Latitude";
    public static final String EVENT_RECEIVE_ORDER_DRIVER_LONG = "Driver Longitude";
    public static final String EVENT_RECEIVE_ORDER_CONSUMER_LAT = "Consumer Latitude";
    public static final String EVENT_RECEIVE_ORDER_CONSUMER_LONG = "Consumer Longitude";
    public static final String EVENT_RECEIVE_ORDER_CUSTOMER_NAME = "Customer Name";
    public static final String EVENT_RECEIVE_ORDER_CUSTOMER_ADDRESS = "Customer Address";
    public static final String EVENT_RECEIVE_ORDER_CUSTOMER_PAY = "Customer Pay";
}
