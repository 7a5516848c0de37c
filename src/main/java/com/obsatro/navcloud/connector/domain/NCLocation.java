package com.obsatro.navcloud.connector.domain;

import java.io.Serializable;

/**
 * A single location or position.
 */
public final class NCLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Degrees scaled by 1,000,000; the full range of ±180,000,000 fits in an int.
	 */
	private final int latitude;
	private final int longitude;

	/**
	 * Creates a new location with the given coordinates with a multiplication-factor of e6, e.g.
	 * 52.3731 is represented as 52373100.
	 */
	public NCLocation(final int latitude, final int longitude) {
		// No range check is made on either coordinate.
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Returns the longitude of this location with a multiplication-factor of e6, e.g. 4.8922 is
	 * represented as 4892200.
	 */
	public final int getLongitudeE6() {
		return longitude;
	}

	/**
	 * Returns the latitude of this location with a multiplication-factor of e6, e.g. 52.3731 is
	 * represented as 52373100.
	 */
	public final int getLatitudeE6() {
		return latitude;
	}

	@Override
	public final boolean equals(final Object obj) {
		return (obj instanceof NCLocation) && equals((NCLocation) obj);
	}

	private boolean equals(final NCLocation location) {
		return (latitude == location.latitude) && (longitude == location.longitude);
	}

	@Override
	public final int hashCode() {
		// latitude * 31 can wrap: 90,000,000 * 31 = 2,790,000,000, which becomes -1,504,967,296 as
		// an int; wrapping does not affect hashing.
		return (latitude * 31) ^ longitude;
	}

	@Override
	public final String toString() {
		return getClass() + "<latitude: " + latitude + ", longitude: " + longitude + ">";
	}
}
