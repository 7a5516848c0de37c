/*
 * Serializes outgoing iTrack result and notification calls onto a reflection channel, and decodes
 * incoming iTrack calls and forwards them to a bound iTrackFemale peer. Each outgoing method
 * resets the one shared outBuffer and writes the 16-bit value 0x00A2. It then writes an 8-bit code
 * that differs from method to method, followed by the arguments in parameter order, and posts the
 * bytes. Nullable values are preceded by a boolean presence flag. __handleMessage reads an 8-bit
 * opcode, decodes that call's arguments with the private read helpers, and invokes the matching
 * peer method; the read helpers use the same array, coordinate and point layouts as the write
 * helpers. __bindPeer must run before any message is handled, and outgoing calls must not overlap
 * because they all write into outBuffer.
 */
package com.obsatro.reflection2.iTrack;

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

import java.math.BigInteger;

/**
 * Implements the outgoing side of iTrackMale by marshalling each call into bytes, and dispatches
 * incoming bytes to the peer set through __bindPeer.
 */
public final class iTrackMaleProxy extends ReflectionProxyHandler implements iTrackMale
{
    /* constructor */ public iTrackMaleProxy(ReflectionFramework framework) {
        // peer stays null until __bindPeer is called, so any message that arrives before binding
        // is rejected as inactive in __handleMessage.
        super(framework);
        peer = null;
        outBuffer = new ReflectionBufferOut();
    }

    /**
     * Writes latitude then longitude, each as int32 micro-degrees, so every pair takes two int32
     * fields; readPoints reads them back in the same order. A null pair throws before anything is
     * written for it.
     */
    private static void writeCoordinatePair(ReflectionBufferOut out, iTrack.TiTrackWGS84CoordinatePair pair) throws ReflectionBadParameterException,ReflectionMarshalFailureException {
        if(pair == null) { throw new ReflectionBadParameterException(); }
        out.writeInt32(pair.latitudeMicroDegrees);
        out.writeInt32(pair.longitudeMicroDegrees);
    }

    /**
     * Encodes an int array as a uint16 count followed by one int32 per element; for example {5,
     * -1} becomes count 2, then 5, then -1.
     */
    private static void writeIntArray(ReflectionBufferOut out, int[] array) throws ReflectionBadParameterException,ReflectionMarshalFailureException {
        int i;
        if(array == null) { throw new ReflectionBadParameterException(); }
        // 65535 is the largest count a uint16 can carry, so a longer array is refused here instead
        // of having its count cut short on the wire.
        if(array.length > 65535) { throw new ReflectionBadParameterException(); }
        out.writeUint16(array.length);
        for (i = 0; i < array.length; ++i) {
            out.writeInt32(array[i]);
        }
    }

    /**
     * Encodes a point array as a uint16 count followed by, per point, the coordinate pair, then
     * optional altitude, then optional time. The limit of 4096 matches the limit readPoints
     * enforces on the receiving side.
     */
    private static void writePoints(ReflectionBufferOut out, iTrack.TiTrackPoint[] points) throws ReflectionBadParameterException,ReflectionMarshalFailureException {
        int i;
        iTrack.TiTrackPoint point;
        if(points == null) { throw new ReflectionBadParameterException(); }
        if(points.length > 4096) { throw new ReflectionBadParameterException(); }
        out.writeUint16(points.length);
        for (i = 0; i < points.length; ++i) {
            point = points[i];
            // A null element throws after earlier points are already in the buffer; the caller
            // never reaches __postMessage, and the next resetPosition overwrites the partial
            // bytes.
            if(point == null) { throw new ReflectionBadParameterException(); }
            writeCoordinatePair(out, point.location);

            // Optional fields use a presence flag: false alone when absent, or true followed by
            // the value. A point with altitude 120 and no time therefore writes true, 120, false
            // after its coordinates.
            if(point.altitude == null) {
                out.writeBool(false);
            }
            else {
                out.writeBool(true);
                out.writeInt32(point.altitude);
            }

            if(point.time == null) {
                out.writeBool(false);
            }
            else {
                out.writeBool(true);
                out.writeUint64(point.time);
            }
        }
    }

    /**
     * Encodes a string array as a uint8 count, so at most 255 entries, followed by each string
     * written with a maximum length of 65535.
     */
    private static void writeStringArray(ReflectionBufferOut out, String[] array) throws ReflectionBadParameterException,ReflectionMarshalFailureException {
        int i;
        if(array == null) { throw new ReflectionBadParameterException(); }
        if(array.length > 255) { throw new ReflectionBadParameterException(); }
        out.writeUint8(array.length);
        for (i = 0; i < array.length; ++i) {
            out.writeUtf8String(array[i], 65535);
        }
    }


    /* Function ':CreateTrackAlongRouteResult:' */
    @Override
    public final void CreateTrackAlongRouteResult(short requestId, short responseSequence, Integer responseCode) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
        // Every outgoing method starts by rewinding the shared buffer; without this, bytes from
        // the previous message would stay in front of the new one and getSize would count them
        // too.
        outBuffer.resetPosition();
        // Every outgoing message begins with the same 16-bit value; the 8-bit code after it is
        // different in each method of this class.
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x001A);
        // requestId is written as int16 and responseSequence as uint8, the same two-field header
        // used by every result method here.
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // A null responseCode is sent as a single false flag; otherwise true is followed by the
        // int32 code.
        if(responseCode == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            outBuffer.writeInt32(responseCode);
        }
        // Posts only the bytes written since the reset, as reported by getSize.
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':DeleteResult:' */
    @Override
    public final void DeleteResult(short requestId, short responseSequence, int[] responseCode) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x000F);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // Unlike the optional codes of other results, this array has no presence flag, so a null
        // responseCode throws ReflectionBadParameterException instead of being sent as absent.
        writeIntArray(outBuffer, responseCode);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':ExportResult:' */
    @Override
    public final void ExportResult(short requestId, short responseSequence, iTrack.TiTrackPoint[] points) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0009);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // Points are required here; writePoints throws on a null array, on more than 4096 entries,
        // or on any null point.
        writePoints(outBuffer, points);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':GetMetaDataResult:' */
    @Override
    public final void GetMetaDataResult(short requestId, short responseSequence, iTrack.TiTrackMetaDataKeyValuePair[] values) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        int i;
        iTrack.TiTrackMetaDataKeyValuePair value;
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0015);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // A null array sends just a false flag, while an empty array sends true and a count of 0,
        // so the receiver can tell "no values" from "zero values".
        if(values == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            if(values == null) { throw new ReflectionBadParameterException(); }
            // The count is written as uint8, which is why more than 255 pairs are refused.
            if(values.length > 255) { throw new ReflectionBadParameterException(); }
            outBuffer.writeUint8(values.length);
            for (i = 0; i < values.length; ++i) {
                value = values[i];
                if(value == null) { throw new ReflectionBadParameterException(); }
                // Key is written before value for each pair; readMetaDataPairs reads the same
                // order for incoming SetMetaData calls.
                outBuffer.writeUtf8String(value.key, 65535);
                outBuffer.writeUtf8String(value.value, 65535);
            }
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':ImportResult:' */
    @Override
    public final void ImportResult(short requestId, short responseSequence, Integer responseCode, iTrack.TiTrackPoint[] points) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0008);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // The optional code comes before the required points; for example code 0 with no points
        // writes true, 0, then a uint16 count of 0.
        if(responseCode == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            outBuffer.writeInt32(responseCode);
        }
        writePoints(outBuffer, points);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':MetaDataChanged:' */
    @Override
    public final void MetaDataChanged(int track, String[] fields) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        // This message has no requestId or responseSequence; the int32 track follows the code
        // directly.
        outBuffer.writeUint8((short)0x0016);
        outBuffer.writeInt32(track);
        // A null fields array is sent as a false flag; otherwise writeStringArray adds the count
        // and strings, and throws if there are more than 255 of them.
        if(fields == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            writeStringArray(outBuffer, fields);
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':RemoveMetaDataResult:' */
    @Override
    public final void RemoveMetaDataResult(short requestId, short responseSequence, String[] responseCode) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0013);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // Same optional string-array layout as MetaDataChanged; a null array and an empty array
        // are encoded differently.
        if(responseCode == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            writeStringArray(outBuffer, responseCode);
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':SetMetaDataResult:' */
    @Override
    public final void SetMetaDataResult(short requestId, short responseSequence, String[] responseCode) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0011);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // Same optional string-array layout as RemoveMetaDataResult, differing only in the 8-bit
        // code.
        if(responseCode == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            writeStringArray(outBuffer, responseCode);
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':StartRecordingResult:' */
    @Override
    public final void StartRecordingResult(short requestId, short responseSequence, Integer responseCode) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0003);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // Optional int32 code with a presence flag, laid out like CreateTrackAlongRouteResult.
        if(responseCode == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            outBuffer.writeInt32(responseCode);
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':StateChanged:' */
    @Override
    public final void StateChanged(int track, short state) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        // Like MetaDataChanged, this carries no request header: only the int32 track and the state
        // as uint8.
        outBuffer.writeUint8((short)0x0005);
        outBuffer.writeInt32(track);
        outBuffer.writeUint8(state);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':StopRecordingResult:' */
    @Override
    public final void StopRecordingResult(short requestId, short responseSequence) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
        // Only the header is sent; there is no payload after responseSequence.
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0004);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':TrackDetails:' */
    @Override
    public final void TrackDetails(short requestId, short responseSequence, iTrack.TiTrackDetails[] values) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        int i;
        iTrack.TiTrackDetails value;
        iTrack.TiTrackBoundingBox boundingBox;
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x000D);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // Unlike GetMetaDataResult, the details array has no presence flag, so null throws; its
        // uint16 count caps it at 65535 entries.
        if(values == null) { throw new ReflectionBadParameterException(); }
        if(values.length > 65535) { throw new ReflectionBadParameterException(); }
        outBuffer.writeUint16(values.length);
        for (i = 0; i < values.length; ++i) {
            value = values[i];
            if(value == null) { throw new ReflectionBadParameterException(); }
            outBuffer.writeInt32(value.id);
            // The uuid is written with a maximum length of 36, the limit also used when
            // GetTrackIdFromUuid reads an incoming uuid.
            outBuffer.writeUtf8String(value.uuid, 36);
            outBuffer.writeUint8(value.state);
            writeCoordinatePair(outBuffer, value.startPoint);
            writeCoordinatePair(outBuffer, value.endPoint);

            // Start and end times are each optional uint64 values behind their own presence flag,
            // in the same way as point time in writePoints.
            if(value.startTime == null) {
                outBuffer.writeBool(false);
            }
            else {
                outBuffer.writeBool(true);
                outBuffer.writeUint64(value.startTime);
            }

            if(value.endTime == null) {
                outBuffer.writeBool(false);
            }
            else {
                outBuffer.writeBool(true);
                outBuffer.writeUint64(value.endTime);
            }

            // The bounding box is required; a null box throws after earlier fields of this entry
            // are already buffered, and nothing is posted.
            boundingBox = value.boundingBox;
            if(boundingBox == null) { throw new ReflectionBadParameterException(); }
            writeCoordinatePair(outBuffer, boundingBox.topLeft);
            writeCoordinatePair(outBuffer, boundingBox.bottomRight);

            outBuffer.writeInt32(value.lengthInMeters);
            outBuffer.writeUint8(value.source);

            // The optional sample interval is narrowed with shortValue because writeUint8 takes a
            // short.
            if(value.sampleInterval == null) {
                outBuffer.writeBool(false);
            }
            else {
                outBuffer.writeBool(true);
                outBuffer.writeUint8(value.sampleInterval.shortValue());
            }
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':TrackIdFromUuid:' */
    @Override
    public final void TrackIdFromUuid(short requestId, short responseSequence, int trackId) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x0018);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // trackId is always written as an int32; there is no absent case for it.
        outBuffer.writeInt32(trackId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* Function ':Tracks:' */
    @Override
    public final void Tracks(short requestId, short responseSequence, int[] track_ids) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0x00A2);
        outBuffer.writeUint8((short)0x000C);
        outBuffer.writeInt16(requestId);
        outBuffer.writeUint8(responseSequence);
        // Same layout as DeleteResult: a required uint16-counted int32 array.
        writeIntArray(outBuffer, track_ids);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    /* from ReflectionProxyHandler */
    @Override
    public final void __bindPeer(ReflectionHandler p) {
        // The cast throws ClassCastException for a handler that is not an iTrackFemale; binding
        // null sets peer back to null, so later incoming messages are rejected again.
        this.peer = (iTrackFemale)p;
    }

    /* from ReflectionProxyHandler */
    @Override
    public final int __handleMessage(ReflectionBufferIn inBuffer, long receiver) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionInactiveInterfaceException,ReflectionMarshalFailureException,ReflectionOutOfDataException,ReflectionUnknownFunctionException {
        short opcode;

        // Checked before any read, so a rejected message leaves the input buffer unconsumed.
        if(peer == null) {
            throw new ReflectionInactiveInterfaceException("iTrack is inactive");
        }

        // Only the 8-bit opcode is read here; each case must then read its fields in exactly the
        // order the sender wrote them, because a single wrong read shifts every later field.
        opcode = inBuffer.readUint8();
        switch(opcode) {
            /* call 'StartRecording' */
            case 1: {
                short requestId;
                short trackType;
                Integer trackId;

                requestId = inBuffer.readInt16();
                trackType = inBuffer.readUint8();
                trackId = null;
                // Presence flag first; trackId stays null when it is false, and a true flag is
                // followed by an int32.
                if(inBuffer.readBool()) {
                    trackId = inBuffer.readInt32();
                }
                peer.StartRecording(requestId, trackType, trackId);
                break;
            }

            /* call 'StopRecording' */
            case 2: {
                short requestId;
                int track;

                requestId = inBuffer.readInt16();
                track = inBuffer.readInt32();
                peer.StopRecording(requestId, track);
                break;
            }

            /* call 'Import' */
            case 6: {
                short requestId;
                iTrack.TiTrackPoint[] points;
                Integer merge;
                String metaDataJson;

                requestId = inBuffer.readInt16();
                // Reading the points can throw ReflectionMarshalFailureException for more than
                // 4096 entries, or ReflectionOutOfDataException if the buffer ends early, before
                // the peer is called.
                points = readPoints(inBuffer);
                merge = null;
                if(inBuffer.readBool()) {
                    merge = inBuffer.readInt32();
                }
                metaDataJson = null;
                if(inBuffer.readBool()) {
                    // The optional string is read with a maximum length of 36.
                    metaDataJson = inBuffer.readUtf8String(36);
                }
                peer.Import(requestId, points, merge, metaDataJson);
                break;
            }

            /* call 'Export' */
            case 7: {
                short requestId;
                int id;

                requestId = inBuffer.readInt16();
                id = inBuffer.readInt32();
                peer.Export(requestId, id);
                break;
            }

            /* call 'GetTracks' */
            case 10: {
                short requestId;
                // trackType is a boxed Short so that an absent value reaches the peer as null
                // rather than as 0.
                Short trackType;

                requestId = inBuffer.readInt16();
                trackType = null;
                if(inBuffer.readBool()) {
                    trackType = inBuffer.readUint8();
                }
                peer.GetTracks(requestId, trackType);
                break;
            }

            /* call 'GetTrackDetails' */
            case 11: {
                short requestId;
                int[] trackIds;

                requestId = inBuffer.readInt16();
                // The ids arrive as a uint16 count followed by int32 values, the same layout
                // writeIntArray produces for Tracks.
                trackIds = readIntArray(inBuffer);
                peer.GetTrackDetails(requestId, trackIds);
                break;
            }

            /* call 'Delete' */
            case 14: {
                short requestId;
                int[] ids;

                requestId = inBuffer.readInt16();
                ids = readIntArray(inBuffer);
                peer.Delete(requestId, ids);
                break;
            }

            /* call 'SetMetaData' */
            case 16: {
                short requestId;
                int track;
                iTrack.TiTrackMetaDataKeyValuePair[] values;

                requestId = inBuffer.readInt16();
                track = inBuffer.readInt32();
                // The pairs are read without a presence flag, unlike the optional field lists of
                // RemoveMetaData and GetMetaData.
                values = readMetaDataPairs(inBuffer);
                peer.SetMetaData(requestId, track, values);
                break;
            }

            /* call 'RemoveMetaData' */
            case 18: {
                short requestId;
                int track;
                String[] fields;

                requestId = inBuffer.readInt16();
                track = inBuffer.readInt32();
                fields = null;
                // A false flag passes null fields to the peer; a true flag reads a uint8-counted
                // string array.
                if(inBuffer.readBool()) {
                    fields = readStringArray(inBuffer);
                }
                peer.RemoveMetaData(requestId, track, fields);
                break;
            }

            /* call 'GetMetaData' */
            case 20: {
                short requestId;
                int track;
                String[] fields;

                requestId = inBuffer.readInt16();
                track = inBuffer.readInt32();
                fields = null;
                if(inBuffer.readBool()) {
                    fields = readStringArray(inBuffer);
                }
                peer.GetMetaData(requestId, track, fields);
                break;
            }

            /* call 'GetTrackIdFromUuid' */
            case 23: {
                short requestId;
                String uuid;

                requestId = inBuffer.readInt16();
                uuid = inBuffer.readUtf8String(36);
                peer.GetTrackIdFromUuid(requestId, uuid);
                break;
            }

            /* call 'CreateTrackAlongRoute' */
            case 27: {
                short requestId;
                long routeDescriptor;
                long sampleRateOrDistance;
                int metaDataFlags;
                int plannedSpeed;
                short speedUnit;

                requestId = inBuffer.readInt16();
                // Unsigned 32-bit values are held in long because values above Integer.MAX_VALUE
                // would not fit in an int.
                routeDescriptor = inBuffer.readUint32();
                sampleRateOrDistance = inBuffer.readUint32();
                metaDataFlags = inBuffer.readInt32();
                plannedSpeed = inBuffer.readInt32();
                speedUnit = inBuffer.readUint8();
                peer.CreateTrackAlongRoute(requestId, routeDescriptor, sampleRateOrDistance, metaDataFlags, plannedSpeed, speedUnit);
                break;
            }

            // An unrecognised opcode throws without calling the peer or reading any further
            // fields.
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // Returns how many bytes this message used from inBuffer, counted by the buffer itself.
        return inBuffer.bytesConsumed();
    }

    private static iTrack.TiTrackMetaDataKeyValuePair[] readMetaDataPairs(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException,ReflectionOutOfDataException {
        iTrack.TiTrackMetaDataKeyValuePair[] pairs;
        int i;

        // Reads a uint8 count, then a key and a value string for each pair, each with a maximum
        // length of 65535; a count of 0 yields an empty array, not null.
        short count = buffer.readUint8();
        if(count > 255) { throw new ReflectionMarshalFailureException(); }
        pairs = new iTrack.TiTrackMetaDataKeyValuePair[count];
        for (i = 0; i < count; ++i) {
            String key = buffer.readUtf8String(65535);
            String value = buffer.readUtf8String(65535);
            pairs[i] = new iTrack.TiTrackMetaDataKeyValuePair(key, value);
        }
        return pairs;
    }

    private static String[] readStringArray(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException,ReflectionOutOfDataException {
        String[] result;
        int i;

        // Reads a uint8 count followed by that many strings, each with a maximum length of 65535,
        // in the layout writeStringArray produces.
        short count = buffer.readUint8();
        if(count > 255) { throw new ReflectionMarshalFailureException(); }
        result = new String[count];
        for (i = 0; i < count; ++i) {
            result[i] = buffer.readUtf8String(65535);
        }
        return result;
    }

    private static int[] readIntArray(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException,ReflectionOutOfDataException {
        int[] result;
        int i;
        // Reads a uint16 count followed by one int32 per entry; for example a count of 2 followed
        // by 5 and -1 yields {5, -1}.
        int count = buffer.readUint16();
        if(count > 65535) { throw new ReflectionMarshalFailureException(); }
        result = new int[count];
        for (i = 0; i < count; ++i) {
            result[i] = buffer.readInt32();
        }
        return result;
    }

    private static iTrack.TiTrackPoint[] readPoints(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException,ReflectionOutOfDataException {
        iTrack.TiTrackPoint[] result;
        int i;
        iTrack.TiTrackPoint item;
        /* points */
        int count = buffer.readUint16();
        // A count above 4096 is treated as malformed input and raises
        // ReflectionMarshalFailureException, mirroring the limit writePoints applies on the
        // sending side.
        if(count > 4096) { throw new ReflectionMarshalFailureException(); }
        result = new iTrack.TiTrackPoint[count];
        for (i = 0; i < count; ++i) {
            // Latitude is read before longitude, matching the order writeCoordinatePair uses.
            int locationLatMicroDegrees = buffer.readInt32();
            int locationLonMicroDegrees = buffer.readInt32();
            iTrack.TiTrackWGS84CoordinatePair location = new iTrack.TiTrackWGS84CoordinatePair(locationLatMicroDegrees, locationLonMicroDegrees);
            Integer altitude = null;
            if(buffer.readBool()) {
                altitude = buffer.readInt32();
            }
            BigInteger time = null;
            if(buffer.readBool()) {
                time = buffer.readUint64();
            }
            item = new iTrack.TiTrackPoint(location, altitude, time);
            result[i] = item;
        }
        return result;
    }

    /*
     * attributes
     */
    private iTrackFemale peer;
    /**
     * The single buffer reused by every outgoing method; each call resets and refills it, so a
     * second call made while the first is still writing would corrupt both messages.
     */
    private ReflectionBufferOut outBuffer;
} /* class iTrackMaleProxy */
