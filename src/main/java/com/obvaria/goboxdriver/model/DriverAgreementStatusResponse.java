/*
 * Agreement status record read by Gson from the keys id, contract_status and
 * contract_accepted_time. The fields are public and the numbers are boxed Long, so any of them is
 * null when its key is missing.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class DriverAgreementStatusResponse
{
    @SerializedName("id") public Long id;
    @SerializedName("contract_status") public String contractStatus;
    @SerializedName("contract_accepted_time") public Long contractAcceptedTime;

    public DriverAgreementStatusResponse(Long id, String contractStatus, Long contractAcceptedTime)
    {
        this.id = id;
        this.contractStatus = contractStatus;
        this.contractAcceptedTime = contractAcceptedTime;
    }
}
