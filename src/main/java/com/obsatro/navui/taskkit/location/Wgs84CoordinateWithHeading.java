package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Wgs84CoordinateWithHeading represents a Wgs84Coordinate with heading. This can be used to send the direction the user is facing
 * to a poi provider.
 */
public class Wgs84CoordinateWithHeading extends Wgs84CoordinateImpl {

    private final int heading;

    /**
     * Wgs84CoordinateWithHeading constructor.
     * @param latitude the latitude co-ordinate in WGS84 format (double degrees)
     * @param longitude the longitude co-ordinate in WGS84 format (double degrees)
     * @param heading the direction the user is moving.
     */
    public Wgs84CoordinateWithHeading(final double latitude, final double longitude, final int heading) {
        // The double degrees go through the superclass conversion, which truncates toward zero, so
        // 52.3456789 becomes 52345678. Out-of-range values throw.
        super(latitude, longitude);
        this.heading = heading;
    }

    /**
     * Create Wgs84CoordinateWithHeading from given co-ordinates in WGS84 format (millionth of a degree).
     *
     * @param latitude the latitude co-ordinate in WGS84 format
     * @param longitude the longitude co-ordinate in WGS84 format
     * @param heading the direction the user is moving.
     */
    public Wgs84CoordinateWithHeading(final int latitude, final int longitude, final int heading) {
        super(latitude, longitude);
        this.heading = heading;
    }

    /**
     * Create WgS84CoordinateWithHeading from given Wgs84Coordinate and heading.
     *
     * @param coordinate the Wgs84Coordinate.
     * @param heading the direction the user is moving.
     */
    public Wgs84CoordinateWithHeading(final Wgs84Coordinate coordinate, final int heading) {
        // The source coordinate must be non-null, and its values are range-checked again by the
        // superclass.
        super(coordinate.getLatitude(), coordinate.getLongitude());
        this.heading = heading;
    }

    /**
     * Create WgS84CoordinateWithHeading from given Wgs84Coordinate and providing default value for heading.
     *
     * @param coordinate the Wgs84Coordinate.
     */
    public Wgs84CoordinateWithHeading(final Wgs84Coordinate coordinate) {
        super(coordinate.getLatitude(), coordinate.getLongitude());
        // Integer.MAX_VALUE marks that no heading was given. Callers reading getHeading must treat
        // it as absent, not as a direction.
        this.heading = Integer.MAX_VALUE;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        // Only another Wgs84CoordinateWithHeading can be equal, and both position and heading must
        // match.
        if (!(object instanceof Wgs84CoordinateWithHeading)) {
            return false;
        }

        Wgs84CoordinateWithHeading coord = (Wgs84CoordinateWithHeading) object;

        return (super.equals((Wgs84CoordinateImpl) coord) && (coord.getHeading() == this.heading));
    }

    @Override
    public int hashCode() {
        // Heading is mixed in, so the same position with different headings usually hashes
        // differently.
        int result = 17;
        result = 31 * result + this.getLatitude();
        result = 31 * result + this.getLongitude();
        result = 31 * result + heading;
        return result;
    }

    @Override
    public String toString() {
        return "Wgs84CoordinateWithHeading(latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", heading=" + heading + ")";
    }

    /**
     * Return the actual heading.
     *
     * @return the heading, can return Integer.MAX_VALUE if default value used.
     */
    public int getHeading() {
        return heading;
    }
}
