package com.obsatro.navui.sigappkit.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.obsatro.navui.util.ResourceUtils;

public class MenuItemDaoUtils {

    /**
     * Method check if badge iconSource is drawable and return it.
     * 
     * @param badgeIconSource Defines the source of the badge icon to be displayed.
     * @param context App context.
     * @return badge drawable if badgeIconSource is drawable, null otherwise.
     */
    public static Drawable convertBadgeIconSourceToDrawable(String badgeIconSource, Context context) {
        return badgeIconSource != null && badgeIconSource.contains("@drawable")
                ? ResourceUtils.getDrawableResource(context, badgeIconSource)
                : null;
    }

    /**
     * Method check if badge iconSource is URI and return it.
     * 
     * @param badgeIconSource Defines the source of the badge icon to be displayed.
     * @return URI of badgeIconSource if it is URI, null otherwise.
     */
    public static Uri convertBadgeIconSourceToUri(String badgeIconSource) {
        return badgeIconSource != null && badgeIconSource.contains("pubsub") ? Uri.parse(badgeIconSource) : null;

    }

}
