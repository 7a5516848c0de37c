package com.obsatro.navui.util;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.measure.quantity.Length;
import javax.measure.quantity.Mass;
import javax.measure.quantity.Quantity;
import javax.measure.quantity.Velocity;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.measure.Measure;

/**
 * Reads and writes the measures of a vehicle profile as the user types them: decimal numbers,
 * or in the US feet and inches for the dimensions and pounds with thousands separators for the
 * weights. Values above the limits of the region are lowered to the limit.
 */
public final class VehicleProfileInputHelper {

    /** The texts of the measures in each region. */
    public enum VehicleMeasureValidationRegExes {
        EU("^\\d{0,2}([.,]\\d{0,2})?$", "^\\d{0,3}([.,]\\d{0,2})?$", "^\\d{0,3}$"),
        US("^\\d{0,2}'( ?\\d{0,2}\"?)?$|^\\d{0,2}$", "^[\\d,]{0,7}$", "^\\d{0,3}$"),
        UK("^\\d{0,3}([.,]\\d{0,2})?$", "^\\d{0,3}([.,]\\d{0,2})?$", "^\\d{0,3}$");

        final String dimensionRegex;
        final String weightRegex;
        final String speedRegex;

        VehicleMeasureValidationRegExes(final String dimensionRegex, final String weightRegex, final String speedRegex) {
            this.dimensionRegex = dimensionRegex;
            this.weightRegex = weightRegex;
            this.speedRegex = speedRegex;
        }
    }

    /**
     * The largest measures of a vehicle in each region: lengths in millimetres, weights in
     * kilograms, the speed in kilometres per hour.
     */
    public enum VehicleMeasuresValues {
        MAX_MEASURES_EU(25250L, 4500L, 2600L, 60000L, 20000L, 130L),
        MAX_MEASURES_US(25908L, 4572L, 2743L, 54431L, 20412L, 129L),
        MAX_MEASURES_UK(25250L, 5000L, 2600L, 60000L, 20000L, 113L),
        MAX_MEASURES_CA(25000L, 4500L, 2600L, 63500L, 20000L, 110L);

        /** The unit of the largest lengths, heights and widths. */
        public static final Unit<Length> DEFAULT_VALUE_CODEC = SI.MILLIMETER;

        /** The unit of the largest weights. */
        public static final Unit<Mass> NUMERIC_CODEC = SI.KILOGRAM;

        /** The unit of the largest speed. */
        public static final Unit<Velocity> LIST_CODEC = NonSI.KILOMETERS_PER_HOUR;

        public final long maxLength;
        public final long maxHeight;
        public final long maxWidth;
        public final long maxWeight;
        public final long maxAxleWeight;
        public final long maxSpeed;

        VehicleMeasuresValues(final long maxLength, final long maxHeight, final long maxWidth, final long maxWeight,
                final long maxAxleWeight, final long maxSpeed) {
            this.maxLength = maxLength;
            this.maxHeight = maxHeight;
            this.maxWidth = maxWidth;
            this.maxWeight = maxWeight;
            this.maxAxleWeight = maxAxleWeight;
            this.maxSpeed = maxSpeed;
        }
    }

    /** The measures of a vehicle. */
    public enum VehicleMeasure {
        LENGTH,
        HEIGHT,
        WIDTH,
        WEIGHT,
        AXLE_WEIGHT,
        MAX_SPEED;

        final boolean isDimension() {
            return this == LENGTH || this == HEIGHT || this == WIDTH;
        }

        final boolean isWeight() {
            return this == WEIGHT || this == AXLE_WEIGHT;
        }

        /**
         * @return The regular expression of the text of this measure in a region.
         */
        public String getValidationRegex(final VehicleMeasureValidationRegExes regexes) {
            if (isDimension()) {
                return regexes.dimensionRegex;
            }
            return isWeight() ? regexes.weightRegex : regexes.speedRegex;
        }

        /**
         * @return The largest value of this measure in a region, in the unit of its codec.
         */
        public long getMaxValue(final VehicleMeasuresValues values) {
            switch (this) {
                case LENGTH:
                    return values.maxLength;
                case HEIGHT:
                    return values.maxHeight;
                case WIDTH:
                    return values.maxWidth;
                case WEIGHT:
                    return values.maxWeight;
                case AXLE_WEIGHT:
                    return values.maxAxleWeight;
                case MAX_SPEED:
                default:
                    return values.maxSpeed;
            }
        }
    }

    private static final Pattern FEET_AND_INCHES = Pattern.compile("^(\\d*)'?\\s*(\\d*)\"?$");

    private VehicleProfileInputHelper() {
    }

    /**
     * @return The value with at most two decimals and no trailing zeros, such as "2.5".
     */
    public static String getFormattedDecimalValue(final float value) {
        String text = String.format(Locale.US, "%.2f", value);
        text = text.replaceAll("0+$", "");
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * @return The speed as a whole number.
     */
    public static String getFormattedMaxSpeed(final float value) {
        return Integer.toString(Math.round(value));
    }

    /**
     * @return The weight in whole pounds with thousands separators, such as "12,345".
     */
    public static String getUsFormattedWeight(final float pounds) {
        return NumberFormat.getIntegerInstance(Locale.US).format(Math.round(pounds));
    }

    /**
     * @return A length in feet as feet and inches, such as 13' 6".
     */
    public static String getUsFormattedFeetAndInches(final float feet) {
        return getUsFormattedFeetAndInches(Math.round(feet * 12));
    }

    /**
     * @return A length in inches as feet and inches, such as 13' 6".
     */
    public static String getUsFormattedFeetAndInches(final int inches) {
        return (inches / 12) + "' " + (inches % 12) + "\"";
    }

    /**
     * @return The inches of a text of feet and inches; a plain number is feet.
     */
    public static int getValueFromUsFeetAndInchesString(final String text) {
        final Matcher matcher = FEET_AND_INCHES.matcher(text.trim());
        if (!matcher.matches()) {
            return 0;
        }
        final int feet = matcher.group(1).isEmpty() ? 0 : Integer.parseInt(matcher.group(1));
        final int inches = matcher.group(2).isEmpty() ? 0 : Integer.parseInt(matcher.group(2));
        return feet * 12 + inches;
    }

    /**
     * The text of a length as the user types it: the feet, then the inches after the feet mark.
     */
    public static String getUsFormattedFeetAndInchesFromInput(final String text) {
        final int mark = text.indexOf('\'');
        if (mark < 0) {
            return text.replaceAll("\\D", "");
        }
        final String feet = text.substring(0, mark).replaceAll("\\D", "");
        final String inches = text.substring(mark + 1).replaceAll("\\D", "");
        return inches.isEmpty() ? feet + "'" : feet + "' " + inches + "\"";
    }

    /**
     * The text of a weight as the user types it, regrouped; a text with other than digits keeps
     * the previous text.
     */
    public static String getUsFormattedWeightFromInput(final String text, final String previousText) {
        final String digits = text.replace(",", "");
        if (digits.isEmpty()) {
            return "";
        }
        if (!digits.matches("\\d+")) {
            return previousText;
        }
        return NumberFormat.getIntegerInstance(Locale.US).format(Long.parseLong(digits));
    }

    /**
     * The text of a decimal measure as the user types it: one separator, two decimals at most.
     */
    public static String getFormattedDecimalValueFromInput(final String text) {
        final String normalized = text.replace(',', '.');
        final int separator = normalized.indexOf('.');
        if (separator < 0) {
            return normalized.replaceAll("\\D", "");
        }
        final String whole = normalized.substring(0, separator).replaceAll("\\D", "");
        String decimals = normalized.substring(separator + 1).replaceAll("\\D", "");
        if (decimals.length() > 2) {
            decimals = decimals.substring(0, 2);
        }
        return whole + "." + decimals;
    }

    private static double parse(final String text, final VehicleMeasure measure, final boolean usInput) {
        if (usInput && measure.isDimension()) {
            return getValueFromUsFeetAndInchesString(text) / 12.0;
        }
        final String number = (usInput ? text.replace(",", "") : text.replace(',', '.')).trim();
        if (number.isEmpty() || ".".equals(number)) {
            return 0;
        }
        return Double.parseDouble(number);
    }

    private static String format(final double value, final VehicleMeasure measure, final boolean usInput) {
        if (measure == VehicleMeasure.MAX_SPEED) {
            return getFormattedMaxSpeed((float) value);
        }
        if (usInput && measure.isDimension()) {
            return getUsFormattedFeetAndInches((float) value);
        }
        if (usInput && measure.isWeight()) {
            return getUsFormattedWeight((float) value);
        }
        return getFormattedDecimalValue((float) value);
    }

    /**
     * @param maxValue The largest value, in the unit of the text.
     * @return The text, or the largest value when the text is above it.
     */
    public static String checkForVehicleMeasureMaxValue(final VehicleMeasure measure, final String text,
            final float maxValue, final boolean usInput) {
        return (parse(text, measure, usInput) > maxValue) ? format(maxValue, measure, usInput) : text;
    }

    /**
     * The measure of a text in one unit, converted to another and rounded to a whole number.
     */
    public static <T extends Quantity> Measure<?, T> toMeasure(final CharSequence text, final Unit<T> sourceUnit, final Unit<T> targetUnit,
            final VehicleMeasure measure, final boolean usInput) {
        final double value = parse(text.toString(), measure, usInput);
        return Measure.valueOf(Math.round(Measure.valueOf(value, sourceUnit).doubleValue(targetUnit)), targetUnit);
    }
}
