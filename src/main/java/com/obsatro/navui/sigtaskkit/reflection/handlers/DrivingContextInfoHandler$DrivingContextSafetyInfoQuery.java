/*
 * Turns safety info rows into SigSafetyLocation objects for the warning lookahead listeners. Each
 * row is read column by column through SAFETY_INFO_QUERY ordinals, and locations farther away than
 * their own warning distance are dropped. Among locations with positive length, one ending at the
 * same point as another is removed, and one ending before another is flagged as continuing. The
 * resulting list goes to every listener. When no listener is registered, results are ignored.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextWarningLookaheadListener;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocationBuilder;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Looks up the safety locations ahead
 */
final class DrivingContextInfoHandler$DrivingContextSafetyInfoQuery extends DrivingContextInfoHandler$DrivingContextQuery {

    /**
     * CopyOnWriteArraySet lets listeners be added or removed while a result is being delivered,
     * and it ignores duplicate registrations.
     */
    private final Set<DrivingContextInfoInternals$DrivingContextWarningLookaheadListener> listeners = new CopyOnWriteArraySet<DrivingContextInfoInternals$DrivingContextWarningLookaheadListener>();

    DrivingContextInfoHandler$DrivingContextSafetyInfoQuery() {
        // Selects all SAFETY_INFO_QUERY columns from table 5 with no filter, ordered by distance
        // to start, at most ten rows, period 0.
        super((short) 5, DrivingContextInfoHandler$SAFETY_INFO_QUERY.getQuery(), "", DrivingContextInfoHandler$SAFETY_INFO_QUERY.DISTANCE_TO_START.getParamName(), (short) 10,
                0L);
    }

    @Override
    final void handleResult(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] result)
            throws ReflectionBadParameterException {

        // Skipping the parsing when nobody listens saves work on every periodic result.
        if (!listeners.isEmpty()) {

            final List<SigSafetyLocation> lookaheadLocations = new ArrayList<SigSafetyLocation>();

            for (final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] resultDCI : result) {
                // A fresh builder per row keeps values of one location out of the next.
                final SigSafetyLocationBuilder builder = new SigSafetyLocationBuilder();
                builder.setHeading((int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.HEADING.ordinal()]));
                builder.setMaxLegalSpeed((int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.MAX_LEGAL_SPEED.ordinal()]));
                builder.setOnActiveRoute(DrivingContextUtils.getBooleanAttribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.ON_ACTIVE_ROUTE.ordinal()]));
                builder.setDistanceToStart(DrivingContextUtils.getIntAttribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.DISTANCE_TO_START.ordinal()]));
                // Length is the span between start and end, e.g. distanceToEnd 900 minus
                // distanceToStart 400 gives 500.
                builder.setLength(DrivingContextUtils.getIntAttribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.DISTANCE_TO_END.ordinal()]) - DrivingContextUtils.getIntAttribute(
                        resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.DISTANCE_TO_START.ordinal()]));
                builder.setAverageSpeed((int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.CURRENT_ZONE_AVERAGE_SPEED.ordinal()]));
                builder.setWarningDistance((int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.WARNING_DISTANCE.ordinal()]));
                builder.setConfidence((int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.CONFIDENCE.ordinal()]));
                builder.setStartLocation(DrivingContextUtils.getCoordinateAttribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.START_LOCATION.ordinal()]));
                builder.setEndLocation(DrivingContextUtils.getCoordinateAttribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.END_LOCATION.ordinal()]));
                builder.setType(DrivingContextUtils.getIntAttribute(resultDCI[DrivingContextInfoHandler$SAFETY_INFO_QUERY.TYPE.ordinal()]));

                final SigSafetyLocation safetyLocation = builder.build();
                //Adding only SigSafetyLocation that is within warning distance
                if (safetyLocation.distanceTo() <= safetyLocation.getWarningDistanceInMeters()) {
                    if (Log.DEBUG) {
                        new StringBuilder("SafetyLocation: ").append(safetyLocation);
                    }
                    // Example: distance 300 with warning distance 500 is kept, while distance 600
                    // with the same warning distance is dropped.
                    lookaheadLocations.add(safetyLocation);
                }
            }

            /*
                Filtering of overlapping safetyLocations.
                A location ending where another one ends is removed;
                a location ending beyond another one marks that one as continuing.
             */
            for (int outer = 0; outer < lookaheadLocations.size(); outer++) {
                final SigSafetyLocation location1 = lookaheadLocations.get(outer);
                final int length1 = location1.length();
                final int distanceTo1 = location1.distanceTo();
                for (int inner = 0; inner < lookaheadLocations.size(); inner++) {
                    if (outer != inner) {

                        final SigSafetyLocation location2 = lookaheadLocations.get(inner);
                        final int length2 = location2.length();
                        final int distanceTo2 = location2.distanceTo();

                        if (length1 > 0 && length2 > 0) {
                            // When two locations end at the same point, the outer one is removed
                            // and outer is set to -1, so after the break outer++ restarts the scan
                            // at index 0 over the shorter list. Example: A (distance 100, length
                            // 200) and B (distance 250, length 50) both end at 300, so A is
                            // removed. With C (100, 100) ending at 200 and D (150, 200) ending at
                            // 350, D ending beyond C sets C's continues flag. Locations with
                            // length 0 or less take part in neither rule.
                            if (length1 + distanceTo1 == length2 + distanceTo2) {
                                lookaheadLocations.remove(outer);
                                outer = -1;
                                break;
                            } else if (length1 + distanceTo1 > length2 + distanceTo2) {
                                location2.setSafetyZoneContinues(true);
                            }
                        }
                    }
                }
            }

            // Every listener is handed the same list reference.
            for (DrivingContextInfoInternals$DrivingContextWarningLookaheadListener listener : listeners) {
                listener.setSafetyLocations(lookaheadLocations);
            }
        } //if (!listeners.isEmpty()) {
    } //final void handleResult(TiDrivingContextInfoAttributeValue[][] result) throws ReflectionBadParameterException {


    /**
     * Adding a listener does not start a query; results reach it only while the periodic query set
     * is running.
     */
    final void addListener(DrivingContextInfoInternals$DrivingContextWarningLookaheadListener warningLookaheadListener) {
        listeners.add(warningLookaheadListener);
    } //final void addListener(DrivingContextWarningLookaheadListener warningLookaheadListener) {


    final void removeListener(DrivingContextInfoInternals$DrivingContextWarningLookaheadListener warningLookaheadListener) {
        listeners.remove(warningLookaheadListener);
    } //final void removeListener(DrivingContextWarningLookaheadListener warningLookaheadListener) {

}
