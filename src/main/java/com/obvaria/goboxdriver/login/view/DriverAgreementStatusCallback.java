/*
 * Agreement status result: a response, which callers null-check, or an error.
 */
package com.obvaria.goboxdriver.login.view;

import com.obvaria.goboxdriver.model.DriverAgreementStatusResponse;

public interface DriverAgreementStatusCallback {
    void onSuccess(DriverAgreementStatusResponse response);
    void onError(Throwable error);
}
