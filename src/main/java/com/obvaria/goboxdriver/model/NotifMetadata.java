/*
 * Bundle of values for building one notification: id, ticker, title, description, icon resource,
 * target Intent and an optional Bitmap. Three constructors cover the cases with a picture, without
 * one, and without a separate ticker; there are no setters, so the values are fixed after
 * construction.
 */
package com.obvaria.goboxdriver.model;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class NotifMetadata
{
    /**
     * The serialized names repeat the field names, prefix included, so JSON made from this class
     * uses keys such as mNotifId.
     */
    @SerializedName("mNotifId") private int mNotifId;
    @SerializedName("mTicker") private String mTicker;
    @SerializedName("mTitle") private String mTitle;
    @SerializedName("mDescription") private String mDescription;
    @SerializedName("mIconResource") private int mIconResource;
    @SerializedName("mTargetIntent") private Intent mTargetIntent;
    @SerializedName("mNotifPicture") private Bitmap mNotifPicture;

    public NotifMetadata(int notifId, String ticker, String title, String description,
                         int iconResource, Intent targetIntent, Bitmap notifPicture)
    {
        mNotifId = notifId;
        mTicker = ticker;
        mTitle = title;
        mDescription = description;
        mIconResource = iconResource;
        mTargetIntent = targetIntent;
        mNotifPicture = notifPicture;
    }

    /**
     * Same as the full constructor but leaves mNotifPicture null, so getNotifPicture returns null
     * for these instances.
     */
    public NotifMetadata(int notifId, String ticker, String title, String description,
                         int iconResource, Intent targetIntent)
    {
        mNotifId = notifId;
        mTicker = ticker;
        mTitle = title;
        mDescription = description;
        mIconResource = iconResource;
        mTargetIntent = targetIntent;
    }

    /**
     * Reuses title as the ticker text and, like the six-argument form, leaves the picture null.
     */
    public NotifMetadata(int notifId, String title, String description, int iconResource,
                         Intent targetIntent)
    {
        mNotifId = notifId;
        mTicker = title;
        mTitle = title;
        mDescription = description;
        mIconResource = iconResource;
        mTargetIntent = targetIntent;
    }

    public int getNotifId()
    {
        return mNotifId;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getTicker()
    {
        return mTicker;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public int getIconResource()
    {
        return mIconResource;
    }

    public Intent getTargetIntent()
    {
        return mTargetIntent;
    }

    public Bitmap getNotifPicture()
    {
        return mNotifPicture;
    }
}
