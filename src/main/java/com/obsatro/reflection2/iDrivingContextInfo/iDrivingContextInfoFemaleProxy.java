/*
 * Encodes outgoing driving-context query requests into one shared output buffer, and decodes
 * incoming result messages into attribute-value arrays that it hands to a bound peer. Each send
 * method resets the buffer and writes the interface id, then a one-byte function id (1 Query, 3
 * CloseQuery, 4 QuerySet), then the parameters, and posts the bytes. Incoming messages go through
 * __handleMessage, which needs __bindPeer to have been called first. It reads function id 6 or 7
 * and decodes the payload through nested static readers: sets of rows of arrays of tagged union
 * values, with road-shield info as one union variant.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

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
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

public final class iDrivingContextInfoFemaleProxy extends ReflectionProxyHandler implements iDrivingContextInfoFemale {

    /**
     * Stays null until __bindPeer runs, and __handleMessage rejects every message while it is
     * null.
     */
    private iDrivingContextInfoMale           peer      = null;
    /**
     * All three send methods reuse this buffer. Each one resets its position before writing, so a
     * message starts at offset zero and getSize gives that message's length only.
     */
    private ReflectionBufferOut               outBuffer = new ReflectionBufferOut();

    public iDrivingContextInfoFemaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer) {

        // The cast throws ClassCastException if the handler given does not implement
        // iDrivingContextInfoMale.
        this.peer = (iDrivingContextInfoMale) peer;
    }

    private static iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] readAttributeValueArray(ReflectionBufferIn in)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

        // The array starts with a one-byte element count followed by that many union values. A
        // count of zero yields an empty array, not null.
        short readSize = in.readUint8();
        if (readSize > 255)
            throw new ReflectionMarshalFailureException();
        int size = readSize;
        iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] array = new iDrivingContextInfo$TiDrivingContextInfoAttributeValue[size];
        for (int i = 0; i < size; i++)
            array[i] = readAttributeValue(in);
        return array;
    }

    private static iDrivingContextInfo$TiDrivingContextInfoAttributeValue readAttributeValue(ReflectionBufferIn in)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

        iDrivingContextInfo$TiDrivingContextInfoAttributeValue union = null;
        // A one-byte tag chooses the variant, and that variant's payload follows. For example, tag
        // 7, then count 2, then two int32 values gives an int32-array value of length 2. Tag 1
        // carries no payload at all.
        switch ((int) in.readUint8()) {
        case 1:
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeNil();
            break;
        case 2:
            // The string is read with a limit of 65535 passed to readUtf8String.
            String string = in.readUtf8String(65535);
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeString(string);
            break;
        case 3:
            // The route handle is read as an unsigned 32-bit value and held in a long.
            long routeHandle = in.readUint32();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeRouteHandle(routeHandle);
            break;
        case 4:
            int int32 = in.readInt32();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeInt32(int32);
            break;
        case 5:
            long uint32 = in.readUint32();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeUnsignedInt32(uint32);
            break;
        case 6:
            long int64 = in.readInt64();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeHyper(int64);
            break;
        case 7:
            // Each array variant (tags 7, 8, 9) uses the same layout: a one-byte count and then
            // the elements.
            short readSize = in.readUint8();
            if (readSize > 255)
                throw new ReflectionMarshalFailureException();
            int size = readSize;
            int[] array = new int[size];
            for (int j = 0; j < size; j++)
                array[j] = in.readInt32();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeArrayInt32(array);
            break;
        case 8:
            short readSize1 = in.readUint8();
            if (readSize1 > 255)
                throw new ReflectionMarshalFailureException();
            int size1 = readSize1;
            long[] array1 = new long[size1];
            for (int k = 0; k < size1; k++)
                array1[k] = in.readUint32();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeArrayUnsignedInt32(array1);
            break;
        case 9:
            short readSize2 = in.readUint8();
            if (readSize2 > 255)
                throw new ReflectionMarshalFailureException();
            int size2 = readSize2;
            long[] array2 = new long[size2];
            for (int l = 0; l < size2; l++)
                array2[l] = in.readInt64();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeArrayHyper(array2);
            break;
        case 10:
            boolean bool = in.readBool();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeBoolean(bool);
            break;
        case 11:
            // Latitude comes before longitude on the wire, and the pair is built in that order.
            int lat = in.readInt32();
            int lon = in.readInt32();
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeCoordinatePair(new iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair(
                    lat, lon));
            break;
        case 13:
            iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo = readRoadShieldInfo(in);
            union = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeRoadShieldInformation(roadShieldInfo);
            break;
        }

        // Any tag without a case, such as 0 or 12, leaves union null and is rejected as a marshal
        // failure instead of being returned.
        if (union == null)
            throw new ReflectionMarshalFailureException();

        return union;

    }

    private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(ReflectionBufferIn in)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

        // The country code and the second code are each read with a limit of 3 passed to
        // readUtf8String, in this fixed order.
        String aCountryCode = in.readUtf8String(3);
        String aSFCCode = in.readUtf8String(3);

        short readNumRoadShields = in.readUint8();
        // A shield count above 16 is rejected before the array is allocated.
        if (readNumRoadShields > 16)
            throw new ReflectionMarshalFailureException();
        int numRoadShields = readNumRoadShields;
        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[] aRoadShields = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[numRoadShields];
        for (int i = 0; i < numRoadShields; i++)
            aRoadShields[i] = readRoadShield(in);

        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo(aCountryCode, aSFCCode,
                aRoadShields);

        return roadShieldInfo;

    }

    private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield readRoadShield(ReflectionBufferIn in) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException {

        String aIdentifier = in.readUtf8String(16);
        // The shield id is a signed 16-bit value.
        short aShieldId = in.readInt16();

        short readAffixes = in.readUint8();
        // A shield may carry at most 4 affixes; a higher count fails before any affix is read.
        if (readAffixes > 4)
            throw new ReflectionMarshalFailureException();
        int nrAffixes = readAffixes;
        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] aAffix = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[nrAffixes];
        for (int i = 0; i < nrAffixes; i++) {
            // Each affix is encoded as its id followed by its text.
            short affixId = in.readInt16();
            String affixText = in.readUtf8String(16);
            aAffix[i] = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix(affixId, affixText);
        }

        // The description comes after all the affixes, so the affix count must be decoded
        // correctly for this read to line up.
        String aDescription = in.readUtf8String(512);

        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield roadShield = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield(aIdentifier, aShieldId, aAffix,
                aDescription);

        return roadShield;
    }

    /**
     * Rows are a count followed by that many attribute-value arrays, and each row carries its own
     * length, so rows may differ in size.
     */
    private static iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] readAttributeValueRows(ReflectionBufferIn in)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

        short readSize = in.readUint8();
        if (readSize > 255)
            throw new ReflectionMarshalFailureException();
        int size = readSize;
        iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] array = new iDrivingContextInfo$TiDrivingContextInfoAttributeValue[size][];
        for (int i = 0; i < size; i++)
            array[i] = readAttributeValueArray(in);
        return array;
    }

    private static iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] readAttributeValueSets(ReflectionBufferIn in)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

        short readSize = in.readUint8();
        // At most 31 result sets are accepted, the same cap that QuerySet enforces when sending.
        if (readSize > 31)
            throw new ReflectionMarshalFailureException();
        int size = readSize;
        iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] array = new iDrivingContextInfo$TiDrivingContextInfoAttributeValue[size][][];
        for (int i = 0; i < size; i++)
            array[i] = readAttributeValueRows(in);
        return array;
    }

    @Override
    public final void CloseQuery(int aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The reset discards any bytes left from an earlier or failed call before the new message
        // is written.
        outBuffer.resetPosition();

        outBuffer.writeUint16(iDrivingContextInfoMale.__INTERFACE_ID);
        outBuffer.writeUint8(3);

        // Parameter: aQueryHandle
        outBuffer.writeInt32(aQueryHandle);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void Query(int aQueryHandle, short aTable, String aSelect, String aWhere, String aOrderBy, short aMaxResults,
            boolean aLocalOnly, Long aOptRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iDrivingContextInfoMale.__INTERFACE_ID);
        // Function id 1 selects a single query; CloseQuery uses 3 and QuerySet uses 4.
        outBuffer.writeUint8(1);

        // Parameter: aQueryHandle
        outBuffer.writeInt32(aQueryHandle);

        // Parameter: aTable
        outBuffer.writeUint8(aTable);

        // Parameter: aSelect
        outBuffer.writeUtf8String(aSelect, 16383);

        // Parameter: aWhere
        if (aWhere == null) {
            // When aWhere is null, only a false presence flag is written and no string follows.
            // The receiver must read the flag before it can know whether a string is present.
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUtf8String(aWhere, 16383);
        }

        // Parameter: aOrderBy
        if (aOrderBy == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUtf8String(aOrderBy, 16383);
        }

        // Parameter: aMaxResults
        outBuffer.writeUint8(aMaxResults);

        // Parameter: aLocalOnly
        outBuffer.writeBool(aLocalOnly);

        // Parameter: aOptRouteHandle
        if (aOptRouteHandle == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            // The boxed handle is unboxed and written as an unsigned 32-bit value after a true
            // flag.
            outBuffer.writeUint32(aOptRouteHandle);
        }

        // Only the bytes written for this call are posted, because getSize follows the reset.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void QuerySet(int aQueryHandle, iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] aQuerySet, boolean aLocalOnly,
            Long aOptRouteHandle) throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iDrivingContextInfoMale.__INTERFACE_ID);
        outBuffer.writeUint8(4);

        // Parameter: aQueryHandle
        outBuffer.writeInt32(aQueryHandle);

        // Parameter: aQuerySet
        if (aQuerySet == null)
            throw new ReflectionBadParameterException();
        // A null set or more than 31 entries throws after the header is already in the buffer.
        // Nothing is posted, and the next call's reset discards those bytes.
        if (aQuerySet.length > 31)
            throw new ReflectionBadParameterException();
        outBuffer.writeUint8(aQuerySet.length);
        for (int i = 0; i < aQuerySet.length; i++) {
            iDrivingContextInfo$TiDrivingContextInfoQueryParameters sequence = aQuerySet[i];
            // A null element throws partway through encoding, after earlier elements were written.
            // As above, no message is posted.
            if (sequence == null)
                throw new ReflectionBadParameterException();
            // Each element uses Query's field order without the query handle, the local-only flag
            // or the route handle, which are sent once after the whole list.
            outBuffer.writeUint8(sequence.aTable);
            outBuffer.writeUtf8String(sequence.aSelect, 16383);
            // Optional value aWhere, preceded by a presence flag
            if (sequence.aWhere == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                outBuffer.writeUtf8String(sequence.aWhere, 16383);
            }
            // Optional value aOrderBy, preceded by a presence flag
            if (sequence.aOrderBy == null) {
                outBuffer.writeBool(false);
            } else {
                outBuffer.writeBool(true);
                outBuffer.writeUtf8String(sequence.aOrderBy, 16383);
            }
            outBuffer.writeUint8(sequence.aMaxResults);
        }

        // Parameter: aLocalOnly
        outBuffer.writeBool(aLocalOnly);

        // Parameter: aOptRouteHandle
        if (aOptRouteHandle == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(aOptRouteHandle);
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn in, long clientTime) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionOutOfDataException,
            ReflectionUnknownFunctionException, ReflectionInactiveInterfaceException {

        // Messages are refused until __bindPeer supplies the male-side handler that receives the
        // decoded results.
        if (peer == null)
            throw new ReflectionInactiveInterfaceException(iDrivingContextInfoMale.__INTERFACE_NAME + " is inactive");

        final short functionId = in.readUint8();
        switch ((int) functionId) {
        case 6: {
            int aQueryHandle = in.readInt32();
            short aAttributes = in.readUint8();
            // Function 6 carries the query handle, an attribute byte and the rows of one result.
            iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] aResults = readAttributeValueRows(in);

            peer.Result(aQueryHandle, aAttributes, aResults);

            break;
        }
        case 7: {
            int aQueryHandle = in.readInt32();
            short aAttributes = in.readUint8();
            // Function 7 carries the same header fields followed by one rows block per set, up to
            // 31 sets.
            iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] aResults = readAttributeValueSets(in);

            peer.ResultSet(aQueryHandle, aAttributes, aResults);

            break;
        }
        default:
            // Function ids other than 6 and 7 are rejected without reading further.
            throw new ReflectionUnknownFunctionException();
        }
        // The return value is the number of bytes of the message that were read, as reported by
        // the input buffer.
        return in.bytesConsumed();

    }

}
