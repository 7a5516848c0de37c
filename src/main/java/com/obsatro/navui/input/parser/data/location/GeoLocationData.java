package com.obsatro.navui.input.parser.data.location;

import com.obsatro.navui.input.parser.data.ParsedData;

/**
 * Geographic location container.
 *
 *
 * @see ParsedData
 */
public class GeoLocationData extends ParsedData {

    /**
     * Coordinates are stored as given, with no range check.
     */
    private final int latitude;

    private final int longitude;

    /**
     * Creates GeoLocationData.
     *
     * @param latitude
     * @param longitude
     */
    public GeoLocationData(final int latitude, final int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Gets latitude.
     *
     * @return the latitude.
     */
    public int getLatitude() {
        return latitude;
    }

    /**
     * Gets longitude.
     *
     * @return the longitude
     */
    public int getLongitude() {
        return longitude;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // For latitude 5 and longitude 7 this gives "GeoLocationData ll=( 5, 7 )".
        return "GeoLocationData ll=( " + latitude + ", " + longitude + " )";
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For latitude 1 and longitude 2: 31 * (31 * 1 + 1) + 2 = 994.
        result = prime * result + latitude;
        result = prime * result + longitude;
        return result;
    }

    /**
     * {@inheritDoc} Example - two objects are equal if they are both
     * {@link GeoLocationData} and has the same latitude and longitude (separate
     * for both).
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class is compared, so a subclass instance never equals a GeoLocationData,
        // keeping equals symmetric.
        if (getClass() != obj.getClass()) return false;
        GeoLocationData other = (GeoLocationData) obj;
        if (latitude != other.latitude) return false;
        if (longitude != other.longitude) return false;
        return true;
    }
}
