/*
 * Turns a distance/speed setting and a country into concrete measurement units for road distance,
 * small lengths, speed, mass, vehicle size, fuel consumption and volume, and formats unit names
 * and numbers. Each unit getter first calls resolveDistanceSpeedUnits, then switches on
 * KILOMETERS, MILES_FEET or MILES_YARD. Any other resolved value throws IllegalStateException. The
 * two constructor values are the only state, and nothing is cached, so each call resolves again.
 */
package com.obsatro.navui.util;

import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.measure.quantity.Length;
import javax.measure.quantity.Mass;
import javax.measure.quantity.Velocity;
import javax.measure.quantity.Volume;
import javax.a.c.h;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.measure.unit.UnitFormat;

public class UnitHelper {
    /**
     * These two fields are read on every getter call, so changing either one changes later
     * results.
     */
    CountryId countryId;
    DistanceSpeedUnits distanceSpeedUnits;

    public UnitHelper(CountryId countryId, DistanceSpeedUnits distanceSpeedUnits) {
        this.countryId = countryId;
        this.distanceSpeedUnits = distanceSpeedUnits;
    }

    /**
     * KILOMETERS maps to kilometres, and both MILES_ settings map to miles.
     */
    public Unit<Length> getDistanceUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final Unit<Length> measure;
        switch (units) {

            case KILOMETERS:
                measure = SI.KILOMETER;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = NonSI.MILE;
                break;
            default:
                // Reached when resolution returns a value other than the three handled ones. The
                // value is appended to the message with no separating space.
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    /**
     * KILOMETERS gives millimetres, and both MILES_ settings give inches.
     */
    public Unit<Length> getLengthUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final Unit<Length> measure;
        switch (units) {

            case KILOMETERS:
                measure = SI.MILLIMETRE;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = NonSI.INCH;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    public Unit<Velocity> getVelocityUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();

        final Unit<Velocity> measure;
        switch (units) {

            case KILOMETERS:
                measure = NonSI.KILOMETRES_PER_HOUR;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = NonSI.MILES_PER_HOUR;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    public Unit<Mass> getMassUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final Unit measure;
        switch (units) {

            case KILOMETERS:
                measure = SI.KILOGRAM;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = NonSI.POUND;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    /**
     * Unlike getDistanceUnit, the two mile settings differ here: MILES_FEET gives feet, while
     * MILES_YARD gives metres, the same as KILOMETERS.
     */
    public Unit<Length> getVehicleLengthUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final Unit<Length> measure;
        switch (units) {

            case KILOMETERS:
                measure = SI.METER;
                break;
            case MILES_FEET:
                measure = NonSI.FOOT;
                break;
            case MILES_YARD:
                measure = SI.METER;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    /**
     * Each of the three resolved settings gets its own unit, so MILES_FEET and MILES_YARD return
     * different units here.
     */
    public Unit<?> getFuelConsumptionUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();

        final Unit<?> measure;
        switch (units) {

            case KILOMETERS:
                measure = h.b;
                break;
            case MILES_FEET:
                measure = h.f;
                break;
            case MILES_YARD:
                measure = h.e;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    /**
     * Same three-way split as getFuelConsumptionUnit, using a separate set of units.
     */
    public Unit<?> getFuelConsumptionIdleUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();

        final Unit<?> measure;
        switch (units) {

            case KILOMETERS:
                measure = h.h;
                break;
            case MILES_FEET:
                measure = h.j_3;
                break;
            case MILES_YARD:
                measure = h.i_3;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    /**
     * MILES_FEET gives pounds, while MILES_YARD and KILOMETERS both give metric tons. This matches
     * the split in getVehicleLengthUnit.
     */
    public Unit<Mass> getVehicleMassUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final Unit<Mass> measure;
        switch (units) {

            case KILOMETERS:
                measure = NonSI.METRIC_TON;
                break;
            case MILES_FEET:
                measure = NonSI.POUND;
                break;
            case MILES_YARD:
                measure = NonSI.METRIC_TON;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }



    /**
     * Gives three different units: litres for KILOMETERS, US liquid gallons for MILES_FEET and UK
     * gallons for MILES_YARD.
     */
    public Unit<Volume>getVolumeUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final Unit<Volume> measure;
        switch (units) {

            case KILOMETERS:
                measure = NonSI.LITER;
                break;
            case MILES_FEET:
                measure = NonSI.GALLON_LIQUID_US;

                break;
            case MILES_YARD:
                measure = NonSI.GALLON_UK;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;

    }

    /**
     * Convert the name of unit to human readable form.
     *
     * Returns empty String when unit format cannot be resolved.
     */
    public String formatUnitName(Unit<?> unit) {
        // If format throws IOException, the method returns whatever text was appended before the
        // failure, which may be nothing.
        final StringBuilder sb = new StringBuilder();
        try {
            UnitFormat.getInstance().format(unit, sb);
        } catch (IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Unable to format unit name for unit ").append(unit);
            }
        }
        return sb.toString();
    }

    public char getGroupingSeparator() {
        // A DecimalFormat built with no arguments takes its symbols from the default locale, so
        // the result follows the device, for example ',' under US English and '.' under German.
        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
       return symbols.getGroupingSeparator();
    }

    public String formatValue(long value) {
         // Applies default-locale grouping, so 1234567 becomes "1,234,567" under US English.
         NumberFormat nf = NumberFormat.getInstance();
        return nf.format(value);
    }

    // resolves the automatic setting using the country
    private DistanceSpeedUnits resolveDistanceSpeedUnits() {
        // Called again by every getter, so the result reflects the current countryId and
        // distanceSpeedUnits.
        return DistanceFormattingUtil.resolveAutomaticDistanceSpeedUnits(distanceSpeedUnits, countryId);
    }
}
