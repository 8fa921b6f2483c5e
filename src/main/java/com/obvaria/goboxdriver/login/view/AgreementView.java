/*
 * Callbacks the agreement presenter uses to change pages, show waiting and report the accept
 * result.
 */
package com.obvaria.goboxdriver.login.view;

public interface AgreementView {
    void showPABAgreement();
    void showWait();
    void onAgreementAccepted();
    void onAgreementAcceptFailure(String messageBody);
    void removeWait();
}
