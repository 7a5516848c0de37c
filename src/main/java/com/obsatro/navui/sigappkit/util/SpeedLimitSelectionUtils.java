package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.util.ISO3166Map;

/**
 * Static helpers only; the constructor throws, so no instance is meant to exist.
 */
public final class SpeedLimitSelectionUtils {

    SpeedLimitSelectionUtils() {
        throw new AssertionError();
    }

    /**
     * Convert a speed limit to kilometers-per-hour or miles-per-hour.
     *
     * @param countryId The country Id. Depending on this parameter either value in kph or in mph
     * will be returned.
     * @param speedLimitInTenthsMetersPerSecond The speed limit to convert
     * @return The speed limit in either kph or mph, depending on the <code>countryId</code> parameter.
     */
    public static int getLocationSpeedLimit(ISO3166Map.CountryId countryId, int speedLimitInTenthsMetersPerSecond) {
        // Only USA and GBR divide by 1609; every other country, including a null one, divides by
        // 1000. Integer division truncates, so 48270 gives 30 for USA and 1608 gives 0.
        final int conversionNumber;
        if (countryId == null) {
            countryId = ISO3166Map.CountryId.COUNTRY_UNKNOWN;
        }
        switch (countryId) {
            case COUNTRY_USA:
            case COUNTRY_GBR:
                conversionNumber = 1609;
                break;
            default:
                conversionNumber = 1000;
                break;
        }
        return speedLimitInTenthsMetersPerSecond / conversionNumber;
    }

    /**
     * Convert a speed limit in kph or mph back to the unit used by {@link #getLocationSpeedLimit}.
     * @param countryId country Id
     * @param speedLimitInTenthsMeters Speed limit in kph or mph, depending on the country
     * @return speed limit multiplied by the country's conversion number
     */
    public static int getSpeedLimitInMeters(ISO3166Map.CountryId countryId, int speedLimitInTenthsMeters) {
        // This undoes getLocationSpeedLimit only up to that truncation: 30 becomes 48270 for USA.
        // The int product overflows once the input exceeds 1334669 with 1609, or 2147483 with
        // 1000.
        final int conversionNumber;
        if (countryId == null) {
            countryId = ISO3166Map.CountryId.COUNTRY_UNKNOWN;
        }
        switch (countryId) {
            case COUNTRY_USA:
            case COUNTRY_GBR:
                conversionNumber = 1609;
                break;
            default:
                conversionNumber = 1000;
                break;
        }
        return conversionNumber * speedLimitInTenthsMeters;
    }
}
