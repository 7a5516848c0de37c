package com.obsatro.navui.util;

import android.util.Pair;

import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.DistanceFormattingUtil.StringProvider.StringId;

/**
 * Distance formatting utility class.
 */
public class DistanceFormattingUtil {

    /**
     * Classifies the distance to the next advice as far away, approach, early warning or
     * not accurate positioning distance.
     * 
     * @param nextStreet
     *            The street to turn to.
     * @param currentCountry
     *            The current country to calculate the type.
     * @param preferredDistanceUnit
     *            preferred distance unit
     * @param distanceToAdviceInMetres
     *            The distance to advice in meters.
     * @return DistanceType The type of the distance.
     */
    public static DistanceType getDistanceType(Road nextStreet,
            Country currentCountry, DistanceSpeedUnits preferredDistanceUnit,
            int distanceToAdviceInMetres) {

        // A null country gives a null country id to the unit resolution and the North America
        // check.
        ISO3166Map.CountryId currentCountryId = null;
        if (null != currentCountry) {
            currentCountryId = currentCountry.getCountryCode();
        }

        // Only metric units use the *_KILOMETERS thresholds. Both mile settings use the mile-based
        // values.
        boolean isKilometers = resolveAutomaticDistanceSpeedUnits(preferredDistanceUnit,
                currentCountryId) == SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS;
        int farAwayDistance = DEFAULT_FAR_AWAY_DISTANCE_METERS;
        int approachDistance;
        if (isKilometers) {
            farAwayDistance = DEFAULT_FAR_AWAY_DISTANCE_KILOMETERS;
        }
        boolean isNavTypeNA =
                CountryUtils.isPartOfNorthAmerica(currentCountryId);
        /* If Country is NA then other condition based on FreeWay for NA country */
        Road.RoadType roadType = Road.RoadType.FREEWAY;
        // With no next street, the freeway thresholds apply.
        if (null != nextStreet) {
            roadType = nextStreet.getRoadType();
        }
        if (isNavTypeNA) {
            approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_NA_METERS;
            if (roadType == Road.RoadType.FREEWAY) {
                if (isKilometers) {
                    approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_NA_KILOMETERS;
                }
            } else {
                approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_NA_METERS;
                if (isKilometers) {
                    approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_NA_KILOMETERS;
                }
            }
        } else if (roadType == Road.RoadType.FREEWAY) {
            approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_ROW_METERS;
            if (isKilometers) {
                approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_ROW_KILOMETERS;
            }
        } else {
            approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_ROW_METERS;
            if (isKilometers) {
                approachDistance = DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_ROW_KILOMETERS;
            }
        }
        // The bands are: far away at or above the far-away limit; approach above the approach
        // limit; early warning from 10 m up to the approach limit inclusive; not accurate below 10
        // m, including negative input. Example (metric, outside North America, freeway): 12000 m
        // is FAR_AWAY, 5000 m is APPROACH, 1500 m is EARLY_WARNING, and 5 m is NOT_ACCURATE.
        DistanceType type = null;
        if (distanceToAdviceInMetres >= farAwayDistance) {
            type = DistanceType.FAR_AWAY_DISTANCE;
        } else if (distanceToAdviceInMetres < farAwayDistance
                && distanceToAdviceInMetres > approachDistance) {
            type = DistanceType.APPROACH_DISTANCE;
        } else if (distanceToAdviceInMetres <= approachDistance
                && distanceToAdviceInMetres >= DEFAULT_NOT_ACURATE_DISTANCE_METERS) {
            type = DistanceType.EARLY_WARNING_DISTANCE;
        } else {
            type = DistanceType.NOT_ACCURATE_POSITIONING_DISTANCE;
        }
        return type;
    }

    /**
     * Resolve the (possible) automatic distance speed units to kilometers or to miles and feet/miles or yards
     *
     * @param preferredDistanceUnit preferred distance unit setting
     * @param currentCountryId country id of region
     * @return the right distance unit for the current region
     */
    public static SystemSettingsConstants.DistanceSpeedUnits resolveAutomaticDistanceSpeedUnits(
            SystemSettingsConstants.DistanceSpeedUnits preferredDistanceUnit,
            ISO3166Map.CountryId currentCountryId)
    {
        SystemSettingsConstants.DistanceSpeedUnits unit = preferredDistanceUnit;

        // A null preference is treated like AUTOMATIC. The miles-and-feet check runs before the
        // miles-and-yards check, and any other country resolves to kilometres.
        if (unit == null || unit == SystemSettingsConstants.DistanceSpeedUnits.AUTOMATIC)
        {
            if(CountryUtils.usesMilesAndFeet(currentCountryId))
            {
                unit = SystemSettingsConstants.DistanceSpeedUnits.MILES_FEET;
            } else if(CountryUtils.usesMilesAndYards(currentCountryId)) {
                unit = SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD;
            } else {
                unit = SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS;
            }
        }

        return unit;
    }


    /**
     * Get a pair of Strings formatted according to the parsed distance in meters,
     * {<val>, <unit>}, such as:
     *        {   "32", "m"   }
     *   or:  {  "2.1", "km"  }
     *
     * 
     * @param stringProvider strings provider
     * @param distanceInMeters distance in meters
     * @param formatterType formatter
     * @return formatted string or empty string if <code>distance</code> has zero value
     * @see #toFormattedDistanceString(StringProvider, int, FormatterType, boolean)
     */
    public static Pair<String, String> toFormattedDistanceString(StringProvider stringProvider,
            int distanceInMeters, FormatterType formatterType) {
        // Neither sign nor small distances are included; distances under the normal minimum
        // produce empty strings.
        return toFormattedAllDistanceString(stringProvider, distanceInMeters, formatterType, false);
    }

    /**
     * Get a pair of Strings formatted according to the parsed distance in meters,
     * {<val>, <unit>}, such as:
     *        {   "32", "m"   }
     *   or:  {  "2.1", "km"  }
     *
     * 
     * @param stringProvider strings provider
     * @param distanceInMeters distance in meters
     * @param formatterType formatter
     * @param withSign defines if sign should be included in the string
     * @return formatted string or zero values if <code>distanceInMeters</code> has zero value
     * @see #toFormattedDistanceString(StringProvider, int, FormatterType)
     */
    public static Pair<String, String> toFormattedDistanceString(StringProvider stringProvider,
            int distanceInMeters, FormatterType formatterType, boolean withSign) {
        return toFormattedAllDistanceString(stringProvider, distanceInMeters, formatterType, withSign, false);
    }

    /**
     * Get a pair of Strings formatted according to the parsed distance in meters,
     * {<val>, <unit>}, without a sign.
     *
     * @param stringProvider strings provider
     * @param distanceInMeters distance in meters
     * @param formatterType formatter
     * @param includeSmall defines if distances below the normal minimum should be included
     * @return formatted string or empty strings if there is no distance to show
     * @see #toFormattedAllDistanceString(StringProvider, int, FormatterType, boolean, boolean)
     */
    public static Pair<String, String> toFormattedAllDistanceString(StringProvider stringProvider,
            int distanceInMeters, FormatterType formatterType, boolean includeSmall) {
        return toFormattedAllDistanceString(stringProvider, distanceInMeters, formatterType, false, includeSmall);
    }

    /**
     * Get a pair of Strings formatted according to the parsed distance in meters,
     * {<val>, <unit>}, similar to {@link #toFormattedDistanceString(StringProvider, int,
     * FormatterType, boolean)} but without limiting granularity to 10m at short ranges.
     *
     * @param stringProvider strings provider
     * @param distanceInMeters distance in meters
     * @param formatterType formatter
     * @param withSign defines if sign should be included from start of string
     * @param includeSmall defines if distances below the normal minimum should be included
     * @return formatted string or zero values if <code>distanceInMeters</code> has zero value
     * @see {@link #toFormattedDistanceString(StringProvider, int, FormatterType, boolean)}
     */
    public static Pair<String, String> toFormattedAllDistanceString(StringProvider stringProvider,
            int distanceInMeters, FormatterType formatterType, boolean withSign, boolean includeSmall)
    {
        Pair<String, String> result;

        // Distances above Integer.MAX_VALUE / 10 (214748364) are rejected with
        // IllegalArgumentException. Negative values pass this check.
        if (distanceInMeters > Integer.MAX_VALUE / 10) {
            throw new IllegalArgumentException("distanceInMeters too large: " + distanceInMeters);
        }
        if (stringProvider == null) {
            throw new IllegalArgumentException("null StringProvider");
        }

        if (!withSign) {
            // Without a sign, only positive distances are formatted. Zero, negative input, or a
            // null Distance yields ("", "").
            final Distance distance = (distanceInMeters > 0)
                    ? toDistance(distanceInMeters, formatterType, includeSmall) : null;
            result = (distance != null) ? toDistanceStrings(distance, stringProvider) : null;

            if (result == null) {
                // distanceInMeters has zero value or
                // there is no distance to show
                result = new Pair<String, String>("", "");
            }
        } else {
            // Zero counts as positive.
            boolean sign = distanceInMeters >= 0;
            // includeSmall is passed as useSmallest, so distances under the normal minimum still
            // produce a value.
            final Distance d = toDistance(Math.abs(distanceInMeters), formatterType,
                    includeSmall);
            // When nothing is shown or the value is zero, the formatter's zero string (for example
            // "0" m) is used instead of empty strings, so the sign always has a number after it.
            result = (d != null) && d.getDistance() > 0 ? toDistanceStrings(d, stringProvider)
                    : toFormattedZeroDistanceString(stringProvider, formatterType);

            // force positive if toDistance returned no distance or a zero value
            sign = sign || d == null || d.getDistance() <= 0;
            // Example: -250 with metric units gives ("-250", "m"), and 0 gives ("+0", "m").
            result = new Pair<String, String>((sign ? "+" : "-") + result.first,
                    result.second);
        }
        return result;
    }

    /**
     * Get the distance in meters as it is displayed after rounding. For example, 2568 meters
     * are displayed as 2.6 km and returned as 2600.
     * 
     * @param distanceInMeters distance in meters
     * @param formatterType formatter
     * @return formatted value
     */
    public static int toFormattedDistanceValue(int distanceInMeters,
            FormatterType formatterType) {
        if (distanceInMeters > Integer.MAX_VALUE / 10) {
            throw new IllegalArgumentException("distanceInMeters got:" + distanceInMeters);
        }
        int distanceValueInMeters = 0;

        // Zero or negative input returns 0.
        if (distanceInMeters > 0) {
            final Distance distance = toDistance(distanceInMeters, formatterType);
            if (null != distance) {
                float distanceValue;
                switch (distance.getUnit()) {
                    case METERS:
                        distanceValue = distance.getDistance();
                        break;

                    case KILOMETERS:
                        distanceValue = KM_TO_METERS_FACTOR * distance.getDistance();
                        // 1000 * 2.6f can land just below 2600 in float, and the (int) cast at the
                        // end truncates, so rounding to one decimal first keeps 2568 m, shown as
                        // 2.6 km, returning 2600 rather than 2599.
                        distanceValue = roundToOneDecimalPoint(distanceValue);
                        break;

                    case FEET:
                        // Example: 300 ft is 91.44 m, rounded to 91.4, and returned as 91.
                        distanceValue = 0.3048f * distance.getDistance();
                        distanceValue = roundToOneDecimalPoint(distanceValue);
                        break;

                    case YARDS:
                        distanceValue = 0.9144f * distance.getDistance();
                        distanceValue = roundToOneDecimalPoint(distanceValue);
                        break;

                    case MILES:
                        // This must use the same thresholds and steps as the MILES case in
                        // toDistanceStrings, so the returned metres match what the user sees. For
                        // example, 1.6 miles rounds to 6 quarters, giving 0.25 * 6 * 1609.344 =
                        // 2414 m.
                        final float distanceInMiles = distance.getDistance();
                        // Convert from miles to metres with a fixed quantization
                        // level (increments of 0.25 miles up to 3 miles, 0.5
                        // miles up to 10 miles and whole miles beyond that), to keep
                        // consistent with the distances shown to the user via toDistanceStrings.
                        if (distanceInMiles < 0.189394f) {
                            distanceValue = 0.0f;
                        } else if (distanceInMiles < .25f) {
                            distanceValue = 0.25f * METERS_IN_ONE_MILE;
                        } else if (distanceInMiles < 3.0f) {
                            distanceValue = 0.25f * Math.round(4.0f * distanceInMiles)
                                    * METERS_IN_ONE_MILE;
                        } else if (distanceInMiles < 10.0f) {
                            distanceValue = 0.5f * Math.round(2.0f * distanceInMiles)
                                    * METERS_IN_ONE_MILE;
                        } else {
                            distanceValue = Math.round(distanceInMiles) * METERS_IN_ONE_MILE;
                        }
                        break;

                    default:
                        throw new IllegalArgumentException(
                                "Unknown Distance Unit. Got " + distance.getUnit());
                }
                // The cast truncates toward zero; the unit cases above have already rounded.
                distanceValueInMeters = (int) distanceValue;
            }
        }
        return distanceValueInMeters;
    }

    public static Pair<String, String> toFormattedZeroDistanceString(
            StringProvider stringProvider, FormatterType formatterType) {
        final Distance zeroDistance;
        // The zero value is never in miles, because a zero mile distance formats as empty strings.
        switch (formatterType) {
            case FORMATTER_METER_OR_KM:
                zeroDistance = new Distance(0, Unit.METERS);
                break;
            case FORMATTER_MILES_OR_FEET:
                zeroDistance = new Distance(0, Unit.FEET);
                break;
            case FORMATTER_MILES_OR_YARDS:
                zeroDistance = new Distance(0, Unit.YARDS);
                break;
            default:
                zeroDistance = new Distance(0, Unit.METERS);
        }
        return toDistanceStrings(zeroDistance, stringProvider);
    }

    /**
     * Converts a distance in meters to a rounded display distance, without including
     * distances below the nominal smallest value.
     * 
     * @param distanceInMeters distance in meter
     * @param formatterType formatter type
     * @return formatted distance, or null
     */
    public static Distance toDistance(int distanceInMeters, FormatterType formatterType) {
        // Same as toDistance(int, FormatterType, boolean) with useSmallest false. A null
        // formatterType throws NullPointerException from the switch.
        Distance distance = null;

        switch (formatterType) {
            case FORMATTER_METER_OR_KM:
                distance = toMetricDistance(distanceInMeters, false);
                break;
            case FORMATTER_MILES_OR_FEET:
                distance = toFeetDistance(distanceInMeters, false);
                break;
            case FORMATTER_MILES_OR_YARDS:
                distance = toYardsDistance(distanceInMeters, false);
                break;
            default:
                break;
        }
        return distance;
    }

    /**
     * Returns null for a unit not handled below; callers treat null as nothing to show.
     */
    private static Pair<String, String> toDistanceStrings(Distance distance,
            StringProvider stringProvider) {
        Pair<String, String> result = null;
        switch (distance.getUnit()) {
            case METERS:
                result = new Pair<String, String>(String.format("%d",
                        (int) distance.getDistance()), stringProvider.getString(
                        StringId.DISTANCE_UNIT_METER));
                break;

            case KILOMETERS:
                float val = distance.getDistance();
                // The check is on the value already rounded by toMetricDistance. For example, 9960
                // m becomes 10.0 km and is printed as "10", not "10.0".
                if (val < 10) {
                    // Print single decimal point
                    result = new Pair<String, String>(String.format("%.1f",
                            val),
                            stringProvider.getString(StringId.DISTANCE_UNIT_KILOMETER));
                } else {
                    result = new Pair<String, String>(String.format("%d",
                            (int) val),
                            stringProvider.getString(StringId.DISTANCE_UNIT_KILOMETER));
                }
                break;

            case FEET:
                result = new Pair<String, String>(String.format("%d", (int) distance.getDistance()),
                        stringProvider.getString(StringId.DISTANCE_UNIT_FEET));
                break;

            case YARDS:
                result = new Pair<String, String>(String.format("%d", (int) distance.getDistance()),
                        stringProvider.getString(StringId.DISTANCE_UNIT_YARDS));
                break;

            case MILES:
                final float distanceInMiles = distance.getDistance();
                final String sUnitString = stringProvider.getString(StringId.DISTANCE_UNIT_MILES);
                // Below 1000 feet (0.189394 miles) nothing is shown. From there up to a quarter
                // mile, the quarter symbol is shown on its own.
                if (distanceInMiles < 0.189394f) {
                    result = new Pair("", "");
                } else if (distanceInMiles < .25f) {
                    result = new Pair<String, String>(
                            stringProvider.getString(StringId.NUMERICAL_SYMBOL_QUARTER_FRACTION),
                            sUnitString
                            );
                } else if (distanceInMiles < 3.0f) {
                    // Example: 1.6 miles gives round(6.4) = 6 quarters, so whole 1, remainder 2,
                    // shown as "1" plus the half symbol. 0.75 miles gives 3 quarters, shown as the
                    // three-quarters symbol with no leading digit. 2.9 miles gives 12 quarters,
                    // shown as "3".
                    int quarterMiles = Math.round(4.0f * distanceInMiles);
                    int wholeMiles = quarterMiles / 4;
                    int remainingQuartersInt = quarterMiles % 4;
                    String sWholeMiles = "";

                    if (wholeMiles > 0) {
                        sWholeMiles = String.format("%d", wholeMiles);
                    }
                    switch (remainingQuartersInt) {
                        case 0:
                            result = new Pair<String, String>(sWholeMiles, sUnitString);
                            break;
                        case 1:
                            result = new Pair<String, String>(
                                    sWholeMiles
                                    + stringProvider
                                            .getString(StringId.NUMERICAL_SYMBOL_QUARTER_FRACTION),
                                    sUnitString
                                    );
                            break;
                        case 2:
                            result = new Pair<String, String>(
                                    sWholeMiles
                                    + stringProvider
                                            .getString(StringId.NUMERICAL_SYMBOL_HALF_FRACTION),
                                    sUnitString
                                    );
                            break;
                        case 3:
                            result = new Pair<String, String>(
                                    sWholeMiles
                                    + stringProvider
                                            .getString(StringId.NUMERICAL_SYMBOL_THREE_QUARTERS_FRACTION),
                                    sUnitString
                                     );
                            break;
                        default:

                            break;
                    }
                } else if (distanceInMiles < 10.0f) {
                    // Example: 4.3 miles gives round(8.6) = 9 halves, so whole 4, remainder 1,
                    // shown as "4" plus the half symbol.
                    int halfMiles = Math.round(2.0f * distanceInMiles);
                    int wholeMiles = halfMiles / 2;
                    int remainingHalfInt = halfMiles % 2;

                    if (remainingHalfInt == 1) {
                        result = new Pair<String, String>(String.format("%d", wholeMiles)
                                + stringProvider
                                        .getString(StringId.NUMERICAL_SYMBOL_HALF_FRACTION),
                                sUnitString);
                    } else {
                        result = new Pair<String, String>(String.format("%d", wholeMiles),
                                sUnitString);
                    }
                } else {
                    result = new Pair<String, String>(String.format("%d",
                            Math.round(distanceInMiles)), sUnitString);
                }
                break;

            default:
                break;
        }
        return result;
    }


    // For Distance Type: FAR_AWAY,APPROACH,EARLY_WARNING...
    // Thresholds in meters; the *_KILOMETERS values apply with metric units, the others
    // with miles (9656, 6437, 3218 and 1609 meters are 6, 4, 2 and 1 miles).
    private static final int DEFAULT_FAR_AWAY_DISTANCE_METERS           = 9656;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_ROW_METERS  = 3218;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_ROW_METERS  = 1609;
    private static final int DEFAULT_FAR_AWAY_DISTANCE_KILOMETERS       = 10000;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_ROW_KILOMETERS  = 2000;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_ROW_KILOMETERS  = 1200;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_NA_METERS  = 6437;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_NA_METERS  = 3218;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_FREEWAY_NA_KILOMETERS  = 6000;
    private static final int DEFAULT_APPROACH_DISTANCE_FOR_OTHER_ROADS_NA_KILOMETERS  = 3200;
    private static final int DEFAULT_NOT_ACURATE_DISTANCE_METERS        = 10;
    /**
     * The international mile, exactly 1609.344 m.
     */
    private static final float METERS_IN_ONE_MILE = 1609.344f;
    private static final float KM_TO_METERS_FACTOR = 1000f;


    // Units a formatted distance can be expressed in
    public enum Unit {
        METERS, KILOMETERS, MILES, YARDS, FEET
    }

    /**
     * Static class to hold a distance and a specific unit type.
     * Distance held in decimal format, measurement based on the unit of measurement.
     */
    public static class Distance {
        float distanceValue;
        Unit unit;

        public Distance(float distance, Unit unit) {
            this.distanceValue = distance;
            this.unit = unit;
        }

        /**
         * The int overload lets integer rounding results be passed without a cast. The value is
         * stored as a float either way.
         */
        public Distance(int distance, Unit unit) {
            this.distanceValue = distance;
            this.unit = unit;
        }

        public final float getDistance() {
            return distanceValue;
        }

        public final Unit getUnit() {
            return unit;
        }
    }

    /**
     * Distance types of navigation
     */
    public enum DistanceType {
        FAR_AWAY_DISTANCE, APPROACH_DISTANCE, EARLY_WARNING_DISTANCE, NOT_ACCURATE_POSITIONING_DISTANCE
    }

    /**
     * Provides the strings needed to format distances.
     */
    public interface StringProvider {
        /**
         * @param stringId from {@link StringId}
         * @return string
         */
        String getString(StringId stringId);

        /**
         * String IDs needed for constructing distance strings.
         */
        public enum StringId {
            DISTANCE_UNIT_METER,
            DISTANCE_UNIT_KILOMETER,
            DISTANCE_UNIT_FEET,
            DISTANCE_UNIT_YARDS,
            DISTANCE_UNIT_MILES,

            /* Fractional unicode for one quarter */
            NUMERICAL_SYMBOL_QUARTER_FRACTION,
            /* Fractional unicode for one half */
            NUMERICAL_SYMBOL_HALF_FRACTION,
            /* Fractional unicode for three quarters */
            NUMERICAL_SYMBOL_THREE_QUARTERS_FRACTION,
        }
    }


    // Rounds a value to one decimal place
    public static float roundToOneDecimalPoint(float value) {
        final float PRECISION = 10.0f;
        // This rounds half up by adding 0.5 and truncating. For example, 2599.96 gives 26000.1,
        // which truncates to 26000 and returns 2600.0. Negative values truncate toward zero
        // instead.
        final float value_rounded = (int) (PRECISION * value + 0.5f);
        return value_rounded / PRECISION;
    }

    public static float convertToKm(int meters) {
        return meters / KM_TO_METERS_FACTOR;
    }

    public static float convertToMiles(int meters) {
        return meters / METERS_IN_ONE_MILE;
    }

    // convert metres to km or m.
    private static Distance toMetricDistance(int distanceInMetres, boolean useSmallest) {
        Distance result = null;

        // Under 10 m this returns null unless useSmallest is set, in which case it returns 1 m
        // granularity.
        if (distanceInMetres < 10) {
            if (useSmallest) {
                // ensure this is displayed, even as a zero, if value within the usable "all detail" range
                result = new Distance(MathUtils.roundToNearest(distanceInMetres, 1), Unit.METERS);
            }
        } else if (MathUtils.roundToNearest(distanceInMetres, 10) < 500) {
            result = new Distance(MathUtils.roundToNearest(distanceInMetres, 10), Unit.METERS);
        } else if (MathUtils.roundToNearest(distanceInMetres, 100) < 1000) {
            result = new Distance(MathUtils.roundToNearest(distanceInMetres, 100), Unit.METERS);
        } else if (distanceInMetres < 10000) {
            float kmDist = convertToKm(MathUtils.roundToNearest(distanceInMetres, 100));
            result = new Distance(kmDist, Unit.KILOMETERS);
        } else {
            // From 10 km up, the value is whole kilometres. For example, 12345 m becomes 12000 m,
            // shown as 12.
            int kmDist = (int) convertToKm(MathUtils.roundToNearest(distanceInMetres, 1000));
            result = new Distance(kmDist, Unit.KILOMETERS);
        }
        return result;
    }

    // Convert metres to feet or miles.
    private static Distance toFeetDistance(int distanceInMetres, boolean useSmallest) {
        Distance result = null;
        // The cast truncates, so 9 m is 29.5 ft, becomes 29 ft, and falls in the below-30 branch.
        final int distanceInFeet = (int) ((float) distanceInMetres / 0.3048f);

        if (distanceInFeet < 30) {
            if (useSmallest) {
                // Ensure that something is displayed, even as a zero, if close enough
                // for a value to be available.
                result = new Distance(MathUtils.roundToNearest(distanceInFeet, 1), Unit.FEET);
            }
        } else if (distanceInFeet < 500) {
            result = new Distance(MathUtils.roundToNearest(distanceInFeet, 10), Unit.FEET);
        } else {
            int feet = MathUtils.roundToNearest(distanceInFeet, 100);
            if (feet < 1000) {
                result = new Distance(feet, Unit.FEET);
            }
        }

        // A null result (under 30 ft without useSmallest, or 1000 ft and up after rounding to 100)
        // falls through to miles. Very short distances then come out as a tiny mile value.
        return result == null ? toMilesDistance(distanceInMetres) : result;
    }

    // Convert metres to yards or miles.
    private static Distance toYardsDistance(int distanceInMetres, boolean useSmallest) {
        Distance result = null;
        // Under 10 yards (about 9 m) is kept only with useSmallest. 500 to 849 yards is rounded to
        // 100. Anything else goes to miles.
        final int distanceInYards = (int) ((float) distanceInMetres / 0.9144f);

        if (distanceInYards < 10) {
            if (useSmallest) {
                // Ensure that something is displayed, even as a zero, if close enough
                // for a value to be available.
                result = new Distance(MathUtils.roundToNearest(distanceInYards, 1), Unit.YARDS);
            }
        } else if (distanceInYards < 500) {
            result = new Distance(MathUtils.roundToNearest(distanceInYards, 10), Unit.YARDS);
        } else if (distanceInYards < 850) {
            result = new Distance(MathUtils.roundToNearest(distanceInYards, 100), Unit.YARDS);
        }

        return result == null ? toMilesDistance(distanceInMetres) : result;
    }

    // Convert metres to miles.
    private static Distance toMilesDistance(int distanceInMetres) {
        final float distanceInMiles = convertToMiles(distanceInMetres);
        Distance result;
        // Only negative input reaches this branch; the value is returned unrounded.
        if (distanceInMiles < 0.0f) {
            /* No distance is less than 0 so error and return the distance unrounded */
            result = new Distance(distanceInMiles, Unit.MILES);
        } else if (distanceInMiles < 3.0f) {
            result = new Distance(MathUtils.roundToNearest(distanceInMiles, 0.25f), Unit.MILES);
        } else if (distanceInMiles < 10.0f) {
            result = new Distance(MathUtils.roundToNearest(distanceInMiles, 0.5f), Unit.MILES);
        } else {
            // From 10 miles up the value stays unrounded here; toDistanceStrings and
            // toFormattedDistanceValue round it to whole miles.
            result = new Distance(distanceInMiles, Unit.MILES);
        }

        return result;
    }

    /**
     * Returns a Distance for a particular integer unit value, after applying any necessary
     * rounding etc. to improve its presentation.
     * Null may be returned.
     *
     * @param distanceInMetres distance in metres
     * @param formatterType formatter
     * @param useSmallest always returns smallest possible distance instead of null, for use when
     *                    close to a transition
     * @return A distance, or null if something smaller than the nominal smallest value was
     *         requested, for use in conjunction with {@link #toFeetDistance(int, boolean)}
     */
    public static Distance toDistance(int distanceInMetres,
            FormatterType formatterType, boolean useSmallest) {
        // With useSmallest false, the 10 m, 30 ft and 10 yard minimums apply. Below them the
        // metric formatter returns null, and feet or yards fall back to a mile value.
        Distance result = null;

        switch (formatterType) {
            case FORMATTER_METER_OR_KM:
                result = toMetricDistance(distanceInMetres, useSmallest);
                break;
            case FORMATTER_MILES_OR_FEET:
                result = toFeetDistance(distanceInMetres, useSmallest);
                break;
            case FORMATTER_MILES_OR_YARDS:
                result = toYardsDistance(distanceInMetres, useSmallest);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * The formatter to be used when formatting the distance string.
     */
    public enum FormatterType {
        /**
         * <ul>
         * <li>Meters if the rounded distance is below 1000 m
         * <li>Kilometers otherwise
         * </ul>
         */
        FORMATTER_METER_OR_KM,
        /**
         * <ul>
         * <li> If less than 1000 feet in feet. ("x FT")
         * <li> If below 3 miles rounded to nearest .25 mile in miles. ("x
         * miles").
         * <li> If between 3 miles and 10 miles rounded to nearest .5 mile miles. ("x miles").
         * <li> If greater than 10 miles rounded to the nearest mile ("x miles").
         * </ul>
         */
        FORMATTER_MILES_OR_FEET,
        /**
         * <ul>
         * <li> If less than 850 yards in yards. ("x YDS")
         * <li> If below 3 miles rounded to nearest .25 mile in miles. ("x
         * miles").
         * <li> If between 3 miles and 10 miles rounded to nearest .5 mile miles. ("x miles").
         * <li> If greater than 10 miles rounded to the nearest mile ("x miles").
         * </ul>
         */
        FORMATTER_MILES_OR_YARDS;

        public static FormatterType getFormatterType(
                SystemSettingsConstants.DistanceSpeedUnits preferredDistanceUnit, ISO3166Map.CountryId currentCountryId) {
            FormatterType fr_formatterType;
            // AUTOMATIC and null are resolved first, so only the three concrete units are expected
            // here. Any other value throws.
            DistanceSpeedUnits distanceUnit = resolveAutomaticDistanceSpeedUnits(preferredDistanceUnit, currentCountryId);
            switch (distanceUnit) {
                case MILES_FEET:
                    fr_formatterType = FormatterType.FORMATTER_MILES_OR_FEET;
                    break;
                case MILES_YARD:
                    fr_formatterType = FormatterType.FORMATTER_MILES_OR_YARDS;
                    break;
                case KILOMETERS:
                    fr_formatterType = FormatterType.FORMATTER_METER_OR_KM;
                    break;
                default:
                    throw new RuntimeException("Unknown DistanceSpeedUnits value");
            }
            return fr_formatterType;
        }
    }
}
