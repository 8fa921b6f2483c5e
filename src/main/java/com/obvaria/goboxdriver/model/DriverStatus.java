package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Driver status from the server. Boxed fields stay null when the key is absent from the JSON.
 */
public class DriverStatus
{


    @Expose @SerializedName("id") private Integer id;
    @Expose @SerializedName("status") private Integer status;
    @Expose @SerializedName("strike_number") private Integer strikeNumber;
    @Expose @SerializedName("strike_reason") private String strikeReason;

    /**
     * @return The id
     */
    public Integer getId()
    {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id)
    {
        this.id = id;
    }

    /**
     * @return The status
     */
    public Integer getStatus()
    {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    /**
     * @return The strikeNumber
     */
    public Integer getStrikeNumber()
    {
        return strikeNumber;
    }

    /**
     * @param strikeNumber The strike_number
     */
    public void setStrikeNumber(Integer strikeNumber)
    {
        this.strikeNumber = strikeNumber;
    }

    /**
     * @return The strikeReason
     */
    public String getStrikeReason()
    {
        return strikeReason;
    }

    /**
     * @param strikeReason The strike_reason
     */
    public void setStrikeReason(String strikeReason)
    {
        this.strikeReason = strikeReason;
    }
}
