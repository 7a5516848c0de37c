/*
 * Wraps an iTrafficInfoFemale target, logging each traffic request and then forwarding it
 * unchanged to the wrapped object. The search area is rendered by TrafficInfoConversion and the
 * incident id array by Arrays.toString, while single identifiers are logged as plain numbers. Two
 * of the methods are marked deprecated yet are still logged and forwarded like the others. The
 * base class is given TO_NAVKIT, "iTrafficInfo" and the port.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoSearchArea;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.TrafficInfoConversion;

import java.util.Arrays;

/** iTrafficInfoFemale logging decorator. */
public class TrafficInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iTrafficInfoFemale {

    /**
     * Same object handed to the base class as a ReflectionHandler, kept typed as the interface.
     */
    private final iTrafficInfoFemale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public TrafficInfoFemaleLogDecorator(final ReflectionFramework aReflectionFramework,
            final String aPort, final iTrafficInfoFemale aDelegate) {
        // The cast throws ClassCastException at construction if the delegate does not also
        // implement ReflectionHandler.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.TO_NAVKIT, "iTrafficInfo", aPort);
        delegate = aDelegate;
    }

    @Override
    public void GetTrafficIncidents(final int aRequestId, final iTrafficInfo$TiTrafficInfoSearchArea aSearchArea)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // The search area text is for the log only; the delegate receives the original object.
        log("GetTrafficIncidents(aRequestId=", aRequestId, ", aSearchArea=",
                TrafficInfoConversion.searchAreaToString(aSearchArea), ")");
        delegate.GetTrafficIncidents(aRequestId, aSearchArea);
    }

    /**
     * Marks this override deprecated and silences deprecation warnings raised inside the method.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void GetTrafficIncidentsInfo(final int aRequestId, final int[] aTrafficIncidents)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Arrays.toString gives "[1, 2]" for a two-element array, "[]" for an empty one and "null"
        // for a null reference, so a null array is logged without throwing.
        log("GetTrafficIncidentsInfo(aRequestId=", aRequestId, ", aTrafficIncidents=",
                (Arrays.toString(aTrafficIncidents)), ")");
        delegate.GetTrafficIncidentsInfo(aRequestId, aTrafficIncidents);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void GetTrafficIncidentDetail(final int aRequestId, final int aTrafficIncidentIdentifier)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The identifier is a plain int and is logged as given.
        log("GetTrafficIncidentDetail(aRequestId=", aRequestId, ", aTrafficIncidentIdentifier=",
                aTrafficIncidentIdentifier, ")");
        delegate.GetTrafficIncidentDetail(aRequestId, aTrafficIncidentIdentifier);
    }

    /**
     * Logged before forwarding, so the request is recorded even when the delegate throws.
     */
    @Override
    public void GetTrafficIncidentDetails(final int aRequestId, final int aTrafficIncidentIdentifier)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetTrafficIncidentDetails(aRequestId=", aRequestId, ", aTrafficIncidentIdentifier=",
                aTrafficIncidentIdentifier, ")");
        delegate.GetTrafficIncidentDetails(aRequestId, aTrafficIncidentIdentifier);
    }
}
