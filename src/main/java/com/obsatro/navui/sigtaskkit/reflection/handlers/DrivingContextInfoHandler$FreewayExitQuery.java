/*
 * Runs a continuous query for upcoming road stubs and delivers them as SigAdasStubLocation lists
 * to freeway exit listeners. The handler executes it when the first listener arrives and closes it
 * when the last one leaves. Each result is validated, turned into one location per row in offset
 * order, and passed to every listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextFreewayExitListener;
import com.obsatro.navui.sigtaskkit.managers.currentposition.SigAdasStubLocation;
import com.obsatro.navui.sigtaskkit.managers.currentposition.SigAdasStubLocationBuilder;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

final class DrivingContextInfoHandler$FreewayExitQuery extends DrivingContextInfoHandler$DrivingContextQuery {

    /**
     * Copy-on-write set, so listeners can change while results are being delivered. An empty set
     * makes handleResult skip all work.
     */
    private final Set<DrivingContextInfoInternals$DrivingContextFreewayExitListener> listeners = new CopyOnWriteArraySet<DrivingContextInfoInternals$DrivingContextFreewayExitListener>();

    DrivingContextInfoHandler$FreewayExitQuery() {
        // The filter keeps stubs with distance under 50000, probability strictly between 0 and
        // 100, a nonzero form of way and a functional class below 7. Rows come sorted by ascending
        // offsetOnPath, at most six, every 10000 ms (LONG_PERIOD_MS of 5000 times 2).
        super((short) 4,
                DrivingContextInfoHandler$ADAS_STUBS_QUERY.getQuery(),
                "distance < 50000 AND probability > 0 AND formOfWay <> 0 AND probability < 100 AND functionalClass < 7",
                DrivingContextInfoHandler$ADAS_STUBS_QUERY.OFFSET_ON_PATH.getParamName() + " ASC",
                (short) 6,
                DrivingContextInfoHandler.LONG_PERIOD_MS * 2);
    }

    @Override
    final void handleResult(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] result)
            throws ReflectionBadParameterException {
        if (!listeners.isEmpty()) {
            // Any row count is accepted, but each row must have all twelve columns, since the loop
            // below indexes every one.
            validateShape(result, 0, DrivingContextInfoHandler$ADAS_STUBS_QUERY.getLength());

            final List<SigAdasStubLocation> adasStubLocations = new ArrayList<SigAdasStubLocation>();
            // One builder is reused for all rows. All twelve setters run for each row, so no field
            // carries over from the previous row.
            final SigAdasStubLocationBuilder builder = new SigAdasStubLocationBuilder();

            for (final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] resultDCI : result) {
                builder.setOffsetOnPath(DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.OFFSET_ON_PATH.ordinal()]));
                builder.setFunctionalClass(DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.FUNCTION_CLASS.ordinal()]));
                builder.setFormOfWay(DrivingContextUtils.getRoadForm(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.FORM_OF_WAY.ordinal()]));
                builder.setProbability(DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.PROBABILITY.ordinal()]));
                builder.setTurnAngle(DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.TURN_ANGLE.ordinal()]));
                builder.setOnActiveRoute(DrivingContextUtils.getBooleanAttribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.ON_ACTIVE_ROUTE.ordinal()]));
                builder.setStreetName(DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.STREET_NAME.ordinal()]));
                builder.setRoadNumbers(DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.ROAD_NUMBER.ordinal()]));
                builder.setExitNames(DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.EXIT_NAMES.ordinal()]));
                builder.setExitNumbers(DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.EXIT_NUMBER.ordinal()]));
                builder.setSignpostText(DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.SIGNPOST_TEXT.ordinal()]));
                builder.setCoordinate(DrivingContextUtils.getCoordinateAttribute(resultDCI[DrivingContextInfoHandler$ADAS_STUBS_QUERY.COORDINATE.ordinal()]));
                adasStubLocations.add(builder.build());
            }


            // All listeners receive the same list, ordered by ascending offset.
            for (DrivingContextInfoInternals$DrivingContextFreewayExitListener listener : listeners) {
                listener.setFreewayExitLocations(adasStubLocations);
            }
        } //if (!listeners.isEmpty()) {
    } //final void handleResult(TiDrivingContextInfoAttributeValue[][] result) throws ReflectionBadParameterException {

    final void addListener(DrivingContextInfoInternals$DrivingContextFreewayExitListener freewayExitListener) {
        listeners.add(freewayExitListener);
    }


    final void removeListener(DrivingContextInfoInternals$DrivingContextFreewayExitListener freewayExitListener) {
        listeners.remove(freewayExitListener);
    }

    /**
     * Lets the handler close the peer query once the last listener is removed.
     */
    public final boolean hasListeners() {
        return !listeners.isEmpty();
    }
}
