/*
 * Contract status values that the login and splash presenters match exactly.
 */
package com.obvaria.goboxdriver.login.presenter;

public interface AgreementDriverStatus {
    public static final String PENDING = "PENDING";
    public static final String ACCEPTED = "ACCEPTED";

}
