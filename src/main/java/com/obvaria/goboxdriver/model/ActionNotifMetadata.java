/*
 * One action for a notification: a title, an icon resource id and the Intent it carries, all set
 * in the constructor and never changed, since there are no setters.
 */
package com.obvaria.goboxdriver.model;

import android.content.Intent;

public class ActionNotifMetadata
{
    private String mTitle;
    private int mIconResource;
    private Intent mReceiverAction;

    public ActionNotifMetadata(String title, int iconResource, Intent receiverAction)
    {
        mTitle = title;
        mIconResource = iconResource;
        mReceiverAction = receiverAction;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public int getIconResource()
    {
        return mIconResource;
    }

    public Intent getReceiverAction()
    {
        return mReceiverAction;
    }
}
