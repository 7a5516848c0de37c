package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

import java.io.Serializable;

/**
 * Implementation of {@link com.obsatro.navui.taskkit.route.Wgs84Coordinate}.
 */
public class Wgs84CoordinateImpl implements Wgs84Coordinate, Serializable {

    private final int latitude;

    private final int longitude;

    /**
     * Create Wgs84CoordinateImpl with given co-ordinates in WGS84 format (millionth of a degree).
     * Using given values.
     *
     * @param latitude the latitude co-ordinate in WGS84 format
     * @param longitude the longitude co-ordinate in WGS84 format
     */
    public Wgs84CoordinateImpl(final int latitude, final int longitude) {
        // Values are millionths of a degree and the bounds are inclusive: latitude within
        // ±90,000,000, longitude within ±180,000,000. For example, 90,000,001 is rejected.
        if ((latitude < -90 * 1000000) || (latitude > 90 * 1000000) || (longitude < -180 * 1000000)
                || (longitude > 180 * 1000000)) {
            throw new IllegalArgumentException("Lat and/or Lng out of bounds, lat: " + latitude + ", lon: " + longitude);
        }

        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Create WgS84CoordinateImpl from given co-ordinates in WGS84 format (double degrees).
     * The actual co-ordinates are multiplied by 1000000 to cast them into int before
     * the Wgs84CoordinateImpl object is created.
     *
     * @param latitude the latitude co-ordinate in WGS84 format (double degrees)
     * @param longitude the longitude co-ordinate in WGS84 format (double degrees)
     */
    public Wgs84CoordinateImpl(final double latitude, final double longitude) {
        // example: in 'int' format: 37021600 == 37.0216 in 'double' format.
        this((int) (latitude * 1000000), (int) (longitude * 1000000));
    }

    @Override
    public int getLatitude() {
        return latitude;
    }

    @Override
    public int getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "Wgs84CoordinateImpl(latitude=" + latitude + ", longitude=" + longitude + ")";
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        // Any Wgs84Coordinate implementation with the same latitude and longitude counts as equal,
        // not only this class.
        if (!(object instanceof Wgs84Coordinate)) {
            return false;
        }

        Wgs84Coordinate coord = (Wgs84Coordinate) object;

        return coord.getLatitude() == latitude && coord.getLongitude() == longitude;
    }

    @Override
    public int hashCode() {
        // Combines both fields, so equal coordinates of this class give equal hash codes.
        int result = 17;
        result = 31 * result + latitude;
        result = 31 * result + longitude;
        return result;
    }

    @Override
    public boolean within(final BoundingBox area) {
        // A null area yields false rather than being passed to the bounding box.
        return (area == null) ? false : area.contains(this);
    }
}
