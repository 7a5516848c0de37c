/*
 * Decodes incoming iLocationSync requests into calls on a bound peer handler, and encodes that
 * handler's replies and notifications into outgoing messages. __handleMessage reads a one-byte
 * request code, unpacks that request's arguments in a fixed order and calls the matching method on
 * peer. The send methods (Result, Location, Locations and the two Notify methods) each rebuild the
 * single shared outBuffer from position zero, then hand it to __postMessage. The static read and
 * write helpers handle the nested attribute, time, string and location types with length prefixes,
 * and each reader consumes fields in the same order its writer produces them. __bindPeer must run
 * before any incoming message, or __handleMessage throws ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iLocationSync;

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
 * Acts on both sides of the channel: as a ReflectionProxyHandler it receives bytes for the peer,
 * and as an iLocationSyncMale it serialises that peer's outgoing calls.
 */
public final class iLocationSyncMaleProxy extends ReflectionProxyHandler implements iLocationSyncMale {

    /**
     * A single buffer reused by every send method; each one resets it first, so its contents only
     * describe the message currently being built.
     */
    private ReflectionBufferOut outBuffer;

    /**
     * Null until __bindPeer runs; __handleMessage checks this before reading any byte.
     */
    private iLocationSyncFemale peer;

    /**
     * Writes one tagged union value as a uint8 type tag followed by that tag's payload;
     * readAttributeValue must read the same tags in the same layout. For example, an int32 value
     * has tag 4 and is written as the tag followed by one int32. A null value is rejected before
     * anything is written.
     */
    private static void
    writeAttributeValue(ReflectionBufferOut buffer, iLocationSync$TiLocationSyncAttributeValue obj) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
       if (obj == null) {
          throw new ReflectionBadParameterException();
       }
       buffer.writeUint8(obj.type);
       switch (obj.type) {
          case 2:
             // The 16383 passed here is the maximum string length, and readAttributeValue uses the
             // same limit.
             buffer.writeUtf8String(obj.getEiLocationSyncAttributeTypeString(), 16383);
             break;
          case 10:
             buffer.writeBool(obj.getEiLocationSyncAttributeTypeBoolean());
             break;
          case 4:
             buffer.writeInt32(obj.getEiLocationSyncAttributeTypeInt32());
             break;
          case 5:
             buffer.writeUint32(obj.getEiLocationSyncAttributeTypeUnsignedInt32());
             break;
          case 6:
             buffer.writeInt64(obj.getEiLocationSyncAttributeTypeHyper());
             break;
          case 13:
             buffer.writeUint8(obj.getEiLocationSyncAttributeTypeUnsignedInt8());
             break;
          case 14:
             buffer.writeUint16(obj.getEiLocationSyncAttributeTypeUnsignedInt16());
             break;
          case 12:
             writeKeyValuePairs(buffer, obj.getEiLocationSyncAttributeTypeKeyValuePairs());
             break;
          case 11:
             iLocationSync$TiLocationSyncWGS84CoordinatePair obj0 = obj.getEiLocationSyncAttributeTypeCoordinatePair();
             // The getter result is checked separately because writing its fields directly would
             // fail on null instead of raising the protocol's bad-parameter error.
             if (obj0 == null) {
                throw new ReflectionBadParameterException();
             }
             // Latitude goes before longitude, which is the order readAttributeValue uses when it
             // rebuilds the pair.
             buffer.writeInt32(obj0.latitudeMicroDegrees);
             buffer.writeInt32(obj0.longitudeMicroDegrees);
             break;
          case 7:
             // Array lengths travel in one uint8, so more than 255 elements cannot be encoded; 256
             // would need a second byte and is rejected.
             if (obj.getEiLocationSyncAttributeTypeArrayInt32().length > 255) {
                throw new ReflectionBadParameterException();
             }
             buffer.writeUint8(obj.getEiLocationSyncAttributeTypeArrayInt32().length);
             for (int i = 0; i < obj.getEiLocationSyncAttributeTypeArrayInt32().length; i++) {
                buffer.writeInt32(obj.getEiLocationSyncAttributeTypeArrayInt32()[i]);
             }
             break;
          case 8:
             if (obj.getEiLocationSyncAttributeTypeArrayUnsignedInt32().length > 255) {
                throw new ReflectionBadParameterException();
             }
             buffer.writeUint8(obj.getEiLocationSyncAttributeTypeArrayUnsignedInt32().length);
             for (int i = 0; i < obj.getEiLocationSyncAttributeTypeArrayUnsignedInt32().length; i++) {
                buffer.writeUint32(obj.getEiLocationSyncAttributeTypeArrayUnsignedInt32()[i]);
             }
             break;
          case 9:
             if (obj.getEiLocationSyncAttributeTypeArrayHyper().length > 255) {
                throw new ReflectionBadParameterException();
             }
             buffer.writeUint8(obj.getEiLocationSyncAttributeTypeArrayHyper().length);
             for (int i = 0; i < obj.getEiLocationSyncAttributeTypeArrayHyper().length; i++) {
                buffer.writeInt64(obj.getEiLocationSyncAttributeTypeArrayHyper()[i]);
             }
             break;
          case 15:
             writeStrings(buffer, obj.getEiLocationSyncAttributeTypeArrayString());
             break;
          default:
             // types without a payload (e.g. nil) write only the type byte
             break;
       }
    }

    /**
     * A time is encoded as its int64 timestamp followed by the reliable flag.
     */
    private static void
    writeTime(ReflectionBufferOut buffer, iLocationSync$TiLocationSyncTime obj) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
       if (obj == null) {
          throw new ReflectionBadParameterException();
       }
       buffer.writeInt64(obj.timeStamp);
       buffer.writeBool(obj.reliable);
    }

    /**
     * Writes a uint8 count and then each attribute's key byte and tagged value. A null array, a
     * null element or more than 255 attributes raises ReflectionBadParameterException. Because the
     * error can come partway through, some bytes may already be in the buffer when it is thrown.
     */
    private static void
    writeAttributes(ReflectionBufferOut buffer, iLocationSync.TiLocationSyncAttribute[] obj) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
       if (obj == null) {
          throw new ReflectionBadParameterException();
       }
       if (obj.length > 255) {
          throw new ReflectionBadParameterException();
       }
       buffer.writeUint8(obj.length);
       for (int i = 0; i < obj.length; i++) {
          if (obj[i] == null) {
             throw new ReflectionBadParameterException();
          }
          buffer.writeUint8(obj[i].key);
          writeAttributeValue(buffer, obj[i].value);
       }
    }

    /**
     * Uses a uint16 count, unlike the other lists here, so up to 65535 entries fit. Each entry is
     * its uuid (at most 36 characters) followed by its int64 timeAgo.
     */
    private static void
    writeChangedLocations(ReflectionBufferOut buffer, iLocationSync$TiLocationSyncChangedLocation[] obj) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
       if (obj == null) {
          throw new ReflectionBadParameterException();
       }
       if (obj.length > 65535) {
          throw new ReflectionBadParameterException();
       }
       buffer.writeUint16(obj.length);
       for (int i = 0; i < obj.length; i++) {
          if (obj[i] == null) {
             throw new ReflectionBadParameterException();
          }
          buffer.writeUtf8String(obj[i].uuid, 36);
          buffer.writeInt64(obj[i].timeAgo);
       }
    }

    /**
     * Writes a uint8 count of at most 255 and then each pair as key then value, with both strings
     * capped at 16383.
     */
    private static void
    writeKeyValuePairs(ReflectionBufferOut buffer, iLocationSync.TiLocationSyncKeyValuePair[] obj) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
       if (obj == null) {
          throw new ReflectionBadParameterException();
       }
       if (obj.length > 255) {
          throw new ReflectionBadParameterException();
       }
       buffer.writeUint8(obj.length);
       for (int i = 0; i < obj.length; i++) {
          if (obj[i] == null) {
             throw new ReflectionBadParameterException();
          }
          buffer.writeUtf8String(obj[i].key, 16383);
          buffer.writeUtf8String(obj[i].value, 16383);
       }
    }

    /**
     * Writes a uint8 count of at most 255 and then each string with the 16383 limit that
     * readStrings also uses.
     */
    private static void
    writeStrings(ReflectionBufferOut buffer, String[] obj) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
       if (obj == null) {
          throw new ReflectionBadParameterException();
       }
       if (obj.length > 255) {
          throw new ReflectionBadParameterException();
       }
       buffer.writeUint8(obj.length);
       for (int i = 0; i < obj.length; i++) {
          buffer.writeUtf8String(obj[i], 16383);
       }
    }

    /**
     * Reverses writeAttributes by reading a uint8 count, then a key byte and a tagged value for
     * each slot. An empty list gives a zero-length array rather than null.
     */
    private static iLocationSync.TiLocationSyncAttribute[]
    readAttributes(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
       short length = 0;
       length = buffer.readUint8();
       if (length > 255) {
          throw new ReflectionMarshalFailureException();
       }
       iLocationSync.TiLocationSyncAttribute[] obj = new iLocationSync.TiLocationSyncAttribute[length];
       for (int i = 0; i < length; i++) {
          short key;
          iLocationSync$TiLocationSyncAttributeValue value;
          key = buffer.readUint8();
          value = readAttributeValue(buffer);
          obj[i] = new iLocationSync.TiLocationSyncAttribute(key, value);
       }
       return obj;
    }

    /**
     * Reads the type tag and builds the matching value through its static factory. Tag 1 (nil) has
     * no payload, which matches writeAttributeValue writing only the tag for it. Any tag without a
     * case here, such as 3, raises ReflectionMarshalFailureException, so a new type needs a case
     * here and one in writeAttributeValue.
     */
    private static iLocationSync$TiLocationSyncAttributeValue
    readAttributeValue(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
       int type;
       iLocationSync$TiLocationSyncAttributeValue obj = null;
       type = buffer.readUint8();
       switch (type) {
          case 1:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeNil();
             break;
          case 2:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeString(buffer.readUtf8String(16383));
             break;
          case 10:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeBoolean(buffer.readBool());
             break;
          case 4:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeInt32(buffer.readInt32());
             break;
          case 5:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeUnsignedInt32(buffer.readUint32());
             break;
          case 6:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeHyper(buffer.readInt64());
             break;
          case 13:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeUnsignedInt8(buffer.readUint8());
             break;
          case 14:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeUnsignedInt16(buffer.readUint16());
             break;
          case 12:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeKeyValuePairs(readKeyValuePairs(buffer));
             break;
          // The two int32 microdegree values are read as latitude and then longitude, matching the
          // order in writeAttributeValue.
          case 11: {
             int latitudeMicroDegrees = 0;
             latitudeMicroDegrees = buffer.readInt32();
             int longitudeMicroDegrees = 0;
             longitudeMicroDegrees = buffer.readInt32();
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeCoordinatePair(new iLocationSync$TiLocationSyncWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees));
             break;
          }
          // Each array case reads a uint8 count followed by that many elements.
          case 7: {
             int[] val0 = new int[0];
             short length = buffer.readUint8();
             if (length > 255) {
                throw new ReflectionMarshalFailureException();
             }
             val0  = new int[length];
             for (int i = 0; i < length; i++) {
                val0[i] = buffer.readInt32();
             }
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayInt32(val0);
             break;
          }
          case 8: {
             long[] val1 = new long[0];
             short length = buffer.readUint8();
             if (length > 255) {
                throw new ReflectionMarshalFailureException();
             }
             val1  = new long[length];
             for (int i = 0; i < length; i++) {
                // Unsigned 32-bit elements are kept in a long, because values up to 4294967295 do
                // not fit in a Java int.
                val1[i] = buffer.readUint32();
             }
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayUnsignedInt32(val1);
             break;
          }
          case 9: {
             long[] val2 = new long[0];
             short length = buffer.readUint8();
             if (length > 255) {
                throw new ReflectionMarshalFailureException();
             }
             val2  = new long[length];
             for (int i = 0; i < length; i++) {
                val2[i] = buffer.readInt64();
             }
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayHyper(val2);
             break;
          }
          case 15:
             obj = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayString(readStrings(buffer));
             break;
          default:
             throw new ReflectionMarshalFailureException();
       }
       // Rejects a null result from the factory call so that callers never get a null value.
       if (obj == null) {
          throw new ReflectionMarshalFailureException();
       }
       return obj;
    }

    /**
     * Reverses writeKeyValuePairs: reads a uint8 count, then a key and a value string for each
     * pair.
     */
    private static iLocationSync.TiLocationSyncKeyValuePair[]
    readKeyValuePairs(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
       short length = 0;
       length = buffer.readUint8();
       if (length > 255) {
          throw new ReflectionMarshalFailureException();
       }
       iLocationSync.TiLocationSyncKeyValuePair[] obj = new iLocationSync.TiLocationSyncKeyValuePair[length];
       for (int i = 0; i < length; i++) {
          String key = "";
          key = buffer.readUtf8String(16383);
          String value = "";
          value = buffer.readUtf8String(16383);
          obj[i] = new iLocationSync.TiLocationSyncKeyValuePair(key, value);
       }
       return obj;
    }

    /**
     * Reverses writeStrings: reads a uint8 count and then that many strings, each with the 16383
     * limit.
     */
    private static String[]
    readStrings(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
       short length = 0;
       length = buffer.readUint8();
       if (length > 255) {
          throw new ReflectionMarshalFailureException();
       }
       String[] obj = new String[length];
       for (int i = 0; i < length; i++) {
          obj[i] = buffer.readUtf8String(16383);
       }
       return obj;
    }

    /**
     * Starts with no peer, so incoming messages are rejected until __bindPeer is called, and
     * allocates the single output buffer used by every send.
     */
    public iLocationSyncMaleProxy(ReflectionFramework framework) {
        super(framework);
        peer = null;
        outBuffer = new ReflectionBufferOut();
    }

    /**
     * The cast throws ClassCastException if the handler is not an iLocationSyncFemale, and that
     * happens at bind time rather than on the first message.
     */
    @Override
    public final void __bindPeer(ReflectionHandler handler) {
        peer = (iLocationSyncFemale)handler;
    }

    /**
     * Handles one message per call: reads the request code, reads that request's fields in wire
     * order, calls peer and returns buffer.bytesConsumed(). Reading too few or too many fields for
     * a code would shift every later field, so each case has to match its sender exactly.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long buferSize)
            throws ReflectionBadParameterException,
                   ReflectionChannelFailureException,
                   ReflectionInactiveInterfaceException,
                   ReflectionMarshalFailureException,
                   ReflectionOutOfDataException,
                   ReflectionUnknownFunctionException {
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iLocationSync is inactive");
        }

        short request;

        // The request codes handled are 1 add or update, 2 remove, 10 changed locations, 11
        // existing and removed, 13 single location, 20 subscribe and 21 unsubscribe. Any other
        // code throws ReflectionUnknownFunctionException.
        request = buffer.readUint8();
        switch(request) {
            case 1: {
                int peerId;
                int instId;
                peerId = buffer.readInt32();
                // In incoming requests instId is a uint16, read into an int so that values up to
                // 65535 stay positive.
                instId = buffer.readUint16();
                String uuid;
                // The uuid is read with a 36-character limit, which is the same limit the send
                // methods use.
                uuid = buffer.readUtf8String(36);
                long expDate;
                expDate = buffer.readInt64();
                long timeStamp;
                timeStamp = buffer.readInt64();
                iLocationSync.TiLocationSyncAttribute[] attributes;
                // The attribute list comes last in this request, so its uint8 count and tagged
                // values use the rest of the request's fields.
                attributes = readAttributes(buffer);

                iLocationSync$TiLocationSyncLocation loc;
                // The location is built from uuid, expiry, timestamp and attributes in that order
                // before it is passed to the peer.
                loc = new iLocationSync$TiLocationSyncLocation(uuid,
                                                                expDate,
                                                                timeStamp,
                                                                attributes);

                peer.AddOrUpdateLocation(peerId,
                                         instId,
                                         loc);
                break;
            }

            case 2: {
                int peerId;
                int instId;
                String uuid;
                long timeStamp;
                peerId = buffer.readInt32();
                instId = buffer.readUint16();
                uuid = buffer.readUtf8String(36);
                timeStamp = buffer.readInt64();

                peer.RemoveLocation(peerId,
                                    instId,
                                    uuid,
                                    timeStamp);
                break;
            }

            // Asks for locations changed since timeStamp, for the given peerId and instId.
            case 10: {
                int peerId;
                int instId;
                long timeStamp;
                peerId = buffer.readInt32();
                instId = buffer.readUint16();
                timeStamp = buffer.readInt64();

                peer.GetChangedLocations(peerId,
                                         instId,
                                         timeStamp);
                break;
            }

            // Carries no payload beyond the peer and instance identifiers.
            case 11: {
                int peerId;
                int instId;
                peerId = buffer.readInt32();
                instId = buffer.readUint16();

                peer.GetExistingAndRemovedLocations(peerId,
                                                    instId);
                break;
            }

            case 13: {
                int peerId;
                int instId;
                String uuid;
                peerId = buffer.readInt32();
                instId = buffer.readUint16();
                uuid = buffer.readUtf8String(36);

                peer.GetLocation(peerId,
                                 instId,
                                 uuid);
                break;
            }

            case 20: {
                int peerId;
                int instId;
                peerId = buffer.readInt32();
                instId = buffer.readUint16();

                peer.Subscribe(peerId,
                               instId);
                break;
            }

            // Unlike the other requests, this one carries only instId and no peerId.
            case 21: {
                int instId;
                instId = buffer.readUint16();

                peer.Unsubscribe(instId);
                break;
            }

            default: throw new ReflectionUnknownFunctionException();
        }

        // Returns the number of bytes this message's fields consumed, as counted by the input
        // buffer.
        return buffer.bytesConsumed();
    }

    /**
     * Builds a reply with function code 3 that carries only peerId and instId. In this message
     * instId is written as a uint8, so values above 255 do not fit in it.
     */
    @Override
    public final void Result(int peerId, short instId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Resetting first makes sure the previous message's bytes are overwritten rather than
        // appended to.
        outBuffer.resetPosition();
        // Every outgoing message in this class starts with the same uint16 value 165, followed by
        // a one-byte function code.
        outBuffer.writeUint16(165);
        outBuffer.writeUint8(3);
        outBuffer.writeInt32(peerId);
        outBuffer.writeUint8(instId);
        // Posts only the bytes written for this message, as reported by getSize().
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends function code 14. A null entry is encoded as a false presence flag with nothing after
     * it. Otherwise the flag is true and is followed by the state byte: state 1 adds uuid, created
     * time, last-modification time and attributes; state 2 adds uuid and removal time; any other
     * state sends the state byte alone.
     */
    @Override
    public final void Location(int peerId, short instId, iLocationSync$TiLocationSyncLocationEntry entry) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

        outBuffer.resetPosition();
        outBuffer.writeUint16(165);
        outBuffer.writeUint8(14);
        outBuffer.writeInt32(peerId);
        outBuffer.writeUint8(instId);
        if (entry == null) {
           outBuffer.writeBool(false);
        } else {
           outBuffer.writeBool(true);
           if (entry == null) {
              throw new ReflectionBadParameterException();
           }
           outBuffer.writeUint8(entry.state);
           switch (entry.state) {
              case 1:
                 // A null payload for the declared state is rejected, so the state byte is never
                 // sent without the fields that state requires.
                 iLocationSync$TiLocationSyncExistingLocation existingLocationEntry = entry.getEiLocationSyncLocationStateExisting();
                 if (existingLocationEntry == null) {
                    throw new ReflectionBadParameterException();
                 }
                 outBuffer.writeUtf8String(existingLocationEntry.uuid, 36);
                 writeTime(outBuffer, existingLocationEntry.created);
                 writeTime(outBuffer, existingLocationEntry.lastModification);
                 writeAttributes(outBuffer, existingLocationEntry.attributes);
                 break;
              case 2:
                 iLocationSync$TiLocationSyncRemovedLocation removedLocationEntry = entry.getEiLocationSyncLocationStateRemoved();
                 if (removedLocationEntry == null) {
                    throw new ReflectionBadParameterException();
                 }
                 outBuffer.writeUtf8String(removedLocationEntry.uuid, 36);
                 writeTime(outBuffer, removedLocationEntry.removed);
                 break;
              default:
                 break;
           }
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends function code 12 with two optional lists, each preceded by a presence flag. A null
     * list writes only false, while an empty list writes true followed by a uint16 count of 0; for
     * example, added of length 2 and removed null gives true, 2, two entries, then false.
     */
    @Override
    public final void Locations(int peerId, short instId, iLocationSync$TiLocationSyncChangedLocation[] added, iLocationSync$TiLocationSyncChangedLocation[] removed) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

        outBuffer.resetPosition();
        outBuffer.writeUint16(165);
        outBuffer.writeUint8(12);
        outBuffer.writeInt32(peerId);
        outBuffer.writeUint8(instId);
        if (added == null) {
           outBuffer.writeBool(false);
        } else {
           outBuffer.writeBool(true);
           writeChangedLocations(outBuffer, added);
        }
        if (removed == null) {
           outBuffer.writeBool(false);
        } else {
           outBuffer.writeBool(true);
           writeChangedLocations(outBuffer, removed);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends function code 22 as a uuid and then instId as a uint16. Unlike the other replies it
     * carries no peerId.
     */
    @Override
    public final void NotifyNewOrUpdatedLocation(String uuid, int instId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

        outBuffer.resetPosition();
        outBuffer.writeUint16(165);
        outBuffer.writeUint8(22);
        outBuffer.writeUtf8String(uuid, 36);
        outBuffer.writeUint16(instId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Uses the same layout as NotifyNewOrUpdatedLocation but with function code 23, so the
     * receiver can only tell the two apart by that code.
     */
    @Override
    public final void NotifyRemovedLocation(String uuid, int instId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

        outBuffer.resetPosition();
        outBuffer.writeUint16(165);
        outBuffer.writeUint8(23);
        outBuffer.writeUtf8String(uuid, 36);
        outBuffer.writeUint16(instId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

}
