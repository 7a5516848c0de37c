package com.obsatro.navcloud.client.domain;

import com.google.common.base.MoreObjects;

/**
 * An immutable object that describes a physical locality using coordinates. An address is optional.
 * 
 */
public class Location extends Coordinates {
    /**
     * A custom textual representation of a physical address.
     */
    private final String address;

    /**
     * Bundles the specified latitude and longitude into this object.
     * <p>
     * Latitude and Longitude are specified in WGS 84 <a
     * href="http://www.wikipedia.org">Wikipedia article</>
     * </p>
     * 
     * @param latitude
     *            A value corresponding with E6 format. Between the ranges -{@link Location#MAX_LATITUDE} and
     *            {@link Location#MAX_LATITUDE} One degree on latitude is roughly 110.579 meters at the equator and
     *            110.694 meters near the poles as the Earth is slightly flattened.
     * @param longitude
     *            A value corresponding with E6 format. Between the ranges -{@link Location#MAX_LONGITUDE} and
     *            {@link Location#MAX_LONGITUDE} One degree of longitude is roughly 111.32 km at the equator and
     *            reduces to 0 km at the poles.
     * @param address
     *            Physical address, in a non-standardized format, where individual lines are separated with comma (","),
     *            with the top-most information as the first part of the string, and continuing until the lowest
     *            information that is the last part.
     */
    public Location(int latitude, int longitude, String address) {
        // The range checks on latitude and longitude run in the Coordinates constructor. The
        // address may be null and is stored without any format check.
        super(latitude, longitude);
        this.address = address;
    }

    /**
     * Bundles the specified latitude and longitude into this object.
     * <p>
     * Latitude and Longitude are specified in WGS 84 <a
     * href="http://www.wikipedia.org">Wikipedia article</>
     * </p>
     * 
     * @param latitude
     *            A value corresponding with E6 format. Between the ranges -{@link Location#MAX_LATITUDE} and
     *            {@link Location#MAX_LATITUDE} One degree on latitude is roughly 110.579 meters at the equator and
     *            110.694 meters near the poles as the Earth is slightly flattened.
     * @param longitude
     *            A value corresponding with E6 format. Between the ranges -{@link Location#MAX_LONGITUDE} and
     *            {@link Location#MAX_LONGITUDE} One degree of longitude is roughly 111.32 km at the equator and
     *            reduces to 0 km at the poles.
     */
    public Location(int latitude, int longitude) {
        // Same as the three-argument constructor with a null address.
        this(latitude, longitude, null);
    }

    /**
     * @return a textual representation of a physical address.
     */
    public String getAddress() {
        return address;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obsatro.navcloud.client.domain.Coordinates#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact runtime class. A Location compared here with a plain Coordinates at
        // the same position returns false.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Coordinates.equals compares latitude and longitude.
        if (!super.equals(obj)) {
            return false;
        }

        Location location = (Location) obj;

        // Two null addresses count as equal.
        return address != null ? address.equals(location.address) : location.address == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the address hash in with the usual multiplier of 31. A null address adds 0, which
        // matches equals treating two nulls as equal.
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    /**
     * @see com.obsatro.navcloud.client.domain.Coordinates#toString()
     */
    @Override
    public String toString() {
        // Includes the address, which toPiiSafeString leaves out.
        return MoreObjects.toStringHelper(this).omitNullValues().add("latitude", getLatitudeE6()).add("longitude", getLongitudeE6())
                .add("address", address).toString();
    }

    /**
     * Returns a String representation of fields without any PII data.
     * 
     * @return a PII-safe String representation.
     */
    public String toPiiSafeString() {
        // Uses the Coordinates form, which lists only latitude and longitude. The address is the
        // part treated as PII.
        return super.toString();
    }
}
