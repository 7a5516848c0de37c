package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;

import com.obsatro.navui.core.Model;

/**
 * An interface for the layout of road exit direction images.
 */
public interface NavRoadExitView extends NavView<NavRoadExitView.Attributes> {

    /**
     * Right or left specification of exit type
     */
    @SuppressWarnings("hiding")
    public enum ExitType {

        /**
         * No exit in use.
         */
        EXIT_NONE,
        /**
         * Left handed exit.
         */
        EXIT_LEFT,
        /**
         * Right handed exit.
         */
        EXIT_RIGHT,
        /**
         * Use exit text
         */
        EXIT_TEXT
    }

    /**
     * Attributes for {@link NavRoadExitView}.
     */
    enum Attributes implements Model$Attributes {

        /**
         * String containing the exit number to be put on the left or right exit number icon
         * (type {@link java.lang.String})
         */
        EXIT_NUMBER(String.class),

        /**
         * A String specifying the exit text (type {@link java.lang.String}).
         * Only to be set when EXIT_DRAWABLE_TYPE was set to EXIT_TEXT.
         */
        EXIT_TEXT(String.class),

        /**
         * Exit specification,
         * type {@link NavRoadExitView.ExitType} enum.
         */
        EXIT_DRAWABLE_TYPE(ExitType.class);

        /**
         * Holds the value class per constant. EXIT_DRAWABLE_TYPE stores ExitType.class, the nested
         * enum above, so its value is one of EXIT_NONE, EXIT_LEFT, EXIT_RIGHT or EXIT_TEXT.
         */
        private final Class<?> valueType;

        /**
         * The attribute EXIT_TEXT and ExitType.EXIT_TEXT share a name but are different constants.
         * This one carries the String exit text and is documented as set only when
         * EXIT_DRAWABLE_TYPE is ExitType.EXIT_TEXT.
         */
        private Attributes(final Class<?> type) {
            valueType = type;
        }

        /**
         * Returns the constructor's class: String.class for EXIT_NUMBER and EXIT_TEXT, and
         * ExitType.class for EXIT_DRAWABLE_TYPE.
         */
        @Override
        public Class<?> getType() {
            return valueType;
        }
    }

    /**
     * Sets the type of left exit to be shown.
     *
     * @param resourceId The drawable id.
     */
    void setExitDrawableLeft(int resourceId);

    /**
     * Sets the type of right exit to be shown.
     *
     * @param resourceId The drawable id.
     */
    void setExitDrawableRight(int resourceId);

    /**
     * Sets a zoom factor to scale the default exit number font size by.
     *
     * @param zoomFactor The zoom factor.
     */
    void setExitNumberFontSize(float zoomFactor);

    /**
     * Apply an outline colored with outlineColor to the exit view's text.
     *
     * @param context The {@code android.content.Context}.
     * @param outlineColor The color of the outline to be drawn.
     */
    void setTextOutline(Context context, int outlineColor);

    /**
     * Apply a drop shadow colored with dropShadowColor to the exit view's text.
     *
     * @param context The {@code android.content.Context}.
     * @param dropShadowColor The color of the drop shadow to be drawn.
     */
    void setTextDropShadow(Context context, int dropShadowColor);

    /**
     * <p>
     * Returns whether this view has anything to show, i.e. if an exitnumber has been set or if
     * a drawable type other than EXIT_NONE has been set.
     * </p>
     *
     * @return True if the view has anything to show.
     */
    boolean hasAnythingToShow();
}
