/*
 * Reads the next speed limit and its distance from the ADAS segments result and pushes them to
 * every driving context state registered with the owning handler. It runs as the third member of
 * the periodic query set, which hands it the third result table.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextState;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;

/**
 * Reports the upcoming speed limit and its distance to the driving context states
 *
 */
final class DrivingContextInfoHandler$DrivingContextAdasSegmentsQuery extends DrivingContextInfoHandler$DrivingContextQuery {

    final DrivingContextInfoHandler handler;

    DrivingContextInfoHandler$DrivingContextAdasSegmentsQuery(DrivingContextInfoHandler handler) {
        // Selects both enum columns with no filter, ordered by distance, at most two rows, period
        // 0. The select order must match the ordinals that handleResult uses to index a row.
        super((short) 3, DrivingContextInfoHandler$ADAS_SEGMENTS_QUERY.getQuery(), "", DrivingContextInfoHandler$ADAS_SEGMENTS_QUERY.DISTANCE.getParamName(), (short) 2, 0L);
        this.handler = handler;
    }

    @Override
    final void handleResult(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] result)
            throws ReflectionBadParameterException {
        // Only the second row (index 1) is read. With zero or one row, no state is updated for
        // this result.
        if (result.length > 1) {
            final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] resultDCI = result[1];

            long nextSpeedLimit = DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$ADAS_SEGMENTS_QUERY.SPEED_LIMIT.ordinal()]);
            int distance = DrivingContextUtils.getIntAttribute(resultDCI[DrivingContextInfoHandler$ADAS_SEGMENTS_QUERY.DISTANCE.ordinal()]);

            if (Log.VERBOSE) {
                new StringBuilder("ADAS Segments Query: nextSpeedLimit: ").append(nextSpeedLimit).append(", distance: ").append(distance);
            }

            for (DrivingContextInfoInternals$DrivingContextState state : handler.states) {
                state.upcomingUpdate((int) nextSpeedLimit, distance);
            }
        }
    }
} //class DrivingContextAdasSegmentsQuery extends DrivingContextQuery {
