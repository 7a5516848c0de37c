package com.obsatro.navui.controlport;

import android.graphics.Point;

/**
 * The NavUI BadgeImageView interface class<br>
 * It represents a ImageView with a badge icon on top of it.
 */
public interface NavBadgedImage extends NavControl<NavBadgedImage$Attributes>, Image {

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

}
