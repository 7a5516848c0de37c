/*
 * Carries the iRoute interface over the reflection framework in both directions. Incoming messages
 * are decoded in __handleMessage and forwarded to the bound iRouteMale peer. The request methods
 * encode calls into one shared output buffer and post it. __bindPeer has to be called before any
 * message arrives, otherwise dispatch throws an inactive-interface exception. Decoding reads
 * fields strictly in wire order and hands nested structures to the static parse helpers, which
 * raise a marshal failure on an unknown union tag or a count above its limit. Every outgoing
 * message starts with interface id 74 and a one-byte function id, followed by the arguments in
 * parameter order.
 */
package com.obsatro.reflection2.iRoute;

import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair;

public final class iRouteFemaleProxy extends com.obsatro.reflection2.ReflectionProxyHandler implements iRouteFemale
{
    public iRouteFemaleProxy(final com.obsatro.reflection2.ReflectionFramework rFramework)
    {
        super(rFramework);
    }

    /**
     * Receives the decoded calls. It is null until __bindPeer runs, and while it is null every
     * incoming message is rejected.
     */
    private iRouteMale peer = null;

    @Override
    public final void __bindPeer(final com.obsatro.reflection2.ReflectionHandler peerPar)
    {
        // The cast throws ClassCastException if the handler passed in is not an iRouteMale, so
        // binding the wrong side fails here rather than at dispatch time.
        peer = (iRouteMale) peerPar;
    }

    @Override
    public final int __handleMessage(final com.obsatro.reflection2.ReflectionBufferIn in, final long sendingConnectionId) throws com.obsatro.reflection2.ReflectionBadParameterException,
            com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionInactiveInterfaceException, com.obsatro.reflection2.ReflectionMarshalFailureException,
            com.obsatro.reflection2.ReflectionOutOfDataException, com.obsatro.reflection2.ReflectionUnknownFunctionException
    {
        // This check comes before any read, so an unbound proxy takes no bytes from the message
        // before throwing.
        if (peer == null)
            throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iRoute is inactive");
        // One unsigned byte picks the method. Only ids 5, 21, 12, 19 and 7 have cases; any other
        // value, for example 8, reaches the default branch.
        final int __functionId = in.readUint8();
        switch (__functionId)
        {
            case 5: // Method iRoute::LocationHandle()
                {
                    // Unmarshal parameters

                    final int __handle = in.readUint16();
                    final Long location;
                    // Optional values come after a boolean presence flag. When the flag is false,
                    // no value bytes are read and null goes to the peer; otherwise the unsigned
                    // 32-bit value is boxed, which compiles only because readUint32 yields a long.
                    if (in.readBool())
                    {
                        location = in.readUint32();
                    }
                    else
                        location = null;

                    // The peer is called only after every field has been read, so a short or
                    // malformed message throws before the peer sees a partial call.
                    peer.LocationHandle(__handle, location);
                }
                break;

            case 21: // Method iRoute::ProgressOnRoute()
                {
                    // Unmarshal parameters

                    final long remainingTravelDistance = in.readUint32();

                    final long remainingTravelTime = in.readUint32();

                    final long currentTrafficDelay = in.readUint32();

                    // The three uint32 counters come first and the deviation flag last. Reading
                    // them in any other order would shift every later field.
                    final boolean deviated = in.readBool();

                    peer.ProgressOnRoute(remainingTravelDistance, remainingTravelTime, currentTrafficDelay, deviated);
                }
                break;

            case 12: // Method iRoute::RouteSummary()
                {
                    // Unmarshal parameters

                    final int __handle = in.readUint16();
                    final iRoute.TiRouteSummary routeSummary;
                    // Three independent optional parts follow in fixed order: summary, comparison,
                    // locations. Each has its own presence flag, so any mix, including all three
                    // absent, is passed through as nulls.
                    if (in.readBool())
                    {
                        routeSummary = parseRouteSummary(in);
                    }
                    else
                        routeSummary = null;
                    final iRoute.TiRouteSummaryComparison comparedRouteSummary;
                    if (in.readBool())
                    {
                        long routeHandle;
                        long travelDistance;
                        long travelTime;
                        long travelDelay;
                        // The comparison is decoded inline as four uint32 values: handle,
                        // distance, time and delay, which is the TiRouteSummaryComparison
                        // constructor order.
                        routeHandle = in.readUint32();

                        travelDistance = in.readUint32();

                        travelTime = in.readUint32();

                        travelDelay = in.readUint32();

                        comparedRouteSummary = new iRoute.TiRouteSummaryComparison(routeHandle, travelDistance, travelTime, travelDelay);
                    }
                    else
                        comparedRouteSummary = null;
                    final iRoute.TiRouteSummaryLocations locations;
                    if (in.readBool())
                    {
                        locations = parseRouteSummaryLocations(in);
                    }
                    else
                        locations = null;

                    peer.RouteSummary(__handle, routeSummary, comparedRouteSummary, locations);
                }
                break;

            case 19: // Method iRoute::ActiveRoute()
                {
                    // Unmarshal parameters

                    final int __handle = in.readUint16();
                    final Long activeRoute;
                    if (in.readBool())
                    {
                        activeRoute = in.readUint32();
                    }
                    else
                        activeRoute = null;

                    peer.ActiveRoute(__handle, activeRoute);
                }
                break;

            case 7: // Method iRoute::LocationDistance()
                {
                    // Unmarshal parameters

                    final int __handle = in.readUint16();
                    final Long locationA;
                    if (in.readBool())
                    {
                        locationA = in.readUint32();
                    }
                    else
                        locationA = null;
                    // The second location has its own flag, so either location can be null without
                    // affecting the other.
                    final Long locationB;
                    if (in.readBool())
                    {
                        locationB = in.readUint32();
                    }
                    else
                        locationB = null;

                    peer.LocationDistance(__handle, locationA, locationB);
                }
                break;

            default:
                // Unknown function ids are rejected before any parameter is read, so the peer is
                // never called for them.
                throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
        }
        // The result is the buffer's consumed count, read after the last field of the chosen case.
        // If an exception is thrown, nothing is returned.
        return in.bytesConsumed();
    }

    /**
     * Decodes a TiRouteSummary. It reads six uint32 fields, then a one-byte via-point count with
     * that many uint32 road types, then the planning criteria list, and finally a one-byte
     * planning type. For example, a via count of 2 reads two more uint32 values before the
     * criteria begin.
     */
    private static iRoute.TiRouteSummary parseRouteSummary(final com.obsatro.reflection2.ReflectionBufferIn in) throws com.obsatro.reflection2.ReflectionMarshalFailureException,
            com.obsatro.reflection2.ReflectionOutOfDataException
    {
        final long travelDistance;
        final long travelTime;
        final long travelDelay;
        final long roadTypesOnRoute;
        final long roadTypeOfDeparture;
        final long roadTypeOfDestination;
        final long[] roadTypeOfViaPoints;
        final iRouteCommonTypes$TiRoutePlanningCriterion[] planningCriteria;
        final short routePlanningType;
        travelDistance = in.readUint32();

        travelTime = in.readUint32();

        travelDelay = in.readUint32();

        roadTypesOnRoute = in.readUint32();

        roadTypeOfDeparture = in.readUint32();

        roadTypeOfDestination = in.readUint32();

        // The count sets the array length, so a count of 0 produces an empty array rather than
        // null.
        final short viaPointCount = in.readUint8();
        if (viaPointCount > 255)
            throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
        roadTypeOfViaPoints = new long[viaPointCount];
        for (int __i0 = 0; __i0 < roadTypeOfViaPoints.length; __i0++)
        {
            roadTypeOfViaPoints[__i0] = in.readUint32();
        }

        // The criteria list is variable-length, so where the bytes after it start depends on every
        // criterion's tag and payload.
        planningCriteria = parsePlanningCriteria(in);

        // Read last, so its position depends on both the via-point count and the criteria
        // contents.
        routePlanningType = in.readUint8();

        return new iRoute.TiRouteSummary(travelDistance, travelTime, travelDelay, roadTypesOnRoute, roadTypeOfDeparture, roadTypeOfDestination, roadTypeOfViaPoints, planningCriteria,
                routePlanningType);
    }

    /**
     * Reads a one-byte criterion count, then for each criterion a uint16 type followed by a tagged
     * value. The type is stored as received and is not checked against the value's tag.
     */
    private static iRouteCommonTypes$TiRoutePlanningCriterion[] parsePlanningCriteria(final com.obsatro.reflection2.ReflectionBufferIn in) throws com.obsatro.reflection2.ReflectionMarshalFailureException,
            com.obsatro.reflection2.ReflectionOutOfDataException
    {
        final iRouteCommonTypes$TiRoutePlanningCriterion[] planningCriteria;
        final short criterionCount = in.readUint8();
        if (criterionCount > 255)
            throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
        planningCriteria = new iRouteCommonTypes$TiRoutePlanningCriterion[criterionCount];
        for (int __i2 = 0; __i2 < planningCriteria.length; __i2++)
        {
            int criterionType;
            criterionType = in.readUint16();

            iRouteCommonTypes$TiRoutePlanningCriterionValue criterionValue;
            criterionValue = parsePlanningCriterionValue(in);

            planningCriteria[__i2] = new iRouteCommonTypes$TiRoutePlanningCriterion(criterionType, criterionValue);
        }

        return planningCriteria;
    }

    /**
     * Reads a one-byte tag and builds the matching union variant; each arm reads exactly the
     * payload its variant needs. The cases are not in numeric order, and tags 0 and 12, like any
     * value above 18, have no case.
     */
    private static iRouteCommonTypes$TiRoutePlanningCriterionValue parsePlanningCriterionValue(final com.obsatro.reflection2.ReflectionBufferIn in) throws com.obsatro.reflection2.ReflectionMarshalFailureException,
            com.obsatro.reflection2.ReflectionOutOfDataException
    {
        iRouteCommonTypes$TiRoutePlanningCriterionValue parsedUnion = null;
        switch (in.readUint8())
        {
            case 1:
                // Nil has no payload, so nothing more is read for this tag.
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeNil();
                break;

            case 2:
                // Strings are read with the limit 255 passed to readUtf8String; the same limit
                // applies to each element of the string array in tag 15.
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeString(in.readUtf8String((short) 255));
                break;

            case 13:
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt8(in.readUint8());
                break;

            case 14:
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt16(in.readUint16());
                break;

            case 5:
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt32(in.readUint32());
                break;

            case 4:
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(in.readInt32());
                break;

            case 7:
                {
                    final int[] var;
                    // All array variants use the same layout, a count followed by that many
                    // elements. Tags 7, 8, 9 and 15 use a one-byte count, while tags 18 and 16 use
                    // a two-byte count.
                    final short count = in.readUint8();
                    if (count > 255)
                        throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
                    var = new int[count];
                    for (int __i3 = 0; __i3 < var.length; __i3++)
                    {
                        var[__i3] = in.readInt32();
                    }

                    parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayInt32(var);
                }
                break;

            case 8:
                {
                    final long[] var;
                    final short count = in.readUint8();
                    if (count > 255)
                        throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
                    var = new long[count];
                    for (int __i3 = 0; __i3 < var.length; __i3++)
                    {
                        var[__i3] = in.readUint32();
                    }

                    parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayUnsignedInt32(var);
                }
                break;

            case 6:
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeHyper(in.readInt64());
                break;

            case 9:
                {
                    final long[] var;
                    final short count = in.readUint8();
                    if (count > 255)
                        throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
                    var = new long[count];
                    for (int __i3 = 0; __i3 < var.length; __i3++)
                    {
                        var[__i3] = in.readInt64();
                    }

                    parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayHyper(var);
                }
                break;

            case 10:
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeBoolean(in.readBool());
                break;

            case 15:
                {
                    final String[] var;
                    final short count = in.readUint8();
                    if (count > 255)
                        throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
                    var = new String[count];
                    for (int __i3 = 0; __i3 < var.length; __i3++)
                    {
                        var[__i3] = in.readUtf8String((short) 255);
                    }

                    parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayString(var);
                }
                break;

            case 17:
                // Vehicle profile handles and location handles (tag 3) are both unsigned 32-bit
                // and are kept in long.
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeVehicleProfileHandle(in.readUint32());
                break;

            case 3:
                parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeLocationHandle(in.readUint32());
                break;

            case 18:
                {
                    final long[] var;
                    final int count = in.readUint16();
                    // At most 1023 traffic event ids are accepted
                    if (count > 1023)
                        throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
                    var = new long[count];
                    for (int __i3 = 0; __i3 < var.length; __i3++)
                    {
                        var[__i3] = in.readUint32();
                    }

                    parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayTrafficEventIds(var);
                }
                break;

            case 11:
                {
                    final iRouteCommonTypes$TiRouteWGS84CoordinatePair var;
                    {

                        final int latitude;
                        final int longitude;
                        // Latitude is read before longitude, both as signed 32-bit integers. Tag
                        // 16 below uses the same order for every pair.
                        latitude = in.readInt32();

                        longitude = in.readInt32();

                        var = new iRouteCommonTypes$TiRouteWGS84CoordinatePair(latitude, longitude);
                    }
                    parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeCoordinatePair(var);
                }
                break;

            case 16:
                {
                    final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] var;
                    // A two-byte count allows up to 65535 pairs, each made of two int32 values. A
                    // count of 0 gives an empty array.
                    final int count = in.readUint16();
                    if (count > 65535)
                        throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
                    var = new iRouteCommonTypes$TiRouteWGS84CoordinatePair[count];
                    for (int __i3 = 0; __i3 < var.length; __i3++)
                    {
                        final iRouteCommonTypes$TiRouteWGS84CoordinatePair pair;
                        {

                            final int latitude;
                            final int longitude;
                            latitude = in.readInt32();

                            longitude = in.readInt32();

                            pair = new iRouteCommonTypes$TiRouteWGS84CoordinatePair(latitude, longitude);
                        }
                        var[__i3] = pair;
                    }

                    parsedUnion = iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayCoordinatePairs(var);
                }
                break;
        }
        // The switch has no default branch, so this null check is how an unmatched tag, such as
        // 12, becomes a marshal failure.
        if (parsedUnion == null)
            throw new com.obsatro.reflection2.ReflectionMarshalFailureException();

        return parsedUnion;
    }

    /**
     * Decodes the locations block: departure and destination as uint32, then a one-byte count
     * followed by that many uint32 via-point handles.
     */
    private static iRoute.TiRouteSummaryLocations parseRouteSummaryLocations(final com.obsatro.reflection2.ReflectionBufferIn in) throws com.obsatro.reflection2.ReflectionMarshalFailureException,
            com.obsatro.reflection2.ReflectionOutOfDataException
    {
        final long departure;
        final long destination;
        final long[] viaPoints;
        departure = in.readUint32();

        destination = in.readUint32();

        final short viaPointCount = in.readUint8();
        if (viaPointCount > 255)
            throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
        viaPoints = new long[viaPointCount];
        for (int __i1 = 0; __i1 < viaPoints.length; __i1++)
        {
            viaPoints[__i1] = in.readUint32();
        }

        return new iRoute.TiRouteSummaryLocations(departure, destination, viaPoints);
    }

    /**
     * Shared by every send method. Each one resets its position first, so a message overwrites the
     * previous one instead of being appended to it.
     */
    private final com.obsatro.reflection2.ReflectionBufferOut outBuffer = new com.obsatro.reflection2.ReflectionBufferOut();

    @Override
    public final void RequestActiveRoute(final int __handle, final long routeBehavior) throws com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        // Resetting comes before writing anything, so the header lands at the start even if the
        // last send threw part-way through.
        outBuffer.resetPosition();

        // 74 matches iRouteMale.__INTERFACE_ID. The outgoing function ids 18, 22, 20, 23 and 8 are
        // all different from the incoming ids handled in __handleMessage.
        outBuffer.writeUint16(74); // Interface id
        outBuffer.writeUint8(18); // Function id

        outBuffer.writeUint16(__handle);
        outBuffer.writeUint32(routeBehavior);

        // The size is taken after the last write, so it covers exactly this message's header and
        // arguments.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetLocationHandle(final int __handle, final long latitude, final long longitude) throws com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(74); // Interface id
        outBuffer.writeUint8(22); // Function id

        outBuffer.writeUint16(__handle);
        // Latitude is written before longitude, each as an unsigned 32-bit word.
        outBuffer.writeUint32(latitude);

        outBuffer.writeUint32(longitude);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetRouteSummary(final int __handle, final long routeHandle, final short summaryType) throws com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(74); // Interface id
        outBuffer.writeUint8(20); // Function id

        outBuffer.writeUint16(__handle);
        outBuffer.writeUint32(routeHandle);

        // The TiRouteSummaryType values, 1 and 2, fit in this single byte.
        outBuffer.writeUint8(summaryType);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetLocationDistance(final int __handle, final long locationA, final long locationB) throws com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(74); // Interface id
        outBuffer.writeUint8(23); // Function id

        outBuffer.writeUint16(__handle);
        outBuffer.writeUint32(locationA);

        outBuffer.writeUint32(locationB);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends a batch of handles in one message. The header is written before validation, but a
     * rejected array throws before __postMessage, so nothing is posted for it.
     */
    @Override
    public final void Release(final long[] handles) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(74); // Interface id
        outBuffer.writeUint8(8); // Function id

        if (handles == null)
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        // The count goes out as one byte, so at most 255 handles are allowed. An array of 256
        // throws here, and an empty array sends only the header and a zero count.
        if (handles.length > 0xff)
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        outBuffer.writeUint8(handles.length);
        for (int __i0 = 0; __i0 < handles.length; __i0++)
        {
            outBuffer.writeUint32(handles[__i0]);
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

}
