/*
 * Encodes iLocationInfo calls into binary messages and posts them through the reflection
 * framework, and decodes incoming messages into callbacks on a bound iLocationInfoMale peer. Each
 * outgoing method resets the one shared output buffer and writes the constant 130 as a uint16. It
 * then writes a uint8 function code and the arguments in a fixed order before calling
 * __postMessage. Static write helpers reject nulls and oversized arrays with
 * ReflectionBadParameterException before anything is posted, and the read helpers mirror the same
 * layouts. __bindPeer must run before __handleMessage, which refuses messages while no peer is
 * bound.
 */
package com.obsatro.reflection2.iLocationInfo;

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
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

/**
 * Transmitting side proxy class for iLocationInfo interface.
 */
public final class iLocationInfoFemaleProxy extends ReflectionProxyHandler implements iLocationInfoFemale {

    /**
     * Passes the framework to ReflectionProxyHandler; the peer stays null here, so incoming
     * messages are refused until __bindPeer is called.
     */
    public iLocationInfoFemaleProxy(final ReflectionFramework a__framework) {
        super(a__framework);
    }

    /**
     * Receiver of every decoded incoming message; set only by __bindPeer, and __handleMessage
     * throws ReflectionInactiveInterfaceException while it is null.
     */
    private iLocationInfoMale peer = null;
    /**
     * One output buffer reused by every send method; each method resets its position before
     * writing, so the previous message's bytes are overwritten rather than appended to.
     */
    private ReflectionBufferOut buffer = new ReflectionBufferOut();

    /**
     * Writes a uint8 type tag followed by the payload that tag selects, in the layout
     * readAttributeValue expects. For example, type 7 holding {5, -1} becomes the bytes for 7,
     * then count 2, then two int32 values. A null value throws. A tag with no matching case writes
     * only the tag byte and no payload.
     */
    private static void writeAttributeValue(final ReflectionBufferOut a__buf,
            iLocationInfo$TiLocationInfoAttributeValue a__val) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        // The tag goes out before the payload so the reader can pick its branch from the first
        // byte.
        a__buf.writeUint8(a__val.type);
        switch (a__val.type) {
            case 1:
                // Type 1 carries no payload; readAttributeValue builds the nil value from the tag
                // alone.
                break;
            case 10:
                a__buf.writeBool(a__val.getEiLocationInfoAttributeTypeBoolean());
                break;
            case 4:
                a__buf.writeInt32(a__val.getEiLocationInfoAttributeTypeInt32());
                break;
            case 5:
                a__buf.writeUint32(a__val.getEiLocationInfoAttributeTypeUnsignedInt32());
                break;
            case 6:
                a__buf.writeInt64(a__val.getEiLocationInfoAttributeTypeHyper());
                break;
            case 2:
                // The limit 16383 matches the one readAttributeValue passes to readUtf8String for
                // the same tag.
                a__buf.writeUtf8String(a__val.getEiLocationInfoAttributeTypeString(), 16383);
                break;
            case 3:
                a__buf.writeUint32(a__val.getEiLocationInfoAttributeTypeLocationHandle());
                break;
            case 11:
                writeCoordinatePair(a__buf, a__val.getEiLocationInfoAttributeTypeCoordinatePair());
                break;
            case 7:
                // Arrays are prefixed by a single uint8 count, so more than 255 elements cannot be
                // encoded: 255 writes count 255, while 256 throws before the count is written.
                if (a__val.getEiLocationInfoAttributeTypeArrayInt32().length > 255)
                    throw new ReflectionBadParameterException();
                a__buf.writeUint8(a__val.getEiLocationInfoAttributeTypeArrayInt32().length);
                for (int __i = 0; __i < a__val.getEiLocationInfoAttributeTypeArrayInt32().length; ++__i)
                    a__buf.writeInt32(a__val.getEiLocationInfoAttributeTypeArrayInt32()[__i]);
                break;
            case 8:
                if (a__val.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length > 255)
                    throw new ReflectionBadParameterException();
                a__buf.writeUint8(a__val.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length);
                for (int __i = 0; __i < a__val.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length; ++__i)
                    a__buf.writeUint32(a__val.getEiLocationInfoAttributeTypeArrayUnsignedInt32()[__i]);
                break;
            case 9:
                if (a__val.getEiLocationInfoAttributeTypeArrayHyper().length > 255)
                    throw new ReflectionBadParameterException();
                a__buf.writeUint8(a__val.getEiLocationInfoAttributeTypeArrayHyper().length);
                for (int __i = 0; __i < a__val.getEiLocationInfoAttributeTypeArrayHyper().length; ++__i)
                    a__buf.writeInt64(a__val.getEiLocationInfoAttributeTypeArrayHyper()[__i]);
                break;
            case 15:
                // String arrays use the same uint8 count prefix as the numeric arrays, applied in
                // writeStrings.
                writeStrings(a__buf, a__val.getEiLocationInfoAttributeTypeArrayString());
                break;
            case 16:
                writeRoadShieldInfo(a__buf, a__val.getEiLocationInfoAttributeTypeRoadShieldInformation());
                break;
            case 12:
                writeKeyValuePairs(a__buf, a__val.getEiLocationInfoAttributeTypeKeyValuePairs());
                break;
            case 13:
                a__buf.writeUint8(a__val.getEiLocationInfoAttributeTypeUnsignedInt8());
                break;
            case 14:
                a__buf.writeUint16(a__val.getEiLocationInfoAttributeTypeUnsignedInt16());
                break;
        }
    }

    /**
     * Writes latitude then longitude as two int32 micro-degree values; the readers consume the two
     * int32 values in this same order. A null pair throws.
     */
    private static void writeCoordinatePair(final ReflectionBufferOut a__buf,
            iLocationInfo$TiLocationInfoWGS84CoordinatePair a__val) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        a__buf.writeInt32(a__val.latitudeMicroDegrees);
        a__buf.writeInt32(a__val.longitudeMicroDegrees);
    }

    /**
     * Layout: roadNumber (limit 16), roadType as int16, a uint8 affix count of at most 4, then per
     * affix its int16 type and content (limit 16), and finally iconSetId (limit 512).
     * readRoadShield reads exactly this order.
     */
    private static void writeRoadShield(final ReflectionBufferOut a__buf,
            iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield a__val) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        a__buf.writeUtf8String(a__val.roadNumber, 16);
        a__buf.writeInt16(a__val.roadType);
        // A fifth affix throws here, matching the limit of 4 that readRoadShield enforces on
        // input.
        if (a__val.affixes.length > 4) throw new ReflectionBadParameterException();
        a__buf.writeUint8(a__val.affixes.length);
        for (int __i = 0; __i < a__val.affixes.length; ++__i) {
            iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix __val = a__val.affixes[__i];
            // A null entry inside the affix array is rejected instead of being skipped, so the
            // count already written stays accurate.
            if (__val == null) throw new ReflectionBadParameterException();
            a__buf.writeInt16(__val.affixType);
            a__buf.writeUtf8String(__val.affixContent, 16);
        }
        a__buf.writeUtf8String(a__val.iconSetId, 512);
    }

    /**
     * Writes country and stateCode (limit 3 each), then a uint8 count of at most 16 road shields,
     * each encoded by writeRoadShield; 17 shields throws before the count is written.
     */
    private static void writeRoadShieldInfo(final ReflectionBufferOut a__buf,
            iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo a__val) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        a__buf.writeUtf8String(a__val.country, 3);
        a__buf.writeUtf8String(a__val.stateCode, 3);
        if (a__val.roadShields.length > 16) throw new ReflectionBadParameterException();
        a__buf.writeUint8(a__val.roadShields.length);
        for (int __i = 0; __i < a__val.roadShields.length; ++__i)
            writeRoadShield(a__buf, a__val.roadShields[__i]);
    }

    /**
     * Encodes a handle list as a uint8 count followed by one uint32 per handle;
     * ReleaseLocationHandles and RemoveAndReleaseLocations both use it. Null or more than 255
     * entries throws.
     */
    private static void writeLocationHandles(final ReflectionBufferOut a__buf, long[] a__val)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        if (a__val.length > 255) throw new ReflectionBadParameterException();
        a__buf.writeUint8(a__val.length);
        for (int __i = 0; __i < a__val.length; ++__i)
            a__buf.writeUint32(a__val[__i]);
    }

    /**
     * Encodes attributes as a uint8 count, then for each one its name (limit 255) and its tagged
     * value via writeAttributeValue. A null array, a null element, or an invalid nested value
     * throws ReflectionBadParameterException.
     */
    private static void writeAttributes(final ReflectionBufferOut a__buf,
            iLocationInfo$TiLocationInfoAttribute[] a__val) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        if (a__val.length > 255) throw new ReflectionBadParameterException();
        a__buf.writeUint8(a__val.length);
        for (int __i = 0; __i < a__val.length; ++__i) {
            iLocationInfo$TiLocationInfoAttribute __val = a__val[__i];
            if (__val == null) throw new ReflectionBadParameterException();
            a__buf.writeUtf8String(__val.name, 255);
            writeAttributeValue(a__buf, __val.value);
        }
    }

    /**
     * Encodes pairs as a uint8 count, then for each pair its key and value strings (limit 16383
     * each); readKeyValuePairs reads them back key first.
     */
    private static void writeKeyValuePairs(final ReflectionBufferOut a__buf,
            iLocationInfo$TiLocationInfoKeyValuePair[] a__val) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        if (a__val.length > 255) throw new ReflectionBadParameterException();
        a__buf.writeUint8(a__val.length);
        for (int __i = 0; __i < a__val.length; ++__i) {
            iLocationInfo$TiLocationInfoKeyValuePair __val = a__val[__i];
            if (__val == null) throw new ReflectionBadParameterException();
            a__buf.writeUtf8String(__val.key, 16383);
            a__buf.writeUtf8String(__val.value, 16383);
        }
    }

    /**
     * Count-prefixed list of coordinate pairs, used for the polygon search area in Query; null,
     * more than 255 entries, or a null element throws.
     */
    private static void writeCoordinatePairs(final ReflectionBufferOut a__buf,
            iLocationInfo$TiLocationInfoWGS84CoordinatePair[] a__val) throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        if (a__val.length > 255) throw new ReflectionBadParameterException();
        a__buf.writeUint8(a__val.length);
        for (int __i = 0; __i < a__val.length; ++__i)
            writeCoordinatePair(a__buf, a__val[__i]);
    }

    /**
     * Count-prefixed string list with each element limited to 16383; readStrings decodes the same
     * layout.
     */
    private static void writeStrings(final ReflectionBufferOut a__buf, String[] a__val)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (a__val == null) throw new ReflectionBadParameterException();
        if (a__val.length > 255) throw new ReflectionBadParameterException();
        a__buf.writeUint8(a__val.length);
        for (int __i = 0; __i < a__val.length; ++__i)
            a__buf.writeUtf8String(a__val[__i], 16383);
    }

    /**
     * Reads a uint8 count and then that many tagged values via readAttributeValue; used when
     * decoding the Result message.
     */
    private static iLocationInfo$TiLocationInfoAttributeValue[] readAttributeValues(final ReflectionBufferIn a__buf)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int __len__ = a__buf.readUint8();
        if (__len__ > 255) throw new ReflectionMarshalFailureException();
        iLocationInfo$TiLocationInfoAttributeValue[] __val = new iLocationInfo$TiLocationInfoAttributeValue[__len__];
        for (int __i = 0; __i < __len__; ++__i)
            __val[__i] = readAttributeValue(a__buf);
        return __val;
    }

    /**
     * Reads a tag byte and builds the matching value through the static factory for that type,
     * reading the payload in the order writeAttributeValue wrote it. An unrecognised tag leaves
     * the value null, which becomes a ReflectionMarshalFailureException.
     */
    private static iLocationInfo$TiLocationInfoAttributeValue readAttributeValue(final ReflectionBufferIn a__buf)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        iLocationInfo$TiLocationInfoAttributeValue __val = null;
        switch (a__buf.readUint8()) {
            case 1:
                __val = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeNil();
                break;
            case 10:
                __val = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeBoolean(a__buf.readBool());
                break;
            case 4:
                __val = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeInt32(a__buf.readInt32());
                break;
            case 5:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeUnsignedInt32(a__buf.readUint32());
                break;
            case 6:
                __val = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeHyper(a__buf.readInt64());
                break;
            case 2:
                __val = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(a__buf
                        .readUtf8String(16383));
                break;
            case 3:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeLocationHandle(a__buf.readUint32());
                break;
            case 11:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeCoordinatePair(new iLocationInfo$TiLocationInfoWGS84CoordinatePair(
                                a__buf.readInt32(), a__buf.readInt32()));
                break;
            case 7:
                // Inline arrays follow the writer's layout: a uint8 count, then that many elements
                // of the tagged element type.
                int __len__0 = a__buf.readUint8();
                if (__len__0 > 255) throw new ReflectionMarshalFailureException();
                int[] __val0 = new int[__len__0];
                for (int __i0 = 0; __i0 < __len__0; ++__i0)
                    __val0[__i0] = a__buf.readInt32();
                __val = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayInt32(__val0);
                break;
            case 8:
                int __len__1 = a__buf.readUint8();
                if (__len__1 > 255) throw new ReflectionMarshalFailureException();
                long[] __val1 = new long[__len__1];
                for (int __i1 = 0; __i1 < __len__1; ++__i1)
                    __val1[__i1] = a__buf.readUint32();
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeArrayUnsignedInt32(__val1);
                break;
            case 9:
                int __len__2 = a__buf.readUint8();
                if (__len__2 > 255) throw new ReflectionMarshalFailureException();
                long[] __val2 = new long[__len__2];
                for (int __i2 = 0; __i2 < __len__2; ++__i2)
                    __val2[__i2] = a__buf.readInt64();
                __val = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayHyper(__val2);
                break;
            case 15:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeArrayString(readStrings(a__buf));
                break;
            case 16:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeRoadShieldInformation(readRoadShieldInfo(a__buf));
                break;
            case 12:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeKeyValuePairs(readKeyValuePairs(a__buf));
                break;
            case 13:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeUnsignedInt8(a__buf.readUint8());
                break;
            case 14:
                __val = iLocationInfo$TiLocationInfoAttributeValue
                        .EiLocationInfoAttributeTypeUnsignedInt16(a__buf.readUint16());
                break;
        }
        // Null here means no case matched the tag, so the stream cannot be interpreted further.
        if (__val == null) throw new ReflectionMarshalFailureException();
        return __val;
    }

    /**
     * Reads a uint8 count and then, for each pair, the key and then the value; reading into locals
     * fixes that order before the pair is constructed.
     */
    private static iLocationInfo$TiLocationInfoKeyValuePair[] readKeyValuePairs(final ReflectionBufferIn a__buf)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int __len__ = a__buf.readUint8();
        if (__len__ > 255) throw new ReflectionMarshalFailureException();
        iLocationInfo$TiLocationInfoKeyValuePair[] __val = new iLocationInfo$TiLocationInfoKeyValuePair[__len__];
        for (int __i = 0; __i < __len__; ++__i) {
            String __field0 = a__buf.readUtf8String(16383);
            String __field1 = a__buf.readUtf8String(16383);
            __val[__i] = new iLocationInfo$TiLocationInfoKeyValuePair(__field0, __field1);
        }
        return __val;
    }

    /**
     * Reads a uint8 count and then that many strings with the limit 16383, the inverse of
     * writeStrings.
     */
    private static String[] readStrings(final ReflectionBufferIn a__buf) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException {
        int __len__ = a__buf.readUint8();
        if (__len__ > 255) throw new ReflectionMarshalFailureException();
        String[] __val = new String[__len__];
        for (int __i = 0; __i < __len__; ++__i)
            __val[__i] = a__buf.readUtf8String(16383);
        return __val;
    }

    /**
     * Reads country, stateCode, a shield count of at most 16, and that many shields, in the order
     * writeRoadShieldInfo wrote them. The fields go into locals first so the read order does not
     * depend on constructor argument order. A count above 16 throws
     * ReflectionMarshalFailureException.
     */
    private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(
            final ReflectionBufferIn a__buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        String __field0 = a__buf.readUtf8String(3);
        String __field1 = a__buf.readUtf8String(3);
        int __len__0 = a__buf.readUint8();
        if (__len__0 > 16) throw new ReflectionMarshalFailureException();
        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[] __field2 = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[__len__0];
        for (int __i0 = 0; __i0 < __len__0; ++__i0)
            __field2[__i0] = readRoadShield(a__buf);
        return new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo(__field0, __field1, __field2);
    }

    /**
     * Inverse of writeRoadShield: roadNumber, int16 roadType, an affix count of at most 4 with
     * each affix's type and content, then iconSetId; a count above 4 throws.
     */
    private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield readRoadShield(final ReflectionBufferIn a__buf)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        String __field0 = a__buf.readUtf8String(16);
        short __field1 = a__buf.readInt16();
        int __len__0 = a__buf.readUint8();
        if (__len__0 > 4) throw new ReflectionMarshalFailureException();
        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] __field2 = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[__len__0];
        for (int __i0 = 0; __i0 < __len__0; ++__i0) {
            short __field00 = a__buf.readInt16();
            String __field10 = a__buf.readUtf8String(16);
            __field2[__i0] = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix(__field00, __field10);
        }
        String __field3 = a__buf.readUtf8String(512);
        return new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield(__field0, __field1, __field2, __field3);
    }

    /**
     * Sends function code 15 with the handle (uint32), channel id (uint16) and label (limit
     * 16383).
     */
    @Override
    public void AddLabel(final long a__handle, final int a__channelId, final String a__label)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Starts the message at the beginning of the shared buffer so bytes from the previous call
        // are not included in this one.
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(15);
        // The handle is held in a long but written as uint32.
        buffer.writeUint32(a__handle);
        buffer.writeUint16(a__channelId);
        buffer.writeUtf8String(a__label, 16383);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 8 with the handle, channel id and the encoded attributes. If an
     * attribute is invalid, writeAttributes throws partway through and nothing is posted; the
     * partial bytes are overwritten by the next reset.
     */
    @Override
    public void AddLocation(final long a__handle, final int a__channelId,
            iLocationInfo$TiLocationInfoAttribute[] a__attributes) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(8);
        buffer.writeUint32(a__handle);
        buffer.writeUint16(a__channelId);
        writeAttributes(buffer, a__attributes);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 5 with the handle and the query handle, both as uint32.
     */
    @Override
    public void CloseQuery(final long a__handle, final long a__queryHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(5);
        buffer.writeUint32(a__handle);
        buffer.writeUint32(a__queryHandle);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 12 with the current handle and the new handle, both as uint32.
     */
    @Override
    public void GetClone(final long a__handle, final long a__newHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(12);
        buffer.writeUint32(a__handle);
        buffer.writeUint32(a__newHandle);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 14 with the handle and channel id.
     */
    @Override
    public void GetLabels(final long a__handle, final int a__channelId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(14);
        buffer.writeUint32(a__handle);
        buffer.writeUint16(a__channelId);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 4 with the handle, the query handle, and the region narrowed from short
     * to uint8.
     */
    @Override
    public void NextPage(final long a__handle, final long a__queryHandle, final short a__region)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(4);
        buffer.writeUint32(a__handle);
        buffer.writeUint32(a__queryHandle);
        buffer.writeUint8(a__region);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 28. Order: handle, channel id, then three strings (class filter, search
     * text, language, each limited to 16383). After them come an optional search area, an optional
     * reference point, the new handle, maximumResults as uint8 and the POI-only flag. Each
     * optional part is a bool presence flag, followed when true by a uint8 type tag and that
     * type's payload.
     */
    @Override
    public void Query(final long a__handle, final int a__channelId, final String a__ahClassFilter,
            final String a__fuzzySearchText, final String a__language,
            final iLocationInfo$TiLocationInfoSearchArea a__searchArea,
            final iLocationInfo$TiLocationInfoReferencePoint a__referencePoint, final long a__newHandle,
            final short a__maximumResults, final boolean a__locationPoiOnly) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(28);
        buffer.writeUint32(a__handle);
        buffer.writeUint16(a__channelId);
        buffer.writeUtf8String(a__ahClassFilter, 16383);
        buffer.writeUtf8String(a__fuzzySearchText, 16383);
        buffer.writeUtf8String(a__language, 16383);
        // A null search area is encoded as a single false byte, with no tag or payload.
        if (a__searchArea == null) buffer.writeBool(false);
        else {
            buffer.writeBool(true);
            ReflectionBufferOut __buf = buffer;
            if (a__searchArea == null) throw new ReflectionBadParameterException();
            __buf.writeUint8(a__searchArea.type);
            // Type 1 writes distance plus a location handle, type 2 writes distance plus a
            // coordinate pair, type 3 writes distance plus three optional route fields, and type 4
            // writes a polygon. A type outside 1 to 4 writes only the tag.
            switch (a__searchArea.type) {
                case 1:
                    iLocationInfo$TiLocationInfoAreaTypeLocation __val = a__searchArea
                            .getEiLocationInfoSearchAreaTypeAroundLocation();
                    if (__val == null) throw new ReflectionBadParameterException();
                    __buf.writeUint32(__val.maximumDistanceMeters);
                    __buf.writeUint32(__val.location);
                    break;
                case 2:
                    iLocationInfo$TiLocationInfoAreaTypeCoordinatePair __val0 = a__searchArea
                            .getEiLocationInfoSearchAreaTypeAroundCoordinatePair();
                    if (__val0 == null) throw new ReflectionBadParameterException();
                    __buf.writeUint32(__val0.maximumDistanceMeters);
                    writeCoordinatePair(__buf, __val0.coordinatePair);
                    break;
                case 3:
                    iLocationInfo$TiLocationInfoAreaTypeRoute __val1 = a__searchArea
                            .getEiLocationInfoSearchAreaTypeAroundRoute();
                    if (__val1 == null) throw new ReflectionBadParameterException();
                    __buf.writeUint32(__val1.maximumDistanceMeters);
                    // Each optional route field is a presence bool, followed by a uint32 only when
                    // present. For example, routeHandle null, startOffsetMeters 100 and
                    // endOffsetMeters null become false, true, 100, false.
                    if (__val1.routeHandle == null) __buf.writeBool(false);
                    else {
                        __buf.writeBool(true);
                        __buf.writeUint32(__val1.routeHandle);
                    }
                    if (__val1.startOffsetMeters == null) __buf.writeBool(false);
                    else {
                        __buf.writeBool(true);
                        __buf.writeUint32(__val1.startOffsetMeters);
                    }
                    if (__val1.endOffsetMeters == null) __buf.writeBool(false);
                    else {
                        __buf.writeBool(true);
                        __buf.writeUint32(__val1.endOffsetMeters);
                    }
                    break;
                case 4:
                    // Polygon vertices are count-prefixed, so more than 255 points throws
                    // ReflectionBadParameterException.
                    writeCoordinatePairs(__buf, a__searchArea.getEiLocationInfoSearchAreaTypePolygon());
                    break;
            }
        }
        // The reference point uses the same presence flag, then tag 1 for a coordinate pair or tag
        // 2 for a uint32 location handle.
        if (a__referencePoint == null) buffer.writeBool(false);
        else {
            buffer.writeBool(true);
            ReflectionBufferOut __buf0 = buffer;
            if (a__referencePoint == null) throw new ReflectionBadParameterException();
            __buf0.writeUint8(a__referencePoint.type);
            switch (a__referencePoint.type) {
                case 1:
                    writeCoordinatePair(__buf0, a__referencePoint.getEiLocationInfoReferencePointTypeCoordinatePair());
                    break;
                case 2:
                    __buf0.writeUint32(a__referencePoint.getEiLocationInfoReferencePointTypeLocationHandle());
                    break;
            }
        }
        // These trailing fields are always present, so the receiver can read them without flags
        // once both optional parts are consumed.
        buffer.writeUint32(a__newHandle);
        buffer.writeUint8(a__maximumResults);
        buffer.writeBool(a__locationPoiOnly);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 11 followed only by the handle list; a null or over-255 list throws
     * before posting.
     */
    @Override
    public void ReleaseLocationHandles(long[] a__locations) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(11);
        writeLocationHandles(buffer, a__locations);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 10 followed only by the handle list, encoded the same way as in
     * ReleaseLocationHandles.
     */
    @Override
    public void RemoveAndReleaseLocations(long[] a__locations) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(10);
        writeLocationHandles(buffer, a__locations);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 17 with the handle, channel id and the label to remove.
     */
    @Override
    public void RemoveLabel(final long a__handle, final int a__channelId, final String a__label)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(17);
        buffer.writeUint32(a__handle);
        buffer.writeUint16(a__channelId);
        buffer.writeUtf8String(a__label, 16383);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 16 with the handle, channel id, then the old name before the new name,
     * each limited to 16383.
     */
    @Override
    public void RenameLabel(final long a__handle, final int a__channelId, final String a__oldName,
            final String a__newName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(16);
        buffer.writeUint32(a__handle);
        buffer.writeUint16(a__channelId);
        buffer.writeUtf8String(a__oldName, 16383);
        buffer.writeUtf8String(a__newName, 16383);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 7 with the handle and query handle as uint32, and the third argument
     * narrowed from short to uint8.
     */
    @Override
    public void Requery(final long a__handle, final long a__queryHandle, final short a__newHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(7);
        buffer.writeUint32(a__handle);
        buffer.writeUint32(a__queryHandle);
        buffer.writeUint8(a__newHandle);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 22 with the handle and channel id.
     */
    @Override
    public void Subscribe(final long a__handle, final int a__channelId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(22);
        buffer.writeUint32(a__handle);
        buffer.writeUint16(a__channelId);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 23 carrying only the channel id, with no handle.
     */
    @Override
    public void Unsubscribe(final int a__channelId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(23);
        buffer.writeUint16(a__channelId);
        __postMessage(buffer, buffer.getSize());
    }

    /**
     * Sends function code 20 with the handle, the location id (limit 36) and the encoded
     * attributes; the limit 36 matches the location id strings decoded in __handleMessage.
     */
    @Override
    public void UpdateLocation(final long a__handle, final String a__locationId,
            iLocationInfo$TiLocationInfoAttribute[] a__attributes) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        buffer.resetPosition();
        buffer.writeUint16(130);
        buffer.writeUint8(20);
        buffer.writeUint32(a__handle);
        buffer.writeUtf8String(a__locationId, 36);
        writeAttributes(buffer, a__attributes);
        __postMessage(buffer, buffer.getSize());
    }

    @Override
    public void __bindPeer(final ReflectionHandler a__handler) {
        // The cast throws ClassCastException if the handler does not implement iLocationInfoMale,
        // leaving peer unchanged.
        peer = (iLocationInfoMale) a__handler;
    }

    /**
     * Reads a uint8 function code, decodes that message's fields in wire order, and calls the
     * matching peer method. It returns the buffer's bytesConsumed count; the sequence number is
     * not used.
     */
    @Override
    public int __handleMessage(final ReflectionBufferIn a__buf, long __seqNr) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
            ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Checked before any byte is read, so a message arriving before __bindPeer leaves the
        // input buffer untouched.
        if (peer == null) throw new ReflectionInactiveInterfaceException("iLocationInfo is inactive");
        switch (a__buf.readUint8()) {
            case 2:
                long field0 = a__buf.readUint32();
                long field1 = a__buf.readUint32();
                peer.QueryHandle(field0, field1);
                break;
            case 3:
                long field00 = a__buf.readUint32();
                long field10 = a__buf.readUint32();
                short page = a__buf.readUint8();
                // The result page is read before the value list, which is count-prefixed and
                // decoded by readAttributeValues.
                iLocationInfo$TiLocationInfoAttributeValue[] result = readAttributeValues(a__buf);
                peer.Result(field00, field10, page, result);
                break;
            case 6:
                long newHandle = a__buf.readUint32();
                peer.Changed(newHandle);
                break;
            case 9:
                long handle = a__buf.readUint32();
                short status = a__buf.readUint8();
                // An optional handle is a presence bool followed by a uint32 only when true; false
                // gives a null Long to the peer.
                Long locationHandle = a__buf.readBool() ? a__buf.readUint32() : null;
                peer.AddLocationResult(handle, status, locationHandle);
                break;
            case 13:
                long handle0 = a__buf.readUint32();
                Long cloneHandle = a__buf.readBool() ? a__buf.readUint32() : null;
                peer.Clone(handle0, cloneHandle);
                break;
            case 18:
                long field000 = a__buf.readUint32();
                short status0 = a__buf.readUint8();
                // The label list is optional in the same way, so the peer receives null rather
                // than an empty array when the flag is false.
                String[] labels = a__buf.readBool() ? readStrings(a__buf) : null;
                peer.Labels(field000, status0, labels);
                break;
            case 19:
                long field001 = a__buf.readUint32();
                short field11 = a__buf.readUint8();
                peer.LabelResult(field001, field11);
                break;
            case 21:
                long field002 = a__buf.readUint32();
                short status1 = a__buf.readUint8();
                peer.UpdateLocationResult(field002, status1);
                break;
            case 24:
                long field003 = a__buf.readUint32();
                short status2 = a__buf.readUint8();
                peer.SubscribeResult(field003, status2);
                break;
            case 25:
                // Location ids are read with the limit 36, the same limit UpdateLocation uses when
                // writing one.
                String field01 = a__buf.readUtf8String(36);
                int field12 = a__buf.readUint16();
                peer.LocationAdded(field01, field12);
                break;
            case 26:
                String locationId = a__buf.readUtf8String(36);
                int channelId = a__buf.readUint16();
                peer.LocationUpdated(locationId, channelId);
                break;
            case 27:
                String field004 = a__buf.readUtf8String(36);
                int field13 = a__buf.readUint16();
                peer.LocationRemoved(field004, field13);
                break;
            // An unrecognised function code throws, and no peer method is called.
            default:
                throw new ReflectionUnknownFunctionException();
        }
        return a__buf.bytesConsumed();
    }
}
