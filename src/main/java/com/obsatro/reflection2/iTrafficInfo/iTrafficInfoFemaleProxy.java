/*
 * Encodes outgoing traffic-information requests into a byte buffer and posts them. It also decodes
 * incoming messages into objects and hands them to a bound male peer. Every request first writes
 * the same header: interface number 117, an opcode and the request id rfId, followed by its
 * parameters, all into the single reused outBuffer before __postMessage sends it. Incoming
 * messages reach __handleMessage, which reads an opcode and uses the static read helpers to
 * rebuild arrays, optional fields and tagged unions in wire order. __bindPeer must run before any
 * message is handled, because an unbound proxy rejects every message as inactive.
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
 * This class is the female proxy implementation of the iTrafficInfo interface.
 */
public final class iTrafficInfoFemaleProxy extends ReflectionProxyHandler implements iTrafficInfoFemale {
    public iTrafficInfoFemaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    /**
     * Set by __bindPeer; __handleMessage refuses every message while this is still null.
     */
    private iTrafficInfoMale peer = null;
    /**
     * Shared by all request methods; each one resets its position before writing, so a message
     * never carries bytes left by an earlier one.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    /**
     * Writes latitude then longitude as int32, the same order readWgs84Coordinate reads them back;
     * a null coordinate is rejected before anything is written.
     */
    private static void writeWgs84Coordinate(ReflectionBufferOut b, 
                                             iTrafficInfo.TiTrafficInfoWGS84Coordinate value) 
                                             throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (value == null) throw new ReflectionBadParameterException();
        b.writeInt32(value.latitudeMicroDegrees);
        b.writeInt32(value.longitudeMicroDegrees);
    }


    /**
     * Reads a uint16 element count, then that many int32 values; a count of zero yields a
     * zero-length array, not null.
     */
    private static int[] readInt32Array(ReflectionBufferIn b) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int size = b.readUint16();
        if (size > 65535) {
            throw new ReflectionMarshalFailureException();
        }
        int[] array = new int[size];
        for (int i = 0; i < size; i++) {
            array[i] = b.readInt32();
        }
        return array;
    }

    /**
     * Reads a uint8 count that may not exceed 8, then that many uint8 values widened to short; a
     * count of 9 fails with a marshal failure before any element is read.
     */
    private static short[] readUint8Array(ReflectionBufferIn b) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int size = b.readUint8();
        if (size > 8) {
            throw new ReflectionMarshalFailureException();
        }
        short[] array = new short[size];
        for (int i = 0; i < size; i++) {
            array[i] = b.readUint8();
        }
        return array;
    }

    /**
     * Each element is preceded by a bool presence flag, so a false flag leaves a null slot in the
     * array rather than shortening it.
     */
    private static iTrafficInfo$TiTrafficInfoIncidentInfo[] readIncidentInfos(ReflectionBufferIn b) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int size = b.readUint16();
        if (size > 65535) {
            throw new ReflectionMarshalFailureException();
        }
        iTrafficInfo$TiTrafficInfoIncidentInfo[] array = new iTrafficInfo$TiTrafficInfoIncidentInfo[size];
        for (int i = 0; i < size; i++) {
            // Java evaluates constructor arguments left to right, so the argument order here is
            // the wire order; each optional trailing field carries its own bool flag and becomes
            // null when that flag is false.
            array[i] = b.readBool() ? (new iTrafficInfo$TiTrafficInfoIncidentInfo(
             b.readUint8(), 
             readWgs84Coordinate(b), 
             readWgs84Coordinate(b), 
             b.readUint32(), 
             b.readUint32(), 
             b.readUint16(), 
             b.readUint8(), 
             b.readUtf8String(4096), 
             b.readUint8(), 
             b.readBool() ? b.readUint32() : null, 
             b.readBool() ? b.readUint8() : null, 
             b.readBool() ? readTokenizedDetailInfo(b) : null)) : null;
        }
        return array;
    }

    private static iTrafficInfo.TiTrafficInfoWGS84Coordinate readWgs84Coordinate(ReflectionBufferIn b) throws ReflectionOutOfDataException {
        return new iTrafficInfo.TiTrafficInfoWGS84Coordinate(
         b.readInt32(), 
         b.readInt32());
    }

    /**
     * Decodes an optional uint8 id, then at most 5 causes, each a uint8 cause id followed by an
     * int32 selector for its union of details.
     */
    private static iTrafficInfo$TiTrafficInfoTokenizedDetailInfo readTokenizedDetailInfo(ReflectionBufferIn b) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        Short igId = b.readBool() ? b.readUint8() : null;
        int size = b.readUint8();
        if (size > 5) {
            throw new ReflectionMarshalFailureException();
        }
        iTrafficInfo$TiTrafficInfoCause[] causes = new iTrafficInfo$TiTrafficInfoCause[size];
        for (int i = 0; i < size; i++) {
            short causeId = b.readUint8();
            iTrafficInfo$TiTrafficInfoCauseDetails details;
            // Read select value
            switch (b.readInt32()) {
            case 1:
                // Inside a direct cause the second field is a plain bool with no presence flag,
                // while the lane restrictions object has its own flag and its own optional second
                // value.
                details = iTrafficInfo$TiTrafficInfoCauseDetails.EiTrafficInfoCauseKindDirectCause(
                    new iTrafficInfo$TiTrafficInfoDirectCause(
                        b.readBool() ? b.readUint8() : null, 
                        b.readBool(), 
                        b.readBool() ? b.readUint8() : null, 
                        b.readBool() ? b.readUint32() : null, 
                        b.readBool() ? (new iTrafficInfo$TiTrafficInfoLaneRestrictions( 
                                        b.readUint8(), 
                                        b.readBool() ? b.readUint8() : null)) : null));
                break;
            case 2:
                details = iTrafficInfo$TiTrafficInfoCauseDetails.EiTrafficInfoCauseKindLinkedCause(
                    new iTrafficInfo$TiTrafficInfoLinkedCause( 
                        b.readInt32()));
                break;
            default:
                details = null;
                break;
            }
            if (details == null) {
                throw new ReflectionMarshalFailureException();
            }
            causes[i] = new iTrafficInfo$TiTrafficInfoCause(causeId, details);
        }
        return new iTrafficInfo$TiTrafficInfoTokenizedDetailInfo(
         igId, 
         causes);
    }

    /**
     * Writes opcode 7 and the incident id as int32; the opcode alone distinguishes this request
     * from GetTrafficIncidentDetails.
     */
    @Override
    public final void GetTrafficIncidentDetail(int rfId, int in_incidentId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        // The header is interface number 117, then the opcode, then rfId as uint16; the male
        // interface declares the same 117 as its id.
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(7);
        outBuffer.writeUint16(rfId);
        // Write scalar- and array parameter values 
        outBuffer.writeInt32(in_incidentId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Same layout as GetTrafficIncidentDetail, but with opcode 9.
     */
    @Override
    public final void GetTrafficIncidentDetails(int rfId, int in_incidentId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(9);
        outBuffer.writeUint16(rfId);
        // Write scalar- and array parameter values 
        outBuffer.writeInt32(in_incidentId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Example: a rectangle area of type 1 writes 117, 1, rfId, the type 1, then bottomLeft and
     * topRight as four int32 values; any other type writes only its type byte after the header.
     */
    @Override
    public final void GetTrafficIncidents(int rfId, iTrafficInfo$TiTrafficInfoSearchArea in_area) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(1);
        outBuffer.writeUint16(rfId);
        // Write scalar- and array parameter values 
        if (in_area == null) throw new ReflectionBadParameterException();
        outBuffer.writeUint8(in_area.type);
        switch(in_area.type) {
        case 1:
            iTrafficInfo$TiTrafficInfoSearchAreaRectangle area = in_area.getEiTrafficInfoSearchAreaTypeRectangle();
            // Type 1 must carry a rectangle; a missing one is rejected before anything is posted.
            if (area == null) throw new ReflectionBadParameterException();
            writeWgs84Coordinate(outBuffer, area.bottomLeft);
            writeWgs84Coordinate(outBuffer, area.topRight);
            break;
        
        default:
            // Nothing
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Example: ids {5, 9} are sent as 117, 5, rfId, the count 2, then 5 and 9 as int32 values.
     */
    @Override
    public final void GetTrafficIncidentsInfo(int rfId, int[] in_incidentIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(117);
        outBuffer.writeUint8(5);
        outBuffer.writeUint16(rfId);
        // Write scalar- and array parameter values 
        if (in_incidentIds == null) throw new ReflectionBadParameterException();
        // The count is written as uint16, so more than 65535 ids cannot be encoded and are
        // rejected.
        if (in_incidentIds.length > 65535) throw new ReflectionBadParameterException();
        outBuffer.writeUint16(in_incidentIds.length);
        for (int i = 0; i<in_incidentIds.length; i++)
        {
            outBuffer.writeInt32(in_incidentIds[i]);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Bind method to bind a male peer to a female interface.
     * @param peer The peerImpl to bind.
     */
    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        // The cast throws ClassCastException if the handler passed in is not an iTrafficInfoMale.
        this.peer = (iTrafficInfoMale) peer;
    }

    /**
     * Handle an incoming Message for the male interface.
     *
     * @param buffer The Message that arrived.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long jobId) 
        throws ReflectionBadParameterException, ReflectionChannelFailureException, 
         ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, 
         ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Checked before the opcode is read, so an unbound proxy reads nothing from the buffer.
        if (peer == null) throw new ReflectionInactiveInterfaceException("iTrafficInfo is inactive");


        // Unmarshal the opcode of the Message.
        int opcode = buffer.readUint8();
        // Declared once because several cases read a uint16 request id into it.
        int rfId;

        // Switch the opcode and call the appropriate peer function.
        switch (opcode) {
            // Each case reads its parameters in wire order, calls the peer, and returns the
            // buffer's consumed byte count.
            case 2:    // TrafficIncidents
                // Unmarshal parameter values
                rfId = buffer.readUint16();
                int[] incidentIds = readInt32Array(buffer);

                // Call the peer.
                peer.TrafficIncidents(rfId, incidentIds);
                return buffer.bytesConsumed();

            case 3:    // TrafficUpdated
                // Call the peer.
                peer.TrafficUpdated();
                return buffer.bytesConsumed();

            // Coverage and state are single uint8 values; events is a list of at most 8 uint8
            // codes.
            case 4:    // TrafficStatusUpdated
                // Unmarshal parameter values
                short coverage = buffer.readUint8();
                short state = buffer.readUint8();
                short[] events = readUint8Array(buffer);

                // Call the peer.
                peer.TrafficStatusUpdated(coverage, state, events);
                return buffer.bytesConsumed();

            case 6:    // TrafficIncidentsInfo
                // Unmarshal parameter values
                rfId = buffer.readUint16();
                iTrafficInfo$TiTrafficInfoIncidentInfo[] incidents = readIncidentInfos(buffer);

                // Call the peer.
                peer.TrafficIncidentsInfo(rfId, incidents);
                return buffer.bytesConsumed();

            case 8:    // TrafficIncidentDetail
                // Unmarshal parameter values
                rfId = buffer.readUint16();
                // A false presence flag passes a null incident to the peer; otherwise six strings
                // follow, each read with the bound 4096.
                iTrafficInfo$TiTrafficInfoIncidentDetailInfo incident = buffer.readBool() ? (new iTrafficInfo$TiTrafficInfoIncidentDetailInfo(
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096))) : null;

                // Call the peer.
                peer.TrafficIncidentDetail(rfId, incident);
                return buffer.bytesConsumed();

            case 10:    // TrafficIncidentDetails
                // Unmarshal parameter values
                rfId = buffer.readUint16();
                // Unlike an incident info element, this record has no string between its two
                // trailing uint8 fields and instead ends with six strings after the optional
                // fields.
                iTrafficInfo$TiTrafficInfoIncidentDetails details = buffer.readBool() ? (new iTrafficInfo$TiTrafficInfoIncidentDetails(
                 buffer.readUint8(), 
                 readWgs84Coordinate(buffer), 
                 readWgs84Coordinate(buffer), 
                 buffer.readUint32(), 
                 buffer.readUint32(), 
                 buffer.readUint16(), 
                 buffer.readUint8(), 
                 buffer.readUint8(), 
                 buffer.readBool() ? buffer.readUint32() : null, 
                 buffer.readBool() ? buffer.readUint8() : null, 
                 buffer.readBool() ? readTokenizedDetailInfo(buffer) : null, 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096), 
                 buffer.readUtf8String(4096))) : null;

                // Call the peer.
                peer.TrafficIncidentDetails(rfId, details);
                return buffer.bytesConsumed();

           // Any opcode without a case, including the request opcodes 1, 5, 7 and 9 that this
           // proxy writes, ends in an unknown-function exception.
           default:
                throw new ReflectionUnknownFunctionException();
        }
    }

}
