/*
 * Holds one entry of a learn-more section as string resource ids: an optional header and zero or
 * more body ids. When the details screen builds its list rows, it resolves these ids into display
 * text through an Android Context.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;

public final class MobileInformationSharingLearnMoreDetailsScreen$ContentItem
{
    final int headerResId;

    final int[] contentResIds;

    MobileInformationSharingLearnMoreDetailsScreen$ContentItem(int a_headerResId, int... a_contentResIds)
    {
        this.headerResId = a_headerResId;
        this.contentResIds = a_contentResIds;
    }

    public final String getHeaderString(Context context)
    {
        return getStringOrEmpty(context, this.headerResId);
    }

    public final String getContentString(Context context)
    {
        StringBuilder builder = new StringBuilder();

        for (int resId : this.contentResIds)
        {
            // Body pieces are appended with no separator, so an id of 0 adds nothing and leaves
            // the other text unchanged.
            builder.append(getStringOrEmpty(context, resId));
        }

        return builder.toString();
    }

    private static String getStringOrEmpty(Context context, int resId)
    {
        // Id 0 marks an absent string; e.g. addItem(paragraph) stores header 0, so getHeaderString
        // returns "".
        return (resId == 0) ? "" : context.getString(resId);
    }
}
