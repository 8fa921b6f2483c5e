/*
 * Request body with an amount and a transaction type, written by Gson under the keys amount and
 * transaction_type; both are fixed once constructed.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class DepositBody
{
    @SerializedName("amount") private double amount;
    @SerializedName("transaction_type") private int transactionType;

    public DepositBody(double amount, int transactionType)
    {
        this.amount = amount;
        this.transactionType = transactionType;
    }

    public double getAmount()
    {
        return amount;
    }

    public int getTransactionType()
    {
        return transactionType;
    }
}
