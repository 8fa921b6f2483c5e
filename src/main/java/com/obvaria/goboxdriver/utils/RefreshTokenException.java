package com.obvaria.goboxdriver.utils;

/**
 * this exception is used when the refresh token flow is failed.
 */
public class RefreshTokenException extends Exception{

    /**
     * Uses a fixed message and carries no cause.
     */
    public RefreshTokenException() {
        super("Error Refresh Token");
    }
}
