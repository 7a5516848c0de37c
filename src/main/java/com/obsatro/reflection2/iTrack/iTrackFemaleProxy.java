/*
 * Marshals calls of the iTrack interface to and from the reflection framework's byte buffers. Each
 * outgoing request rewinds one shared output buffer and writes the same header: the iTrackMale
 * interface ID as uint16, a one-byte function code and the int16 handle. It then writes its own
 * arguments and hands the buffer to __postMessage. Incoming messages go through __handleMessage,
 * which reads a function code, decodes that message's fields with the static read helpers and
 * passes them to the bound iTrackMale peer. __bindPeer has to run before any message arrives, or
 * decoding is refused. Optional values travel as a bool flag, followed by the value only when the
 * flag is true.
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

public final class iTrackFemaleProxy extends ReflectionProxyHandler implements
        iTrackFemale {

    /**
     * Writes a uint16 count and then each element as int32. A null array or more than 65535
     * elements is rejected before any element is written, since the count field cannot hold more.
     * For {7, 9} the output is count 2, then 7, then 9, which readIntArray reads back in the same
     * order.
     */
    private static void writeIntArray(ReflectionBufferOut out,
            int[] intArray)
            throws ReflectionBadParameterException,
                    ReflectionMarshalFailureException {
        if (intArray == null) {
            throw new ReflectionBadParameterException();
        } else if (intArray.length > 65535) {
            throw new ReflectionBadParameterException();
        }

        out.writeUint16(intArray.length);

        for(int index = 0; index < intArray.length; ++index) {
            out.writeInt32(intArray[index]);
        }
    }

    /**
     * Writes a uint8 count and then each string as UTF-8, passing 65535 as the bound, the same
     * bound readStringArray uses. A null array or more than 255 entries fails because the count is
     * a single unsigned byte.
     */
    private static void writeStringArray(ReflectionBufferOut out,
            String[] StringArray)
            throws ReflectionBadParameterException,
                    ReflectionMarshalFailureException {
        if (StringArray == null) {
            throw new ReflectionBadParameterException();
        } else if (StringArray.length > 255) {
            throw new ReflectionBadParameterException();
        }

        out.writeUint8(StringArray.length);

        for(int index = 0; index < StringArray.length; ++index) {
            out.writeUtf8String(StringArray[index], 65535);
        }
    }

    /**
     * Reads a uint16 count and then that many points. Each point is a coordinate pair, an optional
     * int32 altitude and an optional uint64 time, which is the same layout Import writes. A count
     * above 4096 is rejected before the array is allocated; Import applies the same 4096 cap when
     * sending.
     */
    private static iTrack.TiTrackPoint[] readTrackPoints(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException,
                    ReflectionOutOfDataException {
        int size = buf.readUint16();
        if(size > 4096) {
            throw new ReflectionMarshalFailureException();
        }
        iTrack.TiTrackPoint[] __o = new iTrack.TiTrackPoint[size];
        for(int __i = 0; __i < __o.length; ++__i) {
            iTrack.TiTrackWGS84CoordinatePair location = readCoordinatePair(buf);
            // A false flag leaves altitude null rather than 0, so the peer can tell an absent
            // altitude from an altitude of 0; the same holds for the time on the next line.
            Integer altitude = buf.readBool() ? Integer.valueOf(buf.readInt32()) : null;
            BigInteger timeUTC = buf.readBool() ? buf.readUint64() : null;
            __o[__i] = new iTrack.TiTrackPoint(location, altitude, timeUTC);
        }

        return __o;
    }

    /**
     * Latitude is read before longitude, each as int32. Import writes them in this same order, so
     * swapping the two reads would transpose every decoded coordinate.
     */
    private static iTrack.TiTrackWGS84CoordinatePair readCoordinatePair(ReflectionBufferIn buf) throws ReflectionOutOfDataException {
        int latitudeMicroDegrees = buf.readInt32();
        int longitudeMicroDegrees = buf.readInt32();
        iTrack.TiTrackWGS84CoordinatePair __o = new iTrack.TiTrackWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
        return __o;
    }

    /**
     * Mirror of writeIntArray: a uint16 count, then that many int32 values. A count of 0 gives an
     * empty array rather than null.
     */
    private static int[] readIntArray(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException,
                    ReflectionOutOfDataException {
        int size = buf.readUint16();
        if(size > 65535) {
            throw new ReflectionMarshalFailureException();
        }
        int[] __o = new int[size];
        for(int __i = 0; __i < __o.length; ++__i) {
            __o[__i] = buf.readInt32();
        }

        return __o;
    }

    /**
     * Decodes a uint16-counted list of track records. The buffer carries no field tags, so the
     * fields must be read in exactly this order; a single misplaced read shifts every later field
     * and every later record.
     */
    private static iTrack.TiTrackDetails[] readTrackDetails(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException,
                    ReflectionOutOfDataException {
        int __size = buf.readUint16();
        if(__size > 65535) {
            throw new ReflectionMarshalFailureException();
        }
        iTrack.TiTrackDetails[] __o = new iTrack.TiTrackDetails[__size];
        for(int __i = 0; __i < __o.length; ++__i) {
            int trackId = buf.readInt32();
            // The UUID is read with 36 as the bound, the same bound Import and GetTrackIdFromUuid
            // pass when they write a UUID.
            String uuid = buf.readUtf8String(36);
            short trackCharacteristics = buf.readUint8();
            iTrack.TiTrackWGS84CoordinatePair southWestCorner = readCoordinatePair(buf);
            iTrack.TiTrackWGS84CoordinatePair northEastCorner = readCoordinatePair(buf);
            BigInteger startTime = buf.readBool() ? buf.readUint64() : null;
            BigInteger endTime = buf.readBool() ? buf.readUint64() : null;
            // This second pair of corners is wrapped into a TiTrackBoundingBox. The first pair
            // goes to the constructor as two separate values.
            iTrack.TiTrackWGS84CoordinatePair southWestCornerWorld = readCoordinatePair(buf);
            iTrack.TiTrackWGS84CoordinatePair northEastCornerWorld = readCoordinatePair(buf);
            iTrack.TiTrackBoundingBox boundingBoxWorld = new iTrack.TiTrackBoundingBox(southWestCornerWorld, northEastCornerWorld);
            int totalLength = buf.readInt32();
            short recordingMode = buf.readUint8();
            // The point count is an optional uint8, so it is null when the flag is false and
            // otherwise lies between 0 and 255.
            Short numberOfTrackPoints = buf.readBool() ? Short.valueOf(buf.readUint8()) : null;
            __o[__i] = new iTrack.TiTrackDetails(trackId, uuid, trackCharacteristics, southWestCorner, northEastCorner, startTime, endTime, boundingBoxWorld, totalLength, recordingMode, numberOfTrackPoints);
        }

        return __o;
    }

    /**
     * Reads a uint8 count and then that many UTF-8 strings, each with bound 65535, matching the
     * layout writeStringArray produces.
     */
    private static String[] readStringArray(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException,
                    ReflectionOutOfDataException {
        short size = buf.readUint8();
        if(size > 255) {
            throw new ReflectionMarshalFailureException();
        }
        String[] __o = new String[size];
        for(int __i = 0; __i < __o.length; ++__i) {
            __o[__i] = buf.readUtf8String(65535);
        }

        return __o;
    }

    /**
     * Reads a uint8 count and then, for each pair, the key before the value. SetMetaData writes
     * its pairs in the same key-then-value order.
     */
    private static iTrack.TiTrackMetaDataKeyValuePair[] readMetaDataPairs(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
         short size = buf.readUint8();

        if (size > 255) {
            throw new ReflectionMarshalFailureException();
        }

        iTrack.TiTrackMetaDataKeyValuePair[] __o = new iTrack.TiTrackMetaDataKeyValuePair[size];

        for(int __i = 0; __i < __o.length; ++__i) {
            String key = buf.readUtf8String(65535);
            String value = buf.readUtf8String(65535);
            __o[__i] = new iTrack.TiTrackMetaDataKeyValuePair(key, value);
        }

        return __o;
    }

    /**
     * Receives every decoded incoming message. It stays null until __bindPeer sets it, and
     * __handleMessage refuses to decode anything while it is null.
     */
    private iTrackMale malePeer = null;
    /**
     * Every outgoing method rewinds and refills this single buffer, so after a call it holds only
     * that call's message.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iTrackFemaleProxy(ReflectionFramework reflectionFramework) {
        super(reflectionFramework);
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        // The cast throws ClassCastException if the peer does not implement iTrackMale, so a
        // wrongly bound handler fails here rather than at the first incoming message.
        malePeer = (iTrackMale)peer;
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long timestamp) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Throws before reading anything, so no bytes of the buffer are consumed when no peer is
        // bound.
        if (malePeer == null) {
            throw new ReflectionInactiveInterfaceException("iTrack is inactive");
        } else {
            // The first unsigned byte selects the message. Each case reads its fields in order and
            // then calls the matching peer method; any code without a case ends in
            // ReflectionUnknownFunctionException.
            switch (buffer.readUint8()) {
                case 3 : {
                    // StartRecordingResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    // The new track ID is present only when its flag is true; otherwise the peer
                    // receives null.
                    Integer newTrackId = buffer.readBool() ? Integer.valueOf(buffer.readInt32()) : null;
                    malePeer.StartRecordingResult(handle, result, newTrackId);
                    break;
                }
                case 4 : {
                    // StopRecordingResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    malePeer.StopRecordingResult(handle, result);
                    break;
                }
                case 5 : {
                    // StateChanged
                    int trackId = buffer.readInt32();
                    short newState = buffer.readUint8();
                    malePeer.StateChanged(trackId, newState);
                    break;
                }
                case 8 : {
                    // ImportResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    Integer trackId = buffer.readBool() ? Integer.valueOf(buffer.readInt32()) : null;
                    // Uses the same point layout and 4096 cap as the points that Import sends.
                    iTrack.TiTrackPoint[] successfullyAdded = readTrackPoints(buffer);
                    malePeer.ImportResult(handle, result, trackId, successfullyAdded);
                    break;
                }
                case 9 : {
                    // ExportResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    iTrack.TiTrackPoint[] data = readTrackPoints(buffer);
                    malePeer.ExportResult(handle, result, data);
                    break;
                }
                case 12 : {
                    // Tracks
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    int[] trackIds = readIntArray(buffer);
                    malePeer.Tracks(handle, result, trackIds);
                    break;
                }
                case 13 : {
                    // TrackDetails
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    iTrack.TiTrackDetails[] trackDetails = readTrackDetails(buffer);
                    malePeer.TrackDetails(handle, result, trackDetails);
                    break;
                }
                case 15 : {
                    // DeleteResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    int[] trackIds = readIntArray(buffer);
                    malePeer.DeleteResult(handle, result, trackIds);
                    break;
                }
                case 17 : {
                    // SetMetaDataResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    // failedKeys is null when the flag is false. That differs from an empty array,
                    // which would arrive with the flag true and a count of 0.
                    String[] failedKeys = buffer.readBool() ? readStringArray(buffer) : null;
                    malePeer.SetMetaDataResult(handle, result, failedKeys);
                    break;
                }
                case 19 : {
                    // RemoveMetaDataResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    String[] failedKeys = buffer.readBool() ? readStringArray(buffer) : null;
                    malePeer.RemoveMetaDataResult(handle, result, failedKeys);
                    break;
                }
                case 21 : {
                    // GetMetaDataResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    // The key-value list is optional in the same way, so a false flag gives the
                    // peer null rather than an empty array.
                    iTrack.TiTrackMetaDataKeyValuePair[] data = buffer.readBool() ? readMetaDataPairs(buffer) : null;
                    malePeer.GetMetaDataResult(handle, result, data);
                    break;
                }
                case 22 : {
                    // MetaDataChanged
                    int trackId = buffer.readInt32();
                    // This message has no handle or result, only the track ID and an optional key
                    // list.
                    String[] keysChanged = buffer.readBool() ? readStringArray(buffer) : null;
                    malePeer.MetaDataChanged(trackId, keysChanged);
                    break;
                }
                case 24 : {
                    // TrackIdFromUuid
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    // Unlike the optional IDs in other results, this track ID carries no presence
                    // flag and is always read.
                    int trackId = buffer.readInt32();
                    malePeer.TrackIdFromUuid(handle, result, trackId);
                    break;
                }
                case 26 : {
                    // CreateTrackAlongRouteResult
                    short handle = buffer.readInt16();
                    short result = buffer.readUint8();
                    Integer trackId = buffer.readBool() ? Integer.valueOf(buffer.readInt32()) : null;
                    malePeer.CreateTrackAlongRouteResult(handle, result, trackId);
                    break;
                }
                default : {
                    throw new ReflectionUnknownFunctionException();
                }
            }

            // Returns the buffer's consumed-byte count after this message's fields have been read.
            return buffer.bytesConsumed();
        }
    }

    @Override
    public final void Delete(short handle, int[] trackIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Rewinding first discards what the previous call left in the shared buffer. Trace:
        // Delete(5, {7, 9}) writes 162, 14, 5, count 2, 7, 9, which is 15 bytes if each write
        // takes the width its name gives.
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(14);
        this.outBuffer.writeInt16(handle);
        writeIntArray(this.outBuffer, trackIds);
        // The buffer goes out together with its current size, measured after the last argument was
        // written.
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void Import(short handle, iTrack.TiTrackPoint[] trackPoints, Integer appendToTrack, String appendToTrackUuid) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(6);
        this.outBuffer.writeInt16(handle);
        // buff2 is only another reference to outBuffer, so writes through either end up in the
        // same message.
        ReflectionBufferOut buff2 = this.outBuffer;
        // These checks run after the header is already written. A throw still posts nothing, and
        // the next call's reset overwrites the partial header.
        if (trackPoints == null) {
            throw new ReflectionBadParameterException();
        } else if (trackPoints.length > 4096) {
            throw new ReflectionBadParameterException();
        }

        buff2.writeUint16(trackPoints.length);

        for(int __i = 0; __i < trackPoints.length; ++__i) {
            iTrack.TiTrackPoint __o = trackPoints[__i];
            // Each point and its location must be non-null. Altitude and time may be null and are
            // then sent as a false flag.
            if (__o == null) {
                throw new ReflectionBadParameterException();
            }
            iTrack.TiTrackWGS84CoordinatePair location = __o.location;
            if (location == null) {
                throw new ReflectionBadParameterException();
            }
            // Latitude before longitude, the order readCoordinatePair expects.
            buff2.writeInt32(location.latitudeMicroDegrees);
            buff2.writeInt32(location.longitudeMicroDegrees);

            if (__o.altitude == null) {
                buff2.writeBool(false);
            } else {
                buff2.writeBool(true);
                buff2.writeInt32(__o.altitude);
            }

            if (__o.time == null) {
                buff2.writeBool(false);
            } else {
                buff2.writeBool(true);
                buff2.writeUint64(__o.time);
            }

        }

        // The two append targets are optional and encoded independently, so a call may send the
        // numeric track ID, the UUID, both or neither.
        if (appendToTrack == null) {
            this.outBuffer.writeBool(false);
        } else {
            this.outBuffer.writeBool(true);
            this.outBuffer.writeInt32(appendToTrack);
        }

        if (appendToTrackUuid == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            // The UUID is written with 36 as the bound, matching the bound readTrackDetails uses
            // for the UUID it reads.
            outBuffer.writeUtf8String(appendToTrackUuid, 36);
        }

        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void Export(short handle, int trackId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        // Export sends only the handle and a track ID; the points come back later through the
        // ExportResult message.
        this.outBuffer.writeUint8(7);
        this.outBuffer.writeInt16(handle);
        this.outBuffer.writeInt32(trackId);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void GetTracks(short handle, Short maxNumberOfTracks) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(10);
        this.outBuffer.writeInt16(handle);

        // A null limit is sent as a false flag with no value.
        if (maxNumberOfTracks == null) {
            this.outBuffer.writeBool(false);
        } else {
            this.outBuffer.writeBool(true);
            // When present, the limit is written as a single unsigned byte, following the flag.
            this.outBuffer.writeUint8(maxNumberOfTracks.shortValue());
        }
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void GetTrackDetails(short handle, int[] trackIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(11);
        this.outBuffer.writeInt16(handle);
        // Shares writeIntArray with Delete, so the same null and 65535-element limits apply.
        writeIntArray(this.outBuffer, trackIds);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void GetTrackIdFromUuid(short handle, String uuid) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(23);
        this.outBuffer.writeInt16(handle);
        // Unlike Import's optional UUID, this one has no presence flag and is written directly.
        this.outBuffer.writeUtf8String(uuid, 36);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void StartRecording(short handle, short mode, Integer newTrackId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(1);
        this.outBuffer.writeInt16(handle);
        // The mode goes out as a uint8 after the handle. The optional track ID follows it.
        this.outBuffer.writeUint8(mode);

        if (newTrackId == null) {
            this.outBuffer.writeBool(false);
        } else {
            this.outBuffer.writeBool(true);
            this.outBuffer.writeInt32(newTrackId);
        }
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void StopRecording(short handle, int trackId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(2);
        this.outBuffer.writeInt16(handle);
        this.outBuffer.writeInt32(trackId);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void SetMetaData(short handle, int trackId, iTrack.TiTrackMetaDataKeyValuePair[] valuePairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(16);
        this.outBuffer.writeInt16(handle);
        this.outBuffer.writeInt32(trackId);
        // buff2 aliases outBuffer, as in Import.
        ReflectionBufferOut buff2 = this.outBuffer;
        if (valuePairs == null) {
            throw new ReflectionBadParameterException();
        } else if (valuePairs.length > 255) {
            throw new ReflectionBadParameterException();
        }
        // The count is a uint8, hence the limit of 255 checked above.
        buff2.writeUint8(valuePairs.length);

        for(int __i = 0; __i < valuePairs.length; ++__i) {
            iTrack.TiTrackMetaDataKeyValuePair __o = valuePairs[__i];
            // A null pair aborts the call before anything is posted.
            if (__o == null) {
                throw new ReflectionBadParameterException();
            }

            // Key before value, the order readMetaDataPairs reads back.
            buff2.writeUtf8String(__o.key, 65535);
            buff2.writeUtf8String(__o.value, 65535);
        }
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void RemoveMetaData(short handle, int trackId, String[] keys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(18);
        this.outBuffer.writeInt16(handle);
        this.outBuffer.writeInt32(trackId);

        // keys is optional. A null array is sent as a false flag alone, so null and an empty array
        // are encoded differently.
        if (keys == null) {
            this.outBuffer.writeBool(false);
        } else {
            this.outBuffer.writeBool(true);
            // When present, the keys follow the flag, using writeStringArray's 255-entry and null
            // limits.
            writeStringArray(this.outBuffer, keys);
        }

        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void GetMetaData(short handle, int trackId, String[] keys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(20);
        this.outBuffer.writeInt16(handle);
        this.outBuffer.writeInt32(trackId);

        // Same optional key list as RemoveMetaData, encoded after the track ID.
        if (keys == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            writeStringArray(this.outBuffer, keys);
        }

        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void CreateTrackAlongRoute(short handle, long routeId, long offsetAlongRouteMillimeters, int startTimeUTC, int endTimeUTC, short createTrackFlags) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(iTrackMale.__INTERFACE_ID);
        this.outBuffer.writeUint8(27);
        this.outBuffer.writeInt16(handle);
        // Both longs go out as uint32 fields; a Java long holds the unsigned 32-bit range, which
        // an int cannot.
        this.outBuffer.writeUint32(routeId);
        this.outBuffer.writeUint32(offsetAlongRouteMillimeters);
        // The start and end times are written as signed int32, after the two uint32 fields.
        this.outBuffer.writeInt32(startTimeUTC);
        this.outBuffer.writeInt32(endTimeUTC);
        this.outBuffer.writeUint8(createTrackFlags);
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }
}
