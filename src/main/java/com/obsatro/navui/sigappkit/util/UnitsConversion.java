package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.util.Pair;

import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.PoiFuelDetails$Currency;
import com.obsatro.navui.taskkit.PoiFuelDetails$Unit;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.MathUtils;
import com.obsatro.navui.viewkit.NavSpeedBubbleView;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$SpeedingState;

/**
 * Static helpers for unit selection, speed and limit conversion, speeding state, and fuel price
 * and unit text.
 */
public class UnitsConversion {
    public enum Units {
        /**
         * unitsInterval is the number of small units per large unit: 1000 metres per kilometre,
         * and 5280 feet or 1760 yards per mile. Both mile variants share the mph and miles strings
         * and differ only in formatter.
         */
        KILOMETERS_METERS(R.string.navui_units_speed_abbrev_kilometres_per_hour, R.string.navui_units_distance_abbrev_kilometres, FormatterType.FORMATTER_METER_OR_KM, 1000f), MILES_FEET(R.string.navui_units_speed_abbrev_miles_per_hour, R.string.navui_units_distance_abbrev_miles, FormatterType.FORMATTER_MILES_OR_FEET, 5280f), MILES_YARDS(R.string.navui_units_speed_abbrev_miles_per_hour, R.string.navui_units_distance_abbrev_miles, FormatterType.FORMATTER_MILES_OR_YARDS, 1760f);

        private final int speedUnitsId;

        private final int distanceUnitsId;

        private final FormatterType formatterType;

        private final float unitsInterval;

        private Units(int speedId, int distanceId, FormatterType formatterType, float unitsInterval) {
            this.speedUnitsId = speedId;
            this.distanceUnitsId = distanceId;
            this.formatterType = formatterType;
            this.unitsInterval = unitsInterval;
        }

        /**
         * Returns the speed units.
         * 
         * @param context The context object.
         * @return The speed units.
         */
        public final String getSpeedUnits(Context context) {
            return context.getResources().getString(this.speedUnitsId);
        }

        /**
         * Returns the distance units.
         * 
         * @param context The context object.
         * @return The distance units.
         */
        public final String getDistanceUnits(Context context) {
            return context.getResources().getString(this.distanceUnitsId);
        }

        /**
         * Returns the unity formatter type for this unit.
         *
         * @return The FormatterType object.
         */
        public final FormatterType getFormatterType() {
            return this.formatterType;
        }

        /**
         * Returns the units interval.
         * 
         * @return The number of small distance units in one large distance unit.
         */
        public final float getUnitsInterval() {
            return this.unitsInterval;
        }
    }

    private UnitsConversion() {
        throw new AssertionError();
    }

    /**
     * Get system units based on given distance/speed units and country code (for AUTOMATIC
     * setting).
     * 
     * @param distanceSpeedUnits The distance/speed units known from the system settings
     * @param countryCode The country code known from the system settings
     * @return The calculated units
     */
    public static Units getUnits(SystemSettingsConstants.DistanceSpeedUnits distanceSpeedUnits, ISO3166Map.CountryId countryCode) {
        Units units;
        // AUTOMATIC is resolved from the country before the switch. Any value not listed falls
        // back to kilometres.
        distanceSpeedUnits = DistanceFormattingUtil.resolveAutomaticDistanceSpeedUnits(distanceSpeedUnits, countryCode);
        switch (distanceSpeedUnits) {
        case KILOMETERS:
            units = Units.KILOMETERS_METERS;
            break;
        case MILES_FEET:
            units = Units.MILES_FEET;
            break;
        case MILES_YARD:
            units = Units.MILES_YARDS;
            break;
        default:
            units = Units.KILOMETERS_METERS;
            break;
        }
        return units;
    }

    /**
     * Converts speed to kilometres or miles per hour depending on the set units.
     * 
     * @param speedInTenthsOfMetresPerSecond Speed to convert.
     * @param units The units to be converted to.
     * @return Speed in kilometres or miles per hour depending on the set units.
     */
    public static int getSpeed(int speedInTenthsOfMetresPerSecond, Units units) {
        final int speed;
        // Both mile variants divide by 1609. Null units and KILOMETERS_METERS divide by 1000.
        // roundToNearest brings the value to a multiple of the divisor first, so the division
        // leaves no remainder to drop.
        if (units == Units.MILES_FEET || units == Units.MILES_YARDS) {
            speed = MathUtils.roundToNearest(speedInTenthsOfMetresPerSecond, 1609) / 1609;
        } else {
            speed = MathUtils.roundToNearest(speedInTenthsOfMetresPerSecond, 1000) / 1000;
        }
        return speed;
    }

    /**
     * Converts speed limit to kilometres or miles per hour depending on the set units,
     * rounded to the nearest multiple of 5.
     * 
     * @param speedLimitInTenthsOfMetresPerSecond Speed limit to convert.
     * @param units
     *            The units to be converted to.
     * @return Speed limit in kilometres or miles per hour depending on the set units.
     */
    public static int getSpeedLimit(int speedLimitInTenthsOfMetresPerSecond, Units units) {
        final int newSpeedLimit;
        if (units == Units.MILES_FEET || units == Units.MILES_YARDS) {
            // 8045 is 5 × 1609 and 5000 is 5 × 1000, so limits come out in steps of 5. For
            // example, 52000 rounds to 50000 and gives 50 km/h, and 48270 gives 30 mph.
            newSpeedLimit = MathUtils.roundToNearest(speedLimitInTenthsOfMetresPerSecond, 8045) / 1609;
        } else {
            newSpeedLimit = MathUtils.roundToNearest(speedLimitInTenthsOfMetresPerSecond, 5000) / 1000;
        }
        return newSpeedLimit;
    }

    /**
     * Converts distance or speed limit in metres to appropriate distance string
     * depending on the units parameter.
     * 
     * @param context The context the string provider will be constructed from.
     * @param metres Distance in metres.
     * @param units The distance units to be used for formatting.
     * @return A pair where the first parameter is a formatted number and the second is the unit
     * name.
     */
    public static Pair<String, String> getFormattedDistance(Context context, int metres, Units units) {
        return DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(context), metres, units.getFormatterType());
    }

    /**
     * Determine the speed bubble state.
     * 
     * @param units The units used to display the speed.
     * @param speedLimitInTenthsOfMetresPerSecond Speed limit for the current road.
     * @param speedInTenthsOfMetresPerSecond Current speed.
     * @return the state of the speeding bubble
     */
    public static NavSpeedBubbleView$SpeedingState getSpeedingState(Units units, int speedLimitInTenthsOfMetresPerSecond, int speedInTenthsOfMetresPerSecond) {
        final NavSpeedBubbleView$SpeedingState speedingState;
        // A zero or negative speed or limit, such as an unknown limit, never counts as speeding.
        if (speedInTenthsOfMetresPerSecond <= 0 || speedLimitInTenthsOfMetresPerSecond <= 0) {
            speedingState = NavSpeedBubbleView$SpeedingState.NOT_SPEEDING;
        } else {
            // Both values are compared after conversion, so the state matches the whole numbers
            // shown. With a limit of 30 mph, a speed of 32 mph is stage one and 33 mph is stage
            // two.
            final int speedLimit = getSpeedLimit(speedLimitInTenthsOfMetresPerSecond, units);
            final int speed = getSpeed(speedInTenthsOfMetresPerSecond, units);
            if (speed <= speedLimit) {
                speedingState = NavSpeedBubbleView$SpeedingState.NOT_SPEEDING;
            } else if ((units == Units.MILES_YARDS || units == Units.MILES_FEET)) {
                // less than 3 mph over the limit
                speedingState = speed - speedLimit < 3 ? NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_ONE : NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_TWO;
            } else {
                // less than 5 km/h over the limit
                speedingState = speed - speedLimit < 5 ? NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_ONE : NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_TWO;
            }
        }
        return speedingState;
    }

    /**
     * Return formatted price string.
     * 
     * @param context Android Context
     * @param currency Currency
     * @param price Price to be formatted
     * @return Formatted price
     */
    public static String getFormattedPrice(final Context context, final PoiFuelDetails$Currency currency, final String price) {
        // A null currency yields null rather than a price string.
        if (currency == null) {
            return null;
        }
        int currencyResId;
        switch (currency) {
        case GBP:
            currencyResId = R.string.navui_currency_gbp;
            break;
        case USD:
            currencyResId = R.string.navui_currency_usd;
            break;
        // EUR and any currency not listed use the euro string.
        case EUR:
        default:
            currencyResId = R.string.navui_currency_euro;
            break;

        }
        // The currency string is followed by a space and then the price exactly as given, with no
        // parsing or number formatting.
        return context.getResources().getString(currencyResId) + " " + price;
    }

    /**
     * Return formatted unit string.
     * 
     * @param context Android Context
     * @param unit Unit
     * @return Formatted unit
     */
    public static String getFormattedUnit(final Context context, final PoiFuelDetails$Unit unit) {
        // A null unit yields null.
        if (unit == null) {
            return null;
        }
        int unitResId;
        switch (unit) {
        // Imperial and US gallons share one label.
        case IMPERIAL_GALLON:
        case US_GALLON:
            unitResId = R.string.navui_unit_gallon;
            break;
        case LITER:
            unitResId = R.string.navui_unit_liter;
            break;
        case GGE:
            unitResId = R.string.navui_unit_gge;
            break;
        case KG:
            unitResId = R.string.navui_unit_kg;
            break;
        case CUBIC_METERS:
            unitResId = R.string.navui_unit_cubic_meters;
            break;
        case KWH:
            unitResId = R.string.navui_unit_kwh;
            break;
        // Unlisted units get the litre label, the same as LITER.
        default:
            unitResId = R.string.navui_unit_liter;
            break;
        }
        // The leading "/ " lets the result follow a price as a per-unit suffix.
        return "/ " + context.getResources().getString(unitResId);
    }
}
