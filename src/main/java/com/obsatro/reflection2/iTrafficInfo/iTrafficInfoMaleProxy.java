/*
 * Marshals traffic-information calls into binary messages for a remote side, and decodes incoming
 * request messages into calls on a bound iTrafficInfoFemale handler. Each outgoing method resets
 * the single shared outBuffer and writes the 16-bit value 117, then a one-byte selector unique to
 * that method, then, for most of them, a 16-bit call id. It then serializes its arguments through
 * the static write helpers and hands the buffer to __postMessage. Optional values are encoded as a
 * boolean presence flag, followed by the value only when the flag is true; arrays are encoded as
 * an element count followed by the elements. __handleMessage reads a selector byte, decodes the
 * arguments and forwards them to the peer, so __bindPeer must run before any message arrives.
 */
package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

/**
 * Serves two roles: it implements the outgoing iTrafficInfoMale calls by encoding them, and it
 * passes decoded incoming requests to the female handler.
 */
public final class iTrafficInfoMaleProxy extends ReflectionProxyHandler implements iTrafficInfoMale {
    /**
     * Stays null until __bindPeer sets it; while it is null, __handleMessage rejects every message
     * as inactive.
     */
    private iTrafficInfoFemale peer = null;

    /**
     * Reused by every outgoing call, so one message must be fully built and posted before the next
     * call resets the position.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    /**
     * Decodes a coordinate from two 32-bit values, latitude first, in the same order
     * writeCoordinate emits them.
     */
    private static iTrafficInfo.TiTrafficInfoWGS84Coordinate
    readCoordinate(final ReflectionBufferIn in)
        throws ReflectionOutOfDataException {
        iTrafficInfo.TiTrafficInfoWGS84Coordinate ret = null;
        final int latitudeMicroDegrees = in.readInt32();
        final int longitudeMicroDegrees = in.readInt32();
        ret = new iTrafficInfo.TiTrafficInfoWGS84Coordinate(latitudeMicroDegrees, longitudeMicroDegrees);
        return ret;
    }

    /**
     * Encodes the optional effect code, then the cause list, then one variant payload per cause
     * chosen by its causeKind. A null detailInfo or a null cause is rejected with
     * ReflectionBadParameterException.
     */
    private static void
    writeTokenizedDetailInfo(final ReflectionBufferOut out, final iTrafficInfo$TiTrafficInfoTokenizedDetailInfo detailInfo)
         throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (detailInfo == null) {
            throw new ReflectionBadParameterException();
        }
        if (detailInfo.effectCode == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint8(detailInfo.effectCode.shortValue());
        }
        // The count is written as one byte but capped at 5, so a sixth cause is rejected before
        // anything of the list is written.
        if (detailInfo.causes.length > 5) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(detailInfo.causes.length);
        for (int i = 0; i < detailInfo.causes.length; i++) {
            final iTrafficInfo$TiTrafficInfoCause causes = detailInfo.causes[i];
            if (causes == null) {
                throw new ReflectionBadParameterException();
            }
            out.writeUint8(causes.mainCause);
            final iTrafficInfo$TiTrafficInfoCauseDetails causeDetails = causes.causeDetails;
            if (causeDetails == null) {
                throw new ReflectionBadParameterException();
            }
            // The kind is written before its payload so a reader can pick the variant; kinds other
            // than 1 and 2 write no payload at all.
            out.writeInt32(causeDetails.causeKind);
            switch (causeDetails.causeKind) {
            case 1: // direct cause
                final iTrafficInfo$TiTrafficInfoDirectCause directCause = causeDetails.getEiTrafficInfoCauseKindDirectCause();
                if (directCause == null) {
                    throw new ReflectionBadParameterException();
                }
                if (directCause.warningLevel == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    out.writeUint8(directCause.warningLevel.shortValue());
                }
                // Unlike the fields around it, this boolean is mandatory, so it has no presence
                // flag in front of it.
                out.writeBool(directCause.unverifiedInformation);
                if (directCause.subCause == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    out.writeUint8(directCause.subCause.shortValue());
                }
                if (directCause.lengthAffected == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    // The boxed length is unboxed here, and its presence flag has already been
                    // written as true.
                    out.writeUint32(directCause.lengthAffected);
                }
                // The lane block nests its own optional count. A type-only restriction writes
                // true, the type byte and then false, so three single-byte writes.
                if (directCause.laneRestrictions == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    final iTrafficInfo$TiTrafficInfoLaneRestrictions laneRestrictions = directCause.laneRestrictions;
                    if (laneRestrictions == null) {
                        throw new ReflectionBadParameterException();
                    }
                    out.writeUint8(laneRestrictions.laneRestrictionType);
                    if (laneRestrictions.numberOfAffectedLanes == null) {
                        out.writeBool(false);
                    } else {
                        out.writeBool(true);
                        out.writeUint8(laneRestrictions.numberOfAffectedLanes.shortValue());
                    }
                }
                break;
            // Example: a linked cause writes mainCause (1 byte), the kind value 2 (4 bytes) and
            // the linked incident id (4 bytes), which is 9 bytes in total.
            case 2: // linked cause
                final iTrafficInfo$TiTrafficInfoLinkedCause linkedCause = causeDetails.getEiTrafficInfoCauseKindLinkedCause();
                if (linkedCause == null) {
                    throw new ReflectionBadParameterException();
                }
                out.writeInt32(linkedCause.causeTrafficIncidentId);
                break;
            }
        }
    }

    /**
     * Rejects a null coordinate instead of writing a presence flag, so every coordinate is
     * mandatory on the wire.
     */
    private static void
    writeCoordinate(final ReflectionBufferOut out, final iTrafficInfo.TiTrafficInfoWGS84Coordinate coordinate)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (coordinate == null) {
            throw new ReflectionBadParameterException();
        }
        out.writeInt32(coordinate.latitudeMicroDegrees);
        out.writeInt32(coordinate.longitudeMicroDegrees);
    }

    /**
     * Reads a 16-bit element count and then that many 32-bit values. For example, a count of 3
     * consumes 2 + 12 bytes and yields a three-element array; a count of 0 yields an empty array.
     */
    private static int[]
    readInt32Array(final ReflectionBufferIn in)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int[] ret = null;
        final int length = in.readUint16();
        if (length > 65535) {
            throw new ReflectionMarshalFailureException();
        }
        ret = new int[length];
        for (int i = 0; i < length; i++) {
            ret[i] = in.readInt32();
        }
        return ret;
    }

    public iTrafficInfoMaleProxy(final ReflectionFramework framework) {
        super(framework);
    }

    /**
     * The header here uses selector 8. A null incidentInfo is sent as a lone false flag rather
     * than rejected, so the receiver sees an absent result.
     */
    @Override
    public void TrafficIncidentDetail(final int callId, final iTrafficInfo$TiTrafficInfoIncidentDetailInfo incidentInfo)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
               ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(8);
        outBuffer.writeUint16(callId);
        if (incidentInfo == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            final iTrafficInfo$TiTrafficInfoIncidentDetailInfo detailInfo = incidentInfo;
            if (detailInfo == null) {
                throw new ReflectionBadParameterException();
            }
            // The six strings are written in this fixed order, each with 4096 as its size bound,
            // and a reader must consume them in the same order.
            outBuffer.writeUtf8String(detailInfo.reason, 4096);
            outBuffer.writeUtf8String(detailInfo.descriptionReason, 4096);
            outBuffer.writeUtf8String(detailInfo.descriptionFrom, 4096);
            outBuffer.writeUtf8String(detailInfo.descriptionTo, 4096);
            outBuffer.writeUtf8String(detailInfo.fromCity, 4096);
            outBuffer.writeUtf8String(detailInfo.toCity, 4096);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Uses selector 10 and, like TrafficIncidentDetail, encodes a null argument as an absent
     * value.
     */
    @Override
    public void TrafficIncidentDetails(final int callId, final iTrafficInfo$TiTrafficInfoIncidentDetails incidentInfo)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
               ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(10);
        outBuffer.writeUint16(callId);
        if (incidentInfo == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            final iTrafficInfo$TiTrafficInfoIncidentDetails details = incidentInfo;
            if (details == null) {
                throw new ReflectionBadParameterException();
            }
            outBuffer.writeUint8(details.category);
            // Both locations are mandatory, so a null startLocation or endLocation aborts the call
            // with ReflectionBadParameterException before anything is posted.
            writeCoordinate(outBuffer, details.startLocation);
            writeCoordinate(outBuffer, details.endLocation);
            outBuffer.writeUint32(details.length);
            outBuffer.writeUint32(details.delay);
            outBuffer.writeUint16(details.speed);
            outBuffer.writeUint8(details.speedPercentage);
            outBuffer.writeUint8(details.incidentSource);
            if (details.predictedExpiry == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                outBuffer.writeUint32(details.predictedExpiry);
            }
            if (details.tendency == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                outBuffer.writeUint8(details.tendency.shortValue());
            }
            if (details.detailInfo == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                writeTokenizedDetailInfo(outBuffer, details.detailInfo);
            }
            // In this message the road name comes after the detail info. TrafficIncidentsInfo
            // places it right after speedPercentage instead, so the two layouts must not be
            // swapped.
            outBuffer.writeUtf8String(details.roadName, 4096);
            outBuffer.writeUtf8String(details.descriptionFrom, 4096);
            outBuffer.writeUtf8String(details.descriptionTo, 4096);
            outBuffer.writeUtf8String(details.descriptionReason, 4096);
            outBuffer.writeUtf8String(details.fromCity, 4096);
            outBuffer.writeUtf8String(details.toCity, 4096);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Uses selector 2 and encodes the id list as a 16-bit count followed by 32-bit ids. A null
     * array is rejected rather than encoded as absent.
     */
    @Override
    public void TrafficIncidents(final int callId, final int[] ids)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
               ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(2);
        outBuffer.writeUint16(callId);
        if (ids == null) {
            throw new ReflectionBadParameterException();
        }
        if (ids.length > 65535) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint16(ids.length);
        for (int i = 0; i < ids.length; i++) {
            outBuffer.writeInt32(ids[i]);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Uses selector 6. Each element is encoded with a presence flag, but null elements are
     * rejected, so the flag written is always true.
     */
    @Override
    public void TrafficIncidentsInfo(final int callId, final iTrafficInfo$TiTrafficInfoIncidentInfo[] incidentsInfo)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
               ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(6);
        outBuffer.writeUint16(callId);
        if (incidentsInfo == null) {
            throw new ReflectionBadParameterException();
        }
        if (incidentsInfo.length > 65535) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint16(incidentsInfo.length);
        for (int i = 0; i < incidentsInfo.length; i++) {
            final iTrafficInfo$TiTrafficInfoIncidentInfo incident = incidentsInfo[i];
            if (incident == null) {
                throw new ReflectionBadParameterException();
            }
            if (incident == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                final iTrafficInfo$TiTrafficInfoIncidentInfo info = incident;
                if (info == null) {
                    throw new ReflectionBadParameterException();
                }
                outBuffer.writeUint8(info.category);
                writeCoordinate(outBuffer, info.startLocation);
                writeCoordinate(outBuffer, info.endLocation);
                outBuffer.writeUint32(info.length);
                outBuffer.writeUint32(info.delay);
                outBuffer.writeUint16(info.speed);
                outBuffer.writeUint8(info.speedPercentage);
                // This string sits in the middle of the record, between speedPercentage and
                // incidentSource; a reader must consume it at this exact position.
                outBuffer.writeUtf8String(info.roadName, 4096);
                outBuffer.writeUint8(info.incidentSource);
                if (info.predictedExpiry == null) {
                    outBuffer.writeBool(false);
                } else {
                    outBuffer.writeBool(true);
                    outBuffer.writeUint32(info.predictedExpiry);
                }
                if (info.tendency == null) {
                    outBuffer.writeBool(false);
                } else {
                    outBuffer.writeBool(true);
                    outBuffer.writeUint8(info.tendency.shortValue());
                }
                if (info.detailInfo == null) {
                    outBuffer.writeBool(false);
                } else {
                    outBuffer.writeBool(true);
                    writeTokenizedDetailInfo(outBuffer, info.detailInfo);
                }
            }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Uses selector 4 and carries no call id. The two percentages go out as single unsigned bytes,
     * followed by up to 8 weather codes with a one-byte count.
     */
    @Override
    public void TrafficStatusUpdated(final short averageContinuousSpeedProcent,
                                     final short globalTrafficIndexProcent,
                                     final short[] weatherConditions)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
               ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(4);
        outBuffer.writeUint8(averageContinuousSpeedProcent);
        outBuffer.writeUint8(globalTrafficIndexProcent);
        if (weatherConditions == null) {
            throw new ReflectionBadParameterException();
        }
        // A null or over-long weather array throws after the header and both percentages are
        // already in the buffer. Nothing is posted, and the next call resets the position anyway.
        if (weatherConditions.length > 8) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(weatherConditions.length);
        for (int i = 0; i < weatherConditions.length; i++) {
            outBuffer.writeUint8(weatherConditions[i]);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends only the header with selector 3, with no call id and no payload.
     */
    @Override
    public void TrafficUpdated()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(3);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The cast ties this proxy to a handler implementing iTrafficInfoFemale; any other handler
     * fails here with a ClassCastException.
     */
    @Override
    public void __bindPeer(final ReflectionHandler peer) {
        this.peer = (iTrafficInfoFemale) peer;
    }

    /**
     * Dispatches on a selector byte: 1 searches an area, 5 asks for info on a list of ids, and 7
     * and 9 ask about a single incident id. Each branch reads a 16-bit call id first and passes it
     * unchanged to the peer.
     */
    @SuppressWarnings("unused")
    @Override
    public int
    __handleMessage(final ReflectionBufferIn in, final long timestamp)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
               ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
               ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iTrafficInfo is inactive");
        }
        switch (in.readUint8()) {
        case 1:
            final int incidentsCallId = in.readUint16();
            iTrafficInfo$TiTrafficInfoSearchArea searchArea = null;
            // The search area is a tagged variant: tag 0 carries no data, and tag 1 carries two
            // coordinates (16 bytes), top-left then bottom-right.
            switch (in.readUint8()) {
            case 0: // near current position
                searchArea = iTrafficInfo$TiTrafficInfoSearchArea.EiTrafficInfoSearchAreaTypeNearCurrentPosition();
                break;
            case 1: // rectangle
                iTrafficInfo.TiTrafficInfoWGS84Coordinate topLeft = null;
                iTrafficInfo.TiTrafficInfoWGS84Coordinate bottomRight = null;
                topLeft = readCoordinate(in);
                bottomRight = readCoordinate(in);
                searchArea = iTrafficInfo$TiTrafficInfoSearchArea.EiTrafficInfoSearchAreaTypeRectangle(new iTrafficInfo$TiTrafficInfoSearchAreaRectangle(topLeft, bottomRight));
                break;
            }
            // Any tag other than 0 or 1 leaves searchArea null, and the message is rejected as a
            // marshalling failure before the peer is called.
            if (searchArea == null) {
                throw new ReflectionMarshalFailureException();
            }
            peer.GetTrafficIncidents(incidentsCallId, searchArea);
            break;
        case 5:
            final int incidentsInfoCallId = in.readUint16();
            final int[] ids = readInt32Array(in);
            peer.GetTrafficIncidentsInfo(incidentsInfoCallId, ids);
            break;
        // Selectors 7 and 9 share the same layout, a call id followed by a 32-bit incident id, and
        // differ only in which peer method they call.
        case 7:
            final int detailCallId = in.readUint16();
            final int id = in.readInt32();
            peer.GetTrafficIncidentDetail(detailCallId, id);
            break;
        case 9:
            final int detailsCallId = in.readUint16();
            final int id2 = in.readInt32();
            peer.GetTrafficIncidentDetails(detailsCallId, id2);
            break;
        // Unknown selector bytes are reported as an unknown function, and no peer method is
        // called.
        default:
            throw new ReflectionUnknownFunctionException();
        }
        // Returns how many bytes this message consumed from the input, which the caller can use to
        // advance past it.
        return in.bytesConsumed();
    }
}
