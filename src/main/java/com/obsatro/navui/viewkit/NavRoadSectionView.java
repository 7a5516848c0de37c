package com.obsatro.navui.viewkit;

import android.content.Context;

/**
 * Viewkit component showing the current road shields
 */
public interface NavRoadSectionView extends
        NavView<NavRoadSectionView$Attributes> {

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
