/*
 * Turns one row of location-info attributes into a PoiSummary for a task whose listener hears
 * about failures. The query listener stores the row and calls reportSummary on completion. The
 * extended flag picks one of two fixed column layouts: nine columns, or six or seven. A null row,
 * or one whose length does not match, yields null, and that null is reported as a failure. Single
 * cells are converted through LocationInfoConversion, and a bad coordinate cell is logged instead
 * of failing the whole summary.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoKeyValuePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiSummary;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiSummary$PoiSummaryBuilder;
import com.obsatro.reflectioncontext.interaction.listeners.PoiSummaryListener;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggable;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;

public class Task_GetPoiSummaryInfo extends BaseTask<PoiSummaryListener> implements SearchLoggable {

    /**
     * Selects which parser reportSummary uses, and inside parseShortSummary it selects the
     * expected column count.
     */
    boolean extended;

    /**
     * Query helper that execute closes; when it is null, execute has nothing to close.
     */
    private LocationInfoQueryTaskHelper queryHelper;

    /**
     * Called by the query listener on completion with the last row it received, which may be null
     * if no row arrived.
     */
    static void reportSummary(Task_GetPoiSummaryInfo task, iLocationInfo$TiLocationInfoAttributeValue[] aRowResult) {
        // With extended set, the row goes through parseShortSummary, otherwise through
        // parseFullSummary; both return null for a null row or a wrong column count.
        final PoiSummary summary = task.extended ? task.parseShortSummary(aRowResult) : parseFullSummary(aRowResult);
        // A null summary is reported to the listener as a failure, and the task is finished
        // whether or not parsing succeeded.
        if (null == summary) {
            task.listener.onFail("No valid result from PoiSummary resolving");
        }
        task.finish();
    }

    /**
     * Builds a summary from a nine-column row in fixed order: title, city, postal code, street,
     * house number, phone, coordinate pair, straight-line distance and category value. A null row
     * or any other length logs a warning and returns null.
     */
    private static PoiSummary parseFullSummary(iLocationInfo$TiLocationInfoAttributeValue[] aRowResult) {
        PoiSummary summary = null;
        if (aRowResult != null && aRowResult.length == 9) {
            PoiSummary$PoiSummaryBuilder builder = new PoiSummary$PoiSummaryBuilder();
            builder.withTitle(LocationInfoConversion.toStringValue(aRowResult[0]));
            builder.withCity(LocationInfoConversion.toStringValue(aRowResult[1]));
            builder.withPostalCode(LocationInfoConversion.toStringValue(aRowResult[2]));
            builder.withStreetName(LocationInfoConversion.toStringValue(aRowResult[3]));
            builder.withHouseNumber(LocationInfoConversion.toStringValue(aRowResult[4]));
            String phoneNumber = LocationInfoConversion.toStringValue(aRowResult[5]);
            builder.withPhoneNumber(phoneNumber);
            // Calling is marked available only for a non-null phone number with at least one
            // character.
            if (phoneNumber != null && phoneNumber.length() != 0) {
                builder.withHasCallAvailable();
            }
            try {
                // A null coordinate cell leaves both coordinates unset. If reading the pair throws
                // ReflectionBadParameterException, the exception is only logged and the remaining
                // columns are still filled.
                if (null != aRowResult[6]) {
                    iLocationInfo$TiLocationInfoWGS84CoordinatePair pair = aRowResult[6].getEiLocationInfoAttributeTypeCoordinatePair();
                    builder.withLongitudeMicroDegrees(pair.longitudeMicroDegrees);
                    builder.withLatitudeMicroDegrees(pair.latitudeMicroDegrees);
                }
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
            }
            builder.withStraightLineDistance(LocationInfoConversion.toLongValue(aRowResult[7]));
            builder.withPoiCategoryValue(LocationInfoConversion.toLongValue(aRowResult[8]));
            summary = builder.build();
        } else {
            Logger2.warning("invalid aRowResult");
        }
        return summary;
    }

    /**
     * Builds a summary from the shorter layout: title, address, phone, coordinate pair,
     * straight-line distance, key/value info list and business id, in columns 0 to 6.
     */
    final PoiSummary parseShortSummary(iLocationInfo$TiLocationInfoAttributeValue[] aRowResult) {

        // Expected row length: 7 with the extended flag and 6 without; any other length returns
        // null.
        int columnCount = extended ? 7 : 6;

        PoiSummary summary = null;
        if (aRowResult != null && aRowResult.length == columnCount) {
            PoiSummary$PoiSummaryBuilder builder = new PoiSummary$PoiSummaryBuilder();
            builder.withTitle(LocationInfoConversion.toStringValue(aRowResult[0]));
            builder.withAddress(LocationInfoConversion.toStringValue(aRowResult[1]));
            String phoneNumber = LocationInfoConversion.toStringValue(aRowResult[2]);
            builder.withPhoneNumber(phoneNumber);
            if (phoneNumber != null && phoneNumber.length() != 0) {
                builder.withHasCallAvailable();
            }
            try {
                if (null != aRowResult[3]) {
                    iLocationInfo$TiLocationInfoWGS84CoordinatePair pair = aRowResult[3].getEiLocationInfoAttributeTypeCoordinatePair();
                    builder.withLatitudeMicroDegrees(pair.latitudeMicroDegrees);
                    builder.withLongitudeMicroDegrees(pair.longitudeMicroDegrees);
                }
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
            }

            // Column 5 holds key/value pairs, which are split into two parallel lists where index
            // i of each list comes from the same pair. A null or empty array sets neither list nor
            // the show-info flag.
            iLocationInfo$TiLocationInfoKeyValuePair[] keyValuePairArray = LocationInfoConversion.toKeyValuePairs(aRowResult[5]);
            if (keyValuePairArray != null && keyValuePairArray.length > 0) {
                builder.withHasShowInfoAvailable();
                ArrayList<String> listKeyData = new ArrayList<>();
                ArrayList<String> listValueData = new ArrayList<>();
                for (iLocationInfo$TiLocationInfoKeyValuePair pair : keyValuePairArray) {
                    listKeyData.add(pair.key);
                    listValueData.add(pair.value);
                }
                builder.withListKeyData(listKeyData);
                builder.withListValueData(listValueData);
            }
            // Distance comes from column 4 here, whereas the full layout reads it from column 7.
            builder.withStraightLineDistance(LocationInfoConversion.toLongValue(aRowResult[4]));
            builder.withBusinessId(LocationInfoConversion.toStringValue(aRowResult[6]));

            summary = builder.build();
        } else {
            Logger2.warning("invalid aRowResult");
        }
        return summary;
    }

    @Override
    protected final void execute() {
        if (queryHelper != null) {
            queryHelper.close();
        }
    }

    /**
     * Passes null for both the registry and the listener to the base task.
     */
    protected Task_GetPoiSummaryInfo() {
        super(null, null);
    }
}
