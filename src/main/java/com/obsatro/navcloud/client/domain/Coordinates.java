package com.obsatro.navcloud.client.domain;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An immutable object that describes a geographical coordinates, usually
 * conforming to some specification.
 * 
 */
public class Coordinates implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both axes are stored as integer microdegrees (E6). For example, 52.370216 degrees is stored
     * as 52370216.
     */
    private final int latitude;
    private final int longitude;

    /**
     * Latitude should look like: 7500000.
     */
    static final int MAX_LATITUDE = 90 * 1000 * 1000;

    /**
     * Longitude should look like: 17500000.
     */
    static final int MAX_LONGITUDE = 180 * 1000 * 1000;

    /**
     * Bundles the specified latitude and longitude into this object.
     * <p>
     * Latitude and Longitude are specified in WGS 84 <a
     * href="http://www.wikipedia.org">Wikipedia article</>
     * </p>
     * 
     * @param latitude
     *            A value corresponding with E6 format. Between the ranges
     *            -{@link Location#MAX_LATITUDE} and
     *            {@link Location#MAX_LATITUDE} One degree on latitude is
     *            roughly 110.579 meters at the equator and 110.694 meters near
     *            the poles as the Earth is slightly flattened.
     * @param longitude
     *            A value corresponding with E6 format. Between the ranges
     *            -{@link Location#MAX_LONGITUDE} and {@link Location#MAX_LONGITUDE}
     *            One degree of longitude is roughly 111.32 km at the equator
     *            and reduces to 0 km at the poles.
     */
    public Coordinates(int latitude, int longitude) {
        super();
        // Both bounds are exclusive. Latitude must lie strictly between -90000000 and 90000000,
        // and longitude strictly between -180000000 and 180000000.
        Preconditions.checkArgument(latitude > -MAX_LATITUDE && latitude < MAX_LATITUDE, "Invalid latitude");
        Preconditions.checkArgument(longitude > -MAX_LONGITUDE && longitude < MAX_LONGITUDE, "Invalid longitude");

        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * <p>
     * Obtains the longitudinal axis value with integral microdegrees precision.
     * </p>
     * 
     * @return An integer number corresponding with an E6 format.
     */
    public int getLongitudeE6() {
        return longitude;
    }

    /**
     * <p>
     * Obtains the latitude axis value with integral microdegrees precision.
     * </p>
     * 
     * @return An integer number corresponding with an E6 format.
     */
    public int getLatitudeE6() {
        return latitude;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The hash uses only the two coordinates, the same fields that equals compares.
        return Arrays.hashCode(new Object[] { latitude, longitude });
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the raw E6 integers, not degrees.
        return MoreObjects.toStringHelper(this).add("latitude", latitude).add("longitude", longitude).toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Any subclass instance, such as a Location, passes this instanceof test, so only latitude
        // and longitude are compared here.
        return (obj instanceof Coordinates && equals((Coordinates) obj));
    }

    /**
     * A private overload used by equals(Object). A same-reference argument short-circuits to true.
     */
    private boolean equals(Coordinates location) {
        return ((this == location) || (location != null && latitude == location.latitude && longitude == location.longitude));
    }
}
