package com.obsatro.navui.sigappkit.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.CoordinateUtils;
import com.obsatro.navui.util.Quadruple;
import com.obsatro.navui.util.Triple;

import java.util.Locale;

/**
 * Utilities for formatting coordinates as strings.
 *
 */
public class CoordinateFormattingUtils {

    private CoordinateFormattingUtils() {
        throw new AssertionError();
    }

    /**
     * Returns the format E6 coordinate string (or decimal coordinate string)
     * for the given latitude and longitude. e.g. -51.509865 -0.118092
     *
     * @param locale Locale of the Application.
     * @param context Context of the application.
     *
     * @param latitude The latitude to show in the string
     * @param longitude The longitude to show in the string.
     *
     * @return A string showing the latitude and longitude values.
     */
    public static String getDecimalCoordinateString(final Locale locale,
                                                    final Context context,
                                                    final int latitude,
                                                    final int longitude) {
        // E6 values are divided by one million, e.g. 51509865 gives "51.509865". Locale.US keeps
        // the decimal point a dot whatever the device locale is.
        final String longitudeAsString = String.format(Locale.US, "%.6f", longitude / 1000000.0);
        final String latitudeAsString = String.format(Locale.US, "%.6f", latitude / 1000000.0);

        // Both values are passed already formatted, so the localized template only places them.
        return String.format(context.getApplicationContext().getString(
                R.string.navui_location_coordinate_entry_latitude_longitude_format),
                latitudeAsString, longitudeAsString);
    }

    /**
     * Returns the format E6 coordinate string (or decimal coordinate string)
     * for the given latitude and longitude. e.g. 51.509865 N 0.118092 W
     *
     * @param locale Locale of the Application.
     * @param context Context of the application.
     *
     * @param latitude The latitude to show in the string
     * @param longitude The longitude to show in the string.
     *
     * @return A string showing the latitude and longitude values.
     */
    public static String getDecimalCoordinateCompassPointsString(final Locale locale,
                                                                 final Context context,
                                                                 final int latitude,
                                                                 final int longitude) {
        String latitudeAsString = "";
        String latitudeHemisphere = "";
        // A zero latitude is shown as the localized "unknown" text with no hemisphere letter.
        if (latitude != 0) {

            // Zero is excluded by the outer check, so only positive values reach the N branch
            // here.
            if (Integer.signum(latitude) >= 0) {
                latitudeHemisphere = "n".toUpperCase(locale);
            } else {
                latitudeHemisphere = "s".toUpperCase(locale);
            }

            latitudeAsString = formatAbsoluteCoordinate(latitude);

        } else {
            latitudeAsString = context.getString(R.string.navui_unknown);
        }

        String longitudeAsString = "";
        String longitudeHemisphere = "";
        if (longitude != 0) {
            if (Integer.signum(longitude) >= 0) {
                longitudeHemisphere = "e".toUpperCase(locale);
            } else {
                longitudeHemisphere = "w".toUpperCase(locale);
            }

            longitudeAsString = formatAbsoluteCoordinate(longitude);
        } else {
            longitudeAsString = context.getString(R.string.navui_unknown);
        }

        final StringBuilder coordinateStringBuilder = new StringBuilder();
        coordinateStringBuilder.append(latitudeAsString);
        // The hemisphere is appended only when one was set, so an "unknown" part gets no trailing
        // space and letter.
        if (!"".equals(latitudeHemisphere)) {
            coordinateStringBuilder.append(" ").append(latitudeHemisphere);
        }
        // The latitude and longitude parts are always separated by one space, even when either is
        // "unknown".
        coordinateStringBuilder.append(" ");
        coordinateStringBuilder.append(longitudeAsString);
        if (!"".equals(longitudeHemisphere)) {
            coordinateStringBuilder.append(" ").append(longitudeHemisphere);
        }

        return coordinateStringBuilder.toString();
    }

    private static String formatAbsoluteCoordinate(final int coordinate) {
        // The sign is dropped because the hemisphere letter carries it, e.g. -118092 gives
        // "0.118092". Locale.US keeps a dot separator.
        return String.format(Locale.US, "%2.6f", Math.abs(coordinate) / 1000000.0);
    }

    /**
     * Returns the degrees, minutes and seconds coordinate string
     * for the given latitude and longitude. e.g. N 51°30'36" W 0°7'4"
     *
     * @param locale Locale of the Application.
     * @param context Context of the application.
     *
     * @param latitude The latitude to show in the string
     * @param longitude The longitude to show in the string.
     *
     * @return A string showing the latitude and longitude values.
     */
    public static String getDegreesMinutesSecondsCoordinateString(final Locale locale,
                                                                  final Context context,
                                                                  final int latitude,
                                                                  final int longitude) {
        final String degreesSymbol = context.getApplicationContext().getString(R.string.navui_location_coordinate_entry_degrees_symbol);
        final String minutesSymbol = context.getApplicationContext().getString(R.string.navui_location_coordinate_entry_minutes_symbol);
        final String secondsSymbol = context.getApplicationContext().getString(R.string.navui_location_coordinate_entry_seconds_symbol);

        // E6 integers are converted to decimal degrees before being split into degrees, minutes
        // and seconds.
        final Quadruple<Boolean, Integer, Integer, Double> latitudeDms =
                CoordinateUtils.convertDecimalCoordinateToDegreesMinutesSeconds(latitude / 1000000.0);
        final Quadruple<Boolean, Integer, Integer, Double> longitudeDms =
                CoordinateUtils.convertDecimalCoordinateToDegreesMinutesSeconds(longitude / 1000000.0);

        final StringBuilder coordinateStringBuilder = new StringBuilder();

        // In this format the hemisphere letter comes before the numbers, unlike the decimal
        // compass format, which puts it after them.
        if (latitudeDms.a) {
            coordinateStringBuilder.append("s".toUpperCase(locale));
        } else {
            coordinateStringBuilder.append("n".toUpperCase(locale));
        }

        coordinateStringBuilder.append(" ");
        coordinateStringBuilder.append(latitudeDms.b.toString());
        coordinateStringBuilder.append(degreesSymbol);
        coordinateStringBuilder.append(latitudeDms.c.toString());
        coordinateStringBuilder.append(minutesSymbol);
        // Seconds are rounded to whole numbers, e.g. 36.4 is shown as 36.
        final long latitudeSeconds = Math.round(latitudeDms.d);
        coordinateStringBuilder.append(latitudeSeconds);
        coordinateStringBuilder.append(secondsSymbol);

        coordinateStringBuilder.append(" ");

        if (longitudeDms.a) {
            coordinateStringBuilder.append("w".toUpperCase(locale));
        } else {
            coordinateStringBuilder.append("e".toUpperCase(locale));
        }

        coordinateStringBuilder.append(" ").append(longitudeDms.b.toString());
        coordinateStringBuilder.append(degreesSymbol);

        coordinateStringBuilder.append(longitudeDms.c.toString());
        coordinateStringBuilder.append(minutesSymbol);

        final long longitudeSeconds = Math.round(longitudeDms.d);
        coordinateStringBuilder.append(longitudeSeconds);
        coordinateStringBuilder.append(secondsSymbol);

        return coordinateStringBuilder.toString();
    }

    /**
     * Returns the GPS standard coordinate string (degrees and decimal minutes)
     * for the given latitude and longitude. e.g. N 51 30.600 W 0 7.067
     *
     * @param locale Locale of the Application.
     * @param context Context of the application.
     *
     * @param latitude The latitude to show in the string
     * @param longitude The longitude to show in the string.
     *
     * @return A string showing the latitude and longitude values.
     */
    public static String getGpsCoordinateString(final Locale locale,
                                                final Context context,
                                                final int latitude,
                                                final int longitude) {
        final StringBuilder coordinateStringBuilder = new StringBuilder();
        // Decimal minutes are shown to three places, e.g. 30.6 gives "30.600".
        final String decimalFormat = "%.3f";

        final Triple<Boolean, Integer, Double> latitudeValues =
                CoordinateUtils.convertDecimalCoordinateToGpsStandardCoordinates(latitude / 1000000.0);
        final Triple<Boolean, Integer, Double> longitudeValues =
                CoordinateUtils.convertDecimalCoordinateToGpsStandardCoordinates(longitude / 1000000.0);

        if (latitudeValues.a) {
            coordinateStringBuilder.append("s".toUpperCase(locale));
        } else {
            coordinateStringBuilder.append("n".toUpperCase(locale));
        }

        coordinateStringBuilder.append(" ");
        coordinateStringBuilder.append(latitudeValues.b.toString());
        coordinateStringBuilder.append(" ");
        // This format call passes no locale, so the decimal separator follows the device's default
        // locale.
        coordinateStringBuilder.append(String.format(decimalFormat, latitudeValues.c));

        coordinateStringBuilder.append(" ");

        if (longitudeValues.a) {
            coordinateStringBuilder.append("w".toUpperCase(locale));
        } else {
            coordinateStringBuilder.append("e".toUpperCase(locale));
        }

        coordinateStringBuilder.append(" ").append(longitudeValues.b.toString());
        coordinateStringBuilder.append(" ");
        coordinateStringBuilder.append(String.format(decimalFormat, longitudeValues.c));

        return coordinateStringBuilder.toString();
    }

    public static String formatLatLongString(final Locale locale,
                                             final Context context,
                                             final int latE6,
                                             final int longE6,
                                             final CoordinateUtils.CoordinateType coordType) {
        String latLongString;
        // A null coordType throws a NullPointerException from the switch itself.
        switch (coordType) {
            case DECIMAL_DEGREES:
                latLongString = getDecimalCoordinateString(locale, context, latE6, longE6);
                break;

            case DECIMAL_DEGREES_COMPASS_POINTS:
                latLongString = getDecimalCoordinateCompassPointsString(locale, context, latE6, longE6);
                break;

            case GPS_COORDINATES:
                latLongString = getGpsCoordinateString(locale, context, latE6, longE6);
                break;

            // An unknown type falls back to degrees, minutes and seconds instead of failing.
            case UNKNOWN:
            case DEGREES_MINS_SECS:
                latLongString = getDegreesMinutesSecondsCoordinateString(locale, context, latE6, longE6);
                break;

            // This case is reached only by an enum constant that has no case above.
            default:
                throw new IllegalStateException("Invalid coordinate type");
        }
        return latLongString;
    }
}
