/*
 * A latitude/longitude rectangle in integer coordinates, limited to ±90000000 for latitude and
 * ±180000000 for longitude. A box made by the no-argument constructor starts empty (not valid). It
 * becomes valid once its corners are set or a first coordinate is added, and add then only widens
 * it. contains checks points and boxes inclusively, and applyPadding grows or shrinks the box
 * around its centre, clamped to the limits.
 */
package com.obsatro.navui.util;

import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.io.Serializable;

public class BoundingBox implements Serializable {
    /**
     * While the box is empty, these full-range defaults are what the corner getters, hashCode and
     * equals see; contains ignores them.
     */
    private int minLatitude = -90000000;
    private int minLongitude = -180000000;
    private int maxLatitude = 90000000;
    private int maxLongitude = 180000000;
    /**
     * contains returns false for any argument while this is false.
     */
    private boolean valid;

    /**
     * An empty box; the first add collapses it onto that single point.
     */
    public BoundingBox() {
        valid = false;
    }

    public BoundingBox(final int bottomLeftLatitude, final int bottomLeftLongitude, final int topRightLatitude, final int topRightLongitude) {
        // Each corner must lie within the limits, but the corners may come in either order,
        // because setCorners sorts them.
        if (bottomLeftLatitude > 90000000 || bottomLeftLatitude < -90000000) {
            throw new IllegalStateException("invalid coordinate for bounding box");
        }
        if (topRightLatitude > 90000000 || topRightLatitude < -90000000) {
            throw new IllegalStateException("invalid coordinate for bounding box");
        }
        if (bottomLeftLongitude > 180000000
                || bottomLeftLongitude < -180000000) {
            throw new IllegalStateException("invalid coordinate for bounding box");
        }
        if (topRightLongitude > 180000000
                || topRightLongitude < -180000000) {
            throw new IllegalStateException("invalid coordinate for bounding box");
        }

        setCorners(bottomLeftLatitude, bottomLeftLongitude, topRightLatitude, topRightLongitude);
    }

    /**
     * Unlike the int constructor, this one does not range-check the coordinates.
     */
    public BoundingBox(final Wgs84Coordinate bottomLeft, final Wgs84Coordinate topRight) {
        setCorners(bottomLeft.getLatitude(), bottomLeft.getLongitude(), topRight.getLatitude(), topRight.getLongitude());
    }

    public BoundingBox(final BoundingBox boundingBox) {
        valid = boundingBox.valid;
        maxLatitude = boundingBox.maxLatitude;
        minLatitude = boundingBox.minLatitude;
        maxLongitude = boundingBox.maxLongitude;
        minLongitude = boundingBox.minLongitude;
    }

    /**
     * Sorts each axis so that min <= max. For example, a bottom-left latitude of 10 and a
     * top-right latitude of 5 give min 5 and max 10. Equal values take the else branch and give
     * the same result.
     */
    private void setCorners(final int bottomLeftLatitude, final int bottomLeftLongitude, final int topRightLatitude,
            final int topRightLongitude) {
        if (bottomLeftLatitude < topRightLatitude) {
            minLatitude = bottomLeftLatitude;
            maxLatitude = topRightLatitude;
        } else {
            minLatitude = topRightLatitude;
            maxLatitude = bottomLeftLatitude;
        }
        if (bottomLeftLongitude < topRightLongitude) {
            minLongitude = bottomLeftLongitude;
            maxLongitude = topRightLongitude;
        } else {
            minLongitude = topRightLongitude;
            maxLongitude = bottomLeftLongitude;
        }
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    public Wgs84Coordinate getBottomLeft() {
        return new Wgs84CoordinateImpl(minLatitude, minLongitude);
    }

    public Wgs84Coordinate getTopRight() {
        return new Wgs84CoordinateImpl(maxLatitude, maxLongitude);
    }

    public Wgs84Coordinate getTopLeft() {
        return new Wgs84CoordinateImpl(maxLatitude, minLongitude);
    }

    public Wgs84Coordinate getBottomRight() {
        return new Wgs84CoordinateImpl(minLatitude, maxLongitude);
    }

    public boolean contains(final Wgs84Coordinate coordinate) {
        boolean result = false;
        if (valid && coordinate != null) {
            final int latitude = coordinate.getLatitude();
            final int longitude = coordinate.getLongitude();
            // The edges are inclusive, so a point lying exactly on a bound is inside.
            if (   latitude  >= minLatitude  &&  latitude  <= maxLatitude
                && longitude >= minLongitude  &&  longitude <= maxLongitude) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checking the two extreme corners is enough for a rectangle. An empty argument reports
     * full-range corners, so it is contained only in a box that spans the whole range.
     */
    public boolean contains(final BoundingBox boundingBox) {
        return (boundingBox != null)
                && contains(boundingBox.getBottomLeft()) && contains(boundingBox.getTopRight());
    }

    /**
     * The coordinate must not be null. On an empty box, the first point replaces all four bounds;
     * after that, each bound moves only outward.
     */
    public void add(final Wgs84Coordinate coordinate) {
        final int latitude = coordinate.getLatitude();
        final int longitude = coordinate.getLongitude();
        if (valid) {
            if (latitude < minLatitude) {
                minLatitude = latitude;
            }
            if (latitude > maxLatitude) {
                maxLatitude = latitude;
            }
            if (longitude < minLongitude) {
                minLongitude = longitude;
            }
            if (longitude > maxLongitude) {
                maxLongitude = longitude;
            }
        } else {
            maxLatitude = latitude;
            minLatitude = latitude;
            maxLongitude = longitude;
            minLongitude = longitude;
            valid = true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the four bounds but not valid, which matches equals.
        int result = 31 + minLatitude;
        result = 31 * result + maxLatitude;
        result = 31 * result + minLongitude;
        result = 31 * result + maxLongitude;
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        // Validity is not compared, so an empty box equals a box built from the full-range
        // corners.
        boolean result = true;
        if (o != this) {
            if (!(o instanceof BoundingBox)) {
                result = false;
            } else {
                final BoundingBox boundingBox = (BoundingBox) o;
                if (!getBottomLeft().equals(boundingBox.getBottomLeft())
                        || !getTopRight().equals(boundingBox.getTopRight())) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("BoundingBoxImpl ");
        if (valid) {
            builder.append("((").append(minLatitude).append(",").append(minLongitude).append("),");
            builder.append("(").append(maxLatitude).append(",").append(maxLongitude).append("))");
        } else {
            builder.append("((null,null),(null,null))");
        }
        return builder.toString();
    }

    /**
     * Returns a new bounding box that has been padded by a given factor.
     * A factor of 1.0 will return a bounding box that has no padding; a factor below 1.0
     * shrinks the box.
     * A factor of 2 will double the amount of degrees for both latitude and longitude.
     * Example: Starting with a box with size 1x1 degrees and a padding factor of 2 results
     * in a box of 2x2 degrees.
     * @param paddingFactor deviating from 1.0 increases or decreases the size of the box.
     * @return a box that has been padded.
     */
    public BoundingBox applyPadding(final float paddingFactor) {
        int additionalLatitude = 0;
        int additionalLongitude = 0;

        // (int) applies before the integer division by 2. For a span of 1000000 and factor 2:
        // (2000000 - 1000000) / 2 = 500000 is added on each side. Factor 0.5 gives -250000, so the
        // box shrinks by that much on each side.
        if (paddingFactor != 1f) {
            final int currentLatitudeDiff = Math.abs(maxLatitude - minLatitude);
            final int currentLongitudeDiff = Math.abs(maxLongitude - minLongitude);
            additionalLatitude = (int) (currentLatitudeDiff * paddingFactor - currentLatitudeDiff) / 2;
            additionalLongitude = (int) (currentLongitudeDiff * paddingFactor - currentLongitudeDiff) / 2;
        }

        // Clamping keeps the constructor from throwing. A clamped side does not move the opposite
        // side, so a box near a limit is no longer centred.
        final int bottomLeftLatitude = Math.max(-90000000, minLatitude - additionalLatitude);
        final int bottomLeftLongitude = Math.max(-180000000, minLongitude - additionalLongitude);
        final int topRightLatitude = Math.min(90000000, maxLatitude + additionalLatitude);
        final int topRightLongitude = Math.min(180000000, maxLongitude + additionalLongitude);

        // The result is always valid, even when this box was empty.
        return new BoundingBox(bottomLeftLatitude, bottomLeftLongitude, topRightLatitude, topRightLongitude);
    }

}
