package com.obvaria.goboxdriver.utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * this NetworkError used for retrieve from retrofit error.
 */
public class NetworkError {
    public static final String ERROR_NO_INTERNET_CONNECTION = "Tidak ada koneksi internet";
    public static final String ERROR_SOMETHING_WENT_WRONG = "Terjadi Kesalahan";

    private Throwable throwable;

    public NetworkError(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * IOException, also as the cause that Retrofit wraps, is checked first and reported as no
     * internet connection. A RetrofitError yields
     * the "message" field of its JSON body. Any other throwable, or a body that cannot be read or
     * parsed, gives the generic message.
     */
    public String getBodyErrorMessage() {
        String s;
        if (throwable instanceof IOException || throwable.getCause() instanceof IOException) {
            s = ERROR_NO_INTERNET_CONNECTION;
        } else {
            try {
                if (throwable instanceof RetrofitError) {
                    RetrofitError retrofitError = (RetrofitError) throwable;
                    // A missing response or body raises NullPointerException here, which the last
                    // catch maps to the generic message.
                    JSONObject jsonObject = StringUtil.convertToJson(retrofitError.getResponse().getBody().in());
                    s = jsonObject.getString("message");
                } else {
                    s = ERROR_SOMETHING_WENT_WRONG;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                s = ERROR_SOMETHING_WENT_WRONG;
            } catch (IOException e) {
                e.printStackTrace();
                s = ERROR_SOMETHING_WENT_WRONG;
            } catch (NullPointerException e) {
                e.printStackTrace();
                s = ERROR_SOMETHING_WENT_WRONG;
            }
        }

        return s;
    }
}
