package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;
import com.obsatro.navui.core.Model;

/**
 * The Interface NavSignpostView with path information.
 */
public interface NavSignpostView extends NavView<NavSignpostView.Attributes> {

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

    /**
     * <p>
     * Enumeration of attributes for this view.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * The text that contains the directions.
         */
        STREET_NAME_TEXT(String.class),

        /**
         * The secondary arrival information.
         */
        SECONDARY_ARRIVAL_ADDRESS_TEXT(String.class),

        /**
         * A Boolean flag, unlike the two String attributes above; it carries no text of its own.
         */
        SHOW_CURRENT_STREET_NAME_DIVIDER(Boolean.class);

        private final Class<?> valueType;

        Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public Class<?> getType() {
            return valueType;
        }
    }
}
