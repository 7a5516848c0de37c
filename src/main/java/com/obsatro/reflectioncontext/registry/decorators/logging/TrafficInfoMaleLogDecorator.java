/*
 * Logs each iTrafficInfoMale callback and then passes it on unchanged to a wrapped implementation.
 * Each overridden method first writes its name and arguments through the inherited log method,
 * then calls the same method on the delegate with the same arguments. The base class receives the
 * same delegate as a ReflectionHandler, together with the FROM_NAVKIT direction, the interface
 * name "iTrafficInfo" and the caller's id. Plain arrays are rendered with Arrays.toString, and
 * incident structures are rendered through TrafficInfoConversion. Because logging comes first, a
 * call is logged even when the delegate then throws, and the delegate's exceptions reach the
 * caller untouched.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetailInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetails;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.TrafficInfoConversion;

import java.util.Arrays;

public class TrafficInfoMaleLogDecorator
    extends BaseLogDecoratorReflectionHandler
    implements iTrafficInfoMale {

    /**
     * Typed view of the delegate used for forwarding, so the callbacks need no cast; the
     * constructor also hands the same object to the base class.
     */
    private final iTrafficInfoMale delegate13;

    public TrafficInfoMaleLogDecorator(
        ReflectionFramework reflectionFramework,
        String id,
        iTrafficInfoMale delegate) {

        // The cast requires the delegate to implement ReflectionHandler as well; otherwise
        // construction fails with ClassCastException, while null passes the cast.
        super(
            reflectionFramework,
            (ReflectionHandler) delegate,
            Direction.FROM_NAVKIT,
            "iTrafficInfo",
            id);

        this.delegate13 = delegate;
    }

    @Override
    public void TrafficIncidents(
        int aRequestId,
        int[] aTrafficIncidents)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {

        // The message is passed as separate pieces rather than one concatenated string;
        // Arrays.toString renders a null array as "null" and, for example, {3, 7} as "[3, 7]".
        log(
            "TrafficIncidents(aRequestId=", aRequestId,
            ", aTrafficIncidents=", Arrays.toString(aTrafficIncidents),
            ")");
        // Forwarding happens only after the log call returns, so an exception thrown while logging
        // stops the call from reaching the delegate.
        this.delegate13.TrafficIncidents(
            aRequestId,
            aTrafficIncidents);
    }

    @Override
    public void TrafficUpdated()
        throws
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {

        log(
            "TrafficUpdated()");
        this.delegate13.TrafficUpdated();
    }

    @Override
    public void TrafficStatusUpdated(
        short aProviderStatus,
        short aDataStatus,
        short[] aProviders)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {

        // The two status shorts are logged as raw numbers, not as names; only the provider array
        // is expanded element by element.
        log(
            "TrafficStatusUpdated(aProviderStatus=", aProviderStatus,
            ", aDataStatus=", aDataStatus,
            ", aProviders=", Arrays.toString(aProviders),
            ")");
        this.delegate13.TrafficStatusUpdated(
            aProviderStatus,
            aDataStatus,
            aProviders);
    }

    @Deprecated
    @Override
    public void TrafficIncidentsInfo(
        int aRequestId,
        iTrafficInfo$TiTrafficInfoIncidentInfo[] aTrafficIncidentsInfo)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {

        // Even though this callback is deprecated, it is still both logged and forwarded, and
        // TrafficInfoConversion builds the readable form of the info array.
        log(
            "TrafficIncidentsInfo(aRequestId=", aRequestId,
            ", aTrafficIncidentsInfo=", TrafficInfoConversion.incidentInfosToString(aTrafficIncidentsInfo),
            ")");
        this.delegate13.TrafficIncidentsInfo(
            aRequestId,
            aTrafficIncidentsInfo);
    }

    @Deprecated
    @Override
    public void TrafficIncidentDetail(
        int aRequestId,
        iTrafficInfo$TiTrafficInfoIncidentDetailInfo aTrafficIncidentDetailInfo)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {

        // The detail object is converted with incidentDetailInfoToString before the log call, so
        // that conversion runs on every call.
        log(
            "TrafficIncidentDetail(aRequestId=", aRequestId,
            ", aTrafficIncidentInfo=", TrafficInfoConversion.incidentDetailInfoToString(aTrafficIncidentDetailInfo),
            ")");
        this.delegate13.TrafficIncidentDetail(
            aRequestId,
            aTrafficIncidentDetailInfo);
    }

    @Override
    public void TrafficIncidentDetails(
        int aRequestId,
        iTrafficInfo$TiTrafficInfoIncidentDetails aTrafficIncidentDetails)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {

        // The details structure uses its own converter, incidentDetailsToString, which is separate
        // from the one used for the single-detail callback.
        log(
            "TrafficIncidentDetails(aRequestId=", aRequestId,
            ", aTrafficIncidentDetails=", TrafficInfoConversion.incidentDetailsToString(aTrafficIncidentDetails),
            ")");
        this.delegate13.TrafficIncidentDetails(
            aRequestId,
            aTrafficIncidentDetails);
    }
}
