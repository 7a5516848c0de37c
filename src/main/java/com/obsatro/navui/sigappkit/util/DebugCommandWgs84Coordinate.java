package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;

/**
 * A fixed {@link Wgs84Coordinate} with a country code, used for debug commands.
 */
public class DebugCommandWgs84Coordinate implements Wgs84Coordinate {
    private final int latitude;
    private final int longitude;
    private final ISO3166Map.CountryId countryCode;

    /**
     * Constructor. Creates a new instance of {@link DebugCommandWgs84Coordinate}
     * @param latitude of this coordinate.
     * @param longitude of this coordinate.
     * @param countryCode of this coordinate.
     */
    DebugCommandWgs84Coordinate(int latitude, int longitude, ISO3166Map.CountryId countryCode) {
        // Values are stored as given, with no range check. The class has no setters, so an
        // instance never changes after construction.
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCode = countryCode;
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
    public boolean within(BoundingBox boundingBox) {
        return false;
    }

    /**
     * This is not part of Wgs84Coordinate, so callers need this concrete type to read the country.
     */
    public ISO3166Map.CountryId getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        // The country is printed through its own toString and shows "null" when none was given.
        return "DebugCommandWgs84Coordinate, lat: " + latitude + ", lng: " + longitude + ", countryId: " + countryCode;
    }
}
