package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import com.obsatro.navui.core.Model;

/**
 * The NavUI BadgeImageView interface class<br>
 * It represents a ImageView with a badge icon on top of it.
 */
public interface NavBadgedImage extends NavControl<NavBadgedImage.Attributes>, Image {

    /**
     * This method sets the (maximum) overspill of the badge on the image.<br>
     * <pre>
     *                   ________________
     *                  |                |
     *                  |       +--------+
     *                  |       |        |
     *                  |       |        |
     *                  |               |
     *                  |               |
     *                  |               |
     *                  +---------------+
     * </pre>
     *
     * The values for x' and y' represent the maximum overspill of the badge on the (top, right) corner of the image.
     * This information is needed to layout the badge-icon more clearly on the image.
     *
     * @param pixels
     *            represents the distance between the border of the badge and
     *            the top and right border of the image.
     */
    public void setBadgeOverspill(Point pixels);

    /**
     * This method gets the (maximum) overspill of the badge outside the image.<br>
     *
     * @see #setBadgeOverspill(Point)
     *
     * @return the values of x' and y' in a Point
     */
    public Point getBadgeOverspill();

    /**
     * This holds a possible set of attributes/properties that can be applied to NavBadgedImage instances.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Property containing the text to display in the badge.<br>
         *
         * Possible type is String.
         */
        BADGE_TEXT(String.class),

        /**
         * Property containing the content icon (Drawable) of the badge.<br>
         *
         * Possible type is Drawable.
         */
        BADGE_CONTENTS_ICON(Drawable.class),

        /**
         * Property containing the background color of the badge
         *
         * Possible type is Integer
         */
        BADGE_BACKGROUND_COLOR(Integer.class),

        /**
         * Property containing the badge visibility status
         *
         * Possible type is visibility
         */
        BADGE_VISIBILITY(Visibility.class),

        /**
         * Property containing the (horizontal) align of the badge
         *
         * Possible type is horizontal align
         */
        BADGE_HORIZONTAL_POSITION(NavBadgedImage.BadgeHorizontalPosition.class),

        /**
         * Property containing the (vertical) align of the badge
         *
         * Possible type is vertical align
         */
        BADGE_VERTICAL_POSITION(NavBadgedImage.BadgeVerticalPosition.class);


        /**
         * The class that values stored under this key are expected to have, for example String for
         * BADGE_TEXT.
         */
        private final Class<?> type;

        /**
         * Each constant passes its own value class; a new attribute must name one here.
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final so that no constant body can report a different type.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }

    /**
     * The horizontal alignment of the badge
     */
    public enum BadgeHorizontalPosition {

        /**
         * Left alignment of the badge
         */
        LEFT,

        /**
         * Center alignment of the badge
         */
        CENTER,

        /**
         * Right alignment of the badge
         */
        RIGHT
    }

    /**
     * The vertical alignment of the badge
     */
    public enum BadgeVerticalPosition {

        /**
         * Top alignment of the badge
         */
        TOP,

        /**
         * Center alignment of the badge
         */
        CENTER,

        /**
         * Bottom alignment of the badge
         */
        BOTTOM
    }
}
