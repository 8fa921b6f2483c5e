/*
 * Result of an agreement-accept request: success, or failure with a message body to show.
 */
package com.obvaria.goboxdriver.login.view;

public interface AcceptAgreementCallback {
    void onAgreementAccepted();
    void onFailure(String messageBody);
}
