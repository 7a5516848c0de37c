package com.obsatro.navui.util;

import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.a.b.a_2;
import javax.a.b.b_2;
import javax.a.c.h;
import javax.a.c.i;
import javax.a.c.l;
import javax.a.c.o;
import javax.a.c.p;

/**
 * Picks unit objects for the unit system. The automatic setting is re-resolved against the country
 * on every call. Every getter throws IllegalStateException for any resolved value other than
 * KILOMETERS, MILES_FEET or MILES_YARD.
 */
public class UnitHelper {
    CountryId countryId;
    DistanceSpeedUnits distanceSpeedUnits;

    public UnitHelper(CountryId countryId, DistanceSpeedUnits distanceSpeedUnits) {
        this.countryId = countryId;
        this.distanceSpeedUnits = distanceSpeedUnits;
    }

    /**
     * Both miles settings share one distance unit and one length unit. They differ only for
     * vehicle length, vehicle mass, fuel consumption and volume.
     */
    public o<Object> getDistanceUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final o<Object> measure;
        switch (units) {

            case KILOMETERS:
                measure = l.N;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = i.h;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    public o<Object> getLengthUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final o<Object> measure;
        switch (units) {

            case KILOMETERS:
                measure = l.Q;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = i.g;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    public o<a_2> getVelocityUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();

        final o<a_2> measure;
        switch (units) {

            case KILOMETERS:
                measure = i.S;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = i.R;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    public o<Object> getMassUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final o measure;
        switch (units) {

            case KILOMETERS:
                measure = l.d;
                break;
            case MILES_FEET:
            case MILES_YARD:
                measure = i.B;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    public o<Object> getVehicleLengthUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final o<Object> measure;
        switch (units) {

            // MILES_YARD uses the same vehicle length unit as KILOMETERS. Only MILES_FEET selects
            // a different one.
            case KILOMETERS:
                measure = l.f;
                break;
            case MILES_FEET:
                measure = i.d;
                break;
            case MILES_YARD:
                measure = l.f;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }

    public o<?> getFuelConsumptionUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();

        final o<?> measure;
        switch (units) {

            // Each of the three settings has its own fuel consumption unit, unlike distance, where
            // both miles settings share one.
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

    public o<?> getFuelConsumptionIdleUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();

        final o<?> measure;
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

    public o<Object> getVehicleMassUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final o<Object> measure;
        switch (units) {

            // As with vehicle length, MILES_YARD shares the KILOMETERS unit here. Only MILES_FEET
            // gets its own.
            case KILOMETERS:
                measure = i.F;
                break;
            case MILES_FEET:
                measure = i.B;
                break;
            case MILES_YARD:
                measure = i.F;
                break;
            default:
                throw new IllegalStateException("unknown unit" + units);
        }
        return measure;
    }



    public o<b_2>getVolumeUnit() {
        final DistanceSpeedUnits units = resolveDistanceSpeedUnits();
        final o<b_2> measure;
        switch (units) {

            // Each setting maps to a distinct volume unit.
            case KILOMETERS:
                measure = i.aw;
                break;
            case MILES_FEET:
                measure = i.ay;

                break;
            case MILES_YARD:
                measure = i.aB;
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
    public String formatUnitName(o<?> unit) {
        // If formatting throws IOException, whatever was already appended is returned, possibly
        // nothing.
        final StringBuilder sb = new StringBuilder();
        try {
            p.a().a(unit, sb);
        } catch (IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Unable to format unit name for unit ").append(unit);
            }
        }
        return sb.toString();
    }

    /**
     * Uses the default locale, so the separator varies with device settings and may not match a
     * formatter built for another locale.
     */
    public char getGroupingSeparator() {
        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
       return symbols.getGroupingSeparator();
    }

    /**
     * Default-locale grouping: for example, 1234567 becomes "1,234,567" in a US English locale.
     */
    public String formatValue(long value) {
         NumberFormat nf = NumberFormat.getInstance();
        return nf.format(value);
    }

    // resolves the automatic setting using the country
    private DistanceSpeedUnits resolveDistanceSpeedUnits() {
        // Resolved on each call, so a change to countryId or distanceSpeedUnits takes effect on
        // the next getter.
        return DistanceFormattingUtil.resolveAutomaticDistanceSpeedUnits(distanceSpeedUnits, countryId);
    }
}
