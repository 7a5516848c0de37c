package com.obsatro.navui.viewkit;

import android.content.Context;

/**
 * Viewkit component showing the current road info:
 * 
 * <ul>
 * <li>current street name
 * <li>arrival address name
 * <li>primary and secondary road shields
 * <li>exit number, text and drawable
 * </ul>
 */
public interface NavRoadInfoView extends
        NavView<NavRoadInfoView$Attributes> {

    /**
     * Indicates a visibility of the divider between current street name
     * and arrival address.
     *
     * @param visibility one of: {@link View#VISIBLE}, {@link View#INVISIBLE}
     *                       or{@link View#GONE}
     */
    void setDividerVisibility (int visibility);

    /**
     * Set text outline on textviews of the component
     *
     * @param context the context
     * @param style the style of the text outline
     */
    void setTextOutline(Context context, int style);

    /**
     * Set a shadow behind the textviews of the component
     *
     * @param context the context
     * @param style the style of the drop shadow
     */
    void setTextDropShadow(Context context, int style);

}
