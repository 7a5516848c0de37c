/*
 * Turns the itinerary calls into outgoing messages and decodes the replies that come back. Each
 * outgoing method resets the one shared outBuffer and writes a header: the interface id as uint16
 * and a function id as uint8. It then writes its arguments and passes the buffer with its size to
 * __postMessage. Incoming replies go through __handleMessage, which reads a function id, decodes
 * the fields that follow and calls the matching method on the peer set by __bindPeer. That binding
 * must happen before any reply arrives. Because the outgoing methods share one buffer, their calls
 * must not overlap.
 */
package com.obsatro.reflection2.iItinerary;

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

public final class iItineraryFemaleProxy extends ReflectionProxyHandler implements iItineraryFemale {

    /**
     * Stays null until __bindPeer runs; while it is null, __handleMessage rejects every incoming
     * message as inactive.
     */
    private iItineraryMale malePeer = null;
    /**
     * Reused by every outgoing call, and each call resets its position first. This makes getSize()
     * cover only the message being built, not leftovers from an earlier call.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iItineraryFemaleProxy(ReflectionFramework rf) {
        super(rf);
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        // The cast throws ClassCastException if the framework binds a peer that does not implement
        // iItineraryMale.
        malePeer = (iItineraryMale)peer;
    }
    @Override
    public final void AddLabel(short context, String label) throws ReflectionMarshalFailureException, ReflectionChannelFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        // The function id tells the receiver which call this is; AddLabel uses 0x0D. The ids here
        // must match the ones the other side expects.
        outBuffer.writeUint8((short)0x0D/*FUNC ID*/);
        outBuffer.writeInt16(context);
        // The cap of 16383 is the same value as KiItineraryMaxLabelLength.
        outBuffer.writeUtf8String(label, (short)16383);
        // Only the bytes written since resetPosition are sent, so the size passed is the length of
        // this message.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetItineraries(short context) throws ReflectionMarshalFailureException, ReflectionChannelFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        // GetItineraries sends only the header and context; the reply arrives later as function
        // 0x02 in __handleMessage.
        outBuffer.writeUint8((short)0x01/*FUNC ID*/);
        outBuffer.writeInt16(context);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetLabels(short context) throws ReflectionMarshalFailureException, ReflectionChannelFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        outBuffer.writeUint8((short)0x0C/*FUNC ID*/);
        outBuffer.writeInt16(context);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetLocations(short context, String name) throws ReflectionMarshalFailureException, ReflectionChannelFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        // The reply to GetLocations arrives later as function 0x07, with a status and an optional
        // location array.
        outBuffer.writeUint8((short)0x04/*FUNC ID*/);
        outBuffer.writeInt16(context);
        outBuffer.writeUtf8String(name, (short)16383);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ReleaseLocationHandles(long[] locationHandles) throws ReflectionMarshalFailureException, ReflectionChannelFailureException, ReflectionBadParameterException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        outBuffer.writeUint8((short)0x0B/*FUNC ID*/);
        // The header has already been written when a check fails. Nothing is posted, and the next
        // call's resetPosition discards the partial bytes.
        if (locationHandles == null)  { throw new ReflectionBadParameterException(); }
        if (locationHandles.length > 255) { throw new ReflectionBadParameterException(); }
        // The count goes out as a single byte, and the check above keeps it in range. For example,
        // 255 handles are sent with count 255, and 256 are rejected.
        outBuffer.writeUint8(locationHandles.length);
        for (int index = 0; index < locationHandles.length; index++) {
            // Each handle is written as a uint32 even though the field is a long.
            outBuffer.writeUint32(locationHandles[index]);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Remove(short context, String name) throws ReflectionMarshalFailureException, ReflectionChannelFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        outBuffer.writeUint8((short)0x06/*FUNC ID*/);
        outBuffer.writeInt16(context);
        outBuffer.writeUtf8String(name, (short)16383);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void RemoveLabel(short context, String label) throws ReflectionMarshalFailureException, ReflectionChannelFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        outBuffer.writeUint8((short)0x0F/*FUNC ID*/);
        outBuffer.writeInt16(context);
        outBuffer.writeUtf8String(label, (short)16383);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void RenameLabel(short context, String oldLabel, String newlabel) throws ReflectionMarshalFailureException, ReflectionChannelFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        outBuffer.writeUint8((short)0x0E/*FUNC ID*/);
        outBuffer.writeInt16(context);
        outBuffer.writeUtf8String(oldLabel, (short)16383);
        outBuffer.writeUtf8String(newlabel, (short)16383);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Store(short context, iItinerary$TiItineraryStorageDescriptor descriptor, iItinerary$TiItineraryStorageLocation[] locations) throws ReflectionMarshalFailureException, ReflectionChannelFailureException, ReflectionBadParameterException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        outBuffer.writeUint8((short)0x03/*FUNC ID*/);
        outBuffer.writeInt16(context);
        // Store writes the descriptor and locations directly, with no presence flags. Null for
        // either one therefore throws ReflectionBadParameterException from the helpers, unlike
        // Update.
        writeDescriptor(outBuffer, descriptor);
        writeLocations(outBuffer, locations);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Update(short context, String name, iItinerary$TiItineraryStorageDescriptor descriptor, iItinerary$TiItineraryStorageLocation[] locations) throws ReflectionMarshalFailureException, ReflectionChannelFailureException, ReflectionBadParameterException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(__INTERFACE_ID);
        outBuffer.writeUint8((short)0x05/*FUNC ID*/);
        outBuffer.writeInt16(context);
        outBuffer.writeUtf8String(name, (short)16383);
        // For Update, both the descriptor and the locations are optional. Each is preceded by a
        // flag, and a null argument sends only a false flag.
        if (descriptor != null) { outBuffer.writeBool(true); writeDescriptor(outBuffer, descriptor); } else { outBuffer.writeBool(false); }
        if (locations != null) { outBuffer.writeBool(true); writeLocations(outBuffer, locations); } else { outBuffer.writeBool(false); }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    // Each optional field is preceded by a presence flag
    private static void writeDescriptor(ReflectionBufferOut outBuffer,iItinerary$TiItineraryStorageDescriptor _struct) throws ReflectionMarshalFailureException, ReflectionBadParameterException {
    // Store and Update both reach this check, but Update only calls here with a non-null
    // descriptor.
    if (_struct == null) { throw new ReflectionBadParameterException(); }
        if (_struct.name != null) { outBuffer.writeBool(true); outBuffer.writeUtf8String(_struct.name, (short)16383); } else { outBuffer.writeBool(false); }
        if (_struct.labels != null) { outBuffer.writeBool(true); writeLabels(outBuffer, _struct.labels); } else { outBuffer.writeBool(false); }
        // The fields go out in the order name, labels, starred, rank, and the receiver must read
        // them in that order. The Boolean and Integer fields are unboxed here after their null
        // checks.
        if (_struct.starred != null) { outBuffer.writeBool(true); outBuffer.writeBool(_struct.starred); } else { outBuffer.writeBool(false); }
        if (_struct.rank != null) { outBuffer.writeBool(true); outBuffer.writeUint16(_struct.rank); } else { outBuffer.writeBool(false); }
    }

    private static void writeLocations(ReflectionBufferOut outBuffer,iItinerary$TiItineraryStorageLocation[] _data) throws ReflectionMarshalFailureException, ReflectionBadParameterException {
        //Array
        if (_data == null)  { throw new ReflectionBadParameterException(); }
        // Over 255 entries is rejected before the count byte is written, so the count always fits
        // in uint8.
        if (_data.length > 255) { throw new ReflectionBadParameterException(); }
        outBuffer.writeUint8(_data.length);
        for (int index = 0; index < _data.length; index++) {
            iItinerary$TiItineraryStorageLocation _struct = _data[index];
    // A null entry aborts partway through the array. The buffer is left partly filled but is never
    // posted.
    if (_struct == null) { throw new ReflectionBadParameterException(); }
        outBuffer.writeUint32(_struct.locationHandle);
        // The type is written as one byte; EiItineraryLocationTypeMustVisit is 0.
        outBuffer.writeUint8(_struct.type);
        if (_struct.name != null) { outBuffer.writeBool(true); outBuffer.writeUtf8String(_struct.name, (short)16383); } else { outBuffer.writeBool(false); }
        }
    }

    private static void writeLabels(ReflectionBufferOut outBuffer,String[] _data) throws ReflectionMarshalFailureException, ReflectionBadParameterException {
        //Array
        if (_data == null)  { throw new ReflectionBadParameterException(); }
        if (_data.length > 255) { throw new ReflectionBadParameterException(); }
        // The count byte comes first, followed by that many UTF-8 strings, each capped at 16383.
        outBuffer.writeUint8(_data.length);
        for (int index = 0; index < _data.length; index++) {
            String _struct = _data[index];
        outBuffer.writeUtf8String(_struct, (short)16383);
        }
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn inBuffer, long interfaceHandle) throws ReflectionOutOfDataException, ReflectionMarshalFailureException, ReflectionChannelFailureException, ReflectionUnknownFunctionException, ReflectionInactiveInterfaceException, ReflectionBadParameterException {
        // This check comes before the function id is read, so no bytes are consumed when the peer
        // is missing.
        if (malePeer == null) throw new ReflectionInactiveInterfaceException("iItinerary is inactive");
        short functionId = inBuffer.readUint8();
        switch (functionId) {
            // This is the reply to GetItineraries. It carries no status and no presence flag, only
            // the context and the descriptor array.
            case 0x02/*FUNC ID*/:
            {
                short context;
                iItinerary$TiItineraryDescriptor[] itineraries;
                context = inBuffer.readInt16();
                //min size 0; max size 65535;
                itineraries = readDescriptors(inBuffer);
                malePeer.Itineraries(context, itineraries);
                
                break;
            }
            // This is the reply to GetLocations. A status byte follows the context, and a presence
            // flag precedes the array.
            case 0x07/*FUNC ID*/:
            {
                short context;
                short status;
                iItinerary$TiItineraryLocation[] locations;
                context = inBuffer.readInt16();
                status = inBuffer.readUint8();
                //enum;
                if (inBuffer.readBool()) {
                // Only read when the flag is true. Otherwise the peer receives null, for example
                // when the status is not EiItineraryReplyStatusSuccess.
                locations = readLocations(inBuffer);
                } else { locations = null; }
                malePeer.Locations(context, status, locations);
                
                break;
            }
            case 0x08/*FUNC ID*/:
            {
                short context;
                short status;
                context = inBuffer.readInt16();
                // Function 0x08 reports the outcome of Store, Update or Remove as a status byte,
                // which is passed on as the resultCode.
                status = inBuffer.readUint8();
                //enum;
                malePeer.Result(context, status);
                
                break;
            }
            // This is the reply to GetLabels. It has the same layout as 0x07, but the optional
            // array holds label strings.
            case 0x10/*FUNC ID*/:
            {
                short context;
                short status;
                String[] labels;
                context = inBuffer.readInt16();
                status = inBuffer.readUint8();
                //enum;
                if (inBuffer.readBool()) {
                //min size 0; max size 255;
                labels = readLabels(inBuffer);
                } else { labels = null; }
                malePeer.Labels(context, status, labels);
                
                break;
            }
            // Function 0x11 reports the outcome of an operation that modifies a label, such as
            // AddLabel, RemoveLabel or RenameLabel, in the same layout as 0x08.
            case 0x11/*FUNC ID*/:
            {
                short context;
                short status;
                context = inBuffer.readInt16();
                status = inBuffer.readUint8();
                //enum;
                malePeer.LabelResult(context, status);
                
                break;
            }
            default: {
                // Any id not listed here, including the outgoing ids such as 0x01, is rejected.
                throw new ReflectionUnknownFunctionException();
            }
        }
        // The return value tells the framework how many bytes this message used.
        return inBuffer.bytesConsumed();
    }

    private static iItinerary$TiItineraryDescriptor[] readDescriptors(ReflectionBufferIn _buffer) throws ReflectionOutOfDataException, ReflectionMarshalFailureException {
        //Array
        int _arraySize = _buffer.readUint16();
        if (_arraySize > 65535) { throw new ReflectionMarshalFailureException(); }
        // The array is sized from the uint16 count read above, so an empty reply yields a
        // zero-length array rather than null.
        iItinerary$TiItineraryDescriptor[] _data = new iItinerary$TiItineraryDescriptor[_arraySize];
        for (int index = 0; index < _arraySize; index++) {
        // Each descriptor is read as name, labels array, starred, rank as uint16, then created and
        // lastModified as uint32.
        String name = _buffer.readUtf8String((short)16383);
        String[] labels = null;
        //min size 0; max size 255 (KiItineraryMaxLabels);
        labels = readLabels(_buffer);
        boolean starred = _buffer.readBool();
        int rank = _buffer.readUint16();
        long created = _buffer.readUint32();
        long lastModified = _buffer.readUint32();
            _data[index] = new iItinerary$TiItineraryDescriptor(
            name,
            labels,
            starred,
            rank,
            created,
            lastModified);
        }
        return _data;
    }

    private static String[] readLabels(ReflectionBufferIn _buffer) throws ReflectionOutOfDataException, ReflectionMarshalFailureException {
        //Array
        short _arraySize = _buffer.readUint8();
        if (_arraySize > 255) { throw new ReflectionMarshalFailureException(); }
        // A count of zero yields an empty array.
        String[] _data = new String[_arraySize];
        for (int index = 0; index < _arraySize; index++) {
        String label = _buffer.readUtf8String((short)16383);
            _data[index] = label;
        }
        return _data;
    }

    private static iItinerary$TiItineraryLocation[] readLocations(ReflectionBufferIn _buffer) throws ReflectionOutOfDataException, ReflectionMarshalFailureException {
        //Array
        short _arraySize = _buffer.readUint8();
        if (_arraySize > 255) { throw new ReflectionMarshalFailureException(); }
        // Each location takes a uint32 handle followed by a one-byte type. Unlike the outgoing
        // storage form, there is no name field.
        iItinerary$TiItineraryLocation[] _data = new iItinerary$TiItineraryLocation[_arraySize];
        for (int index = 0; index < _arraySize; index++) {
        long locationHandle = _buffer.readUint32();
        short type = _buffer.readUint8();
            _data[index] = new iItinerary$TiItineraryLocation(
            locationHandle,
            type);
        }
        return _data;
    }
}
