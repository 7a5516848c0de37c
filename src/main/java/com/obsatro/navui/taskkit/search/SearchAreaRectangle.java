/*
 * Rectangular search area spanned by two opposite corner coordinates, with value equality so equal
 * rectangles match in hash-based collections.
 */
package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Here the area is simply a rectangle spanned by two opposite corners.
 */

public class SearchAreaRectangle extends SearchArea
{
    public final Wgs84Coordinate firstCorner;
    public final Wgs84Coordinate secondCorner;

    public SearchAreaRectangle(Wgs84Coordinate firstCorner_, Wgs84Coordinate secondCorner_)
    {
        firstCorner = firstCorner_;
        secondCorner = secondCorner_;
    }

    @Override public String toString()
    {
        // String.valueOf turns the first operand into a String, so the chars and corners join as
        // text rather than failing to compile.
        return '(' + String.valueOf(firstCorner) + ',' + secondCorner + ')';
    }

    @Override public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        SearchAreaRectangle that = (SearchAreaRectangle) o;

        // Corners are compared in order, so the same rectangle with swapped corners is unequal.
        if (!secondCorner.equals(that.secondCorner))
        {
            return false;
        }
        if (!firstCorner.equals(that.firstCorner))
        {
            return false;
        }

        return true;
    }

    @Override public int hashCode()
    {
        // Combines both corner hashes in order, matching the ordered comparison in equals.
        int result = firstCorner.hashCode();
        result = 31 * result + secondCorner.hashCode();
        return result;
    }
}
