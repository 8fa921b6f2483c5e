/*
 * Reports whether the throwable is a RefreshTokenException; null gives false.
 */
package com.obvaria.goboxdriver.utils;

public class ErrorUtil {

    public static boolean isRefreshTokenError(Throwable throwable) {
        return throwable instanceof RefreshTokenException;
    }

}
