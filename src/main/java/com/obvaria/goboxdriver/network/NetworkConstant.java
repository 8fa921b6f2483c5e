/*
 * Holds string constants shared across the app, grouped as broadcast extras, order, driver and
 * auth keys, plus values used as grant types. Code elsewhere refers to entries by these strings,
 * so changing a value changes which entry is written or read, while renaming a constant does not.
 * Some names and values differ, so trace an entry by its string value rather than by the
 * constant's name.
 */
package com.obvaria.goboxdriver.network;

public class NetworkConstant {

    /**
     * Broadcast management
     */
    public static final String BROADCAST_FILTER = "broadcast_filter";
    public static final String IS_AUTO_START_ORDER = "is_auto_start_order";
    public static final String IS_PUSH_NEW_ORDER = "is_push_new_order";
    public static final String IS_PUSH_CANCEL_ORDER = "is_push_cancel_order";
    public static final String IS_CANCEL_ORDER = "is_cancel_order";
    /**
     * IS_COMPLETE_ORDER holds "is_finish_order", not a string built from its own name.
     */
    public static final String IS_COMPLETE_ORDER = "is_finish_order";
    public static final String IS_LOGOUT = "is_logout";
    public static final String CHANGED_DEPOSIT = "changed_deposit";
    public static final String IS_AUTO_BOOKING = "is_auto_booking";
    public static final String IS_GO_TO_MYBOOKING = "is_go_to_mybooking";
    public static final String IS_REMINDER_BOOKING = "reminder_booking";
    public static final String IS_START_TO_ORIGIN = "is_start_to_origin";
    public static final String IS_LOCK_BOOKING_DETAIL = "is_lock_booking_detail";
    /**
     * The stored value is "focuse_booking_id", which differs from the constant's name; searching
     * for "focus_booking_id" will not find it.
     */
    public static final String FOCUS_BOOKING_ID = "focuse_booking_id";

    /**
     * Order management
     */
    public static final String CUT_PERCENTAGE = "cut_percentage";
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String ON_GOING_DELIVERY = "on_going_delivery";
    public static final String IS_PAYMENT_PENDING = "is_payment_pending";
    public static final String ORDER_OBJECT = "order_object";
    /**
     * ORDER_ID and ORDER_ID_KEY both hold "order_id", so either constant names the same entry.
     */
    public static final String ORDER_ID = "order_id";
    public static final String GCM_REGISTRATION_ID = "gcm_id";
    public static final String DEPOSIT = "deposit";
    public static final String ACCESS_TOKEN = "access_token";
    /**
     * REFRESH_TOKEN and GRANT_TYPE_REFRESH share the string "refresh_token", so the same text
     * serves as a stored key and as a grant-type value.
     */
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String ORDER_PRICE = "order_price";
    public static final String ORDER_ROW_DESTINATION = "order_row_destination";

    /**
     * Driver management
     */
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String NUMBER = "number";
    public static final String LOGGED_IN = "logged_in";
    public static final String TYPE = "type";
    public static final String ICON_URL = "icon_url";
    public static final String AVATAR = "avatar";
    public static final String RATING = "rating";
    public static final String EMPTY_STATE = "empty";

    public static final String APP_VERSION = "app_version";
    public static final String CALL_CENTER_NUMBER = "call_center_number";

    /*
    AUTH
     */
    public static final String DRIVER_ID_KEY = "driver_id";
    public static final String TOKEN_TYPE_KEY = "token_type_key";
    public static final String USERNAME_KEY = "username";
    public static final String USER_UUID_KEY = "user_uuid_key";
    public static final String ORDER_ID_KEY = "order_id";

    public static final String GRANT_TYPE_CC = "grant_type_cc";
    /**
     * "password" and "refresh_token" are the standard OAuth 2.0 grant_type strings, so these two
     * values cannot be changed freely.
     */
    public static final String GRANT_TYPE_PASSWORD = "password";
    public static final String GRANT_TYPE_REFRESH = "refresh_token";
}
