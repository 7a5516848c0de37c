package com.obsatro.navui.viewkit;

import android.content.Context;

/**
 * The Interface NavSignpostView with path information.
 */
public interface NavSignpostView extends NavView<NavSignpostView$Attributes> {

    /**
     * Specify whether an outline should be put around the text elements to make them more
     * readable on different backgrounds
     *
     * @param context The context to get the application theme
     * @param colorId An Integer with the color we want outline for
     */
    void setTextOutline(Context context, int colorId);

    /**
     * Specify whether a drop shadow should be put around the text elements to make them more
     * readable on different backgrounds
     *
     * @param context The context to get the application theme
     * @param colorId An Integer with the color we want the drop shadow for
     */
    void setTextDropShadow(Context context, int colorId);

    /**
     * Set the visibility of the divider between the primary and secondary arrival information views.
     *
     * @param visibility The visibility of the divider.
     */
    void setDividerVisibility(int visibility);

    /**
     * Checks if NavSignpostView has anything to display.
     *
     * @return True if there is anything to show, false otherwise.
     */
    boolean hasAnythingToShow();
}
