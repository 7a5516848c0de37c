/*
 * Proxy that turns Query, Subscribe and Unsubscribe calls into binary messages, and decodes
 * incoming replies into calls on the bound iPoiCategoryInfoMale peer. Every outgoing message
 * starts with the interface id 173 as a uint16 and a one-byte function code, followed by the
 * arguments in declaration order. Incoming messages are dispatched on their function code: 2
 * carries a query result with an optional grid of attribute values, 12 a subscription result and
 * 13 a change notification. __bindPeer must run before any message arrives.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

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

public final class iPoiCategoryInfoFemaleProxy extends ReflectionProxyHandler implements iPoiCategoryInfoFemale {
    /**
     * Peer that receives decoded replies; it stays null until __bindPeer sets it.
     */
    private iPoiCategoryInfoMale male = null;
    /**
     * One buffer shared by all outgoing calls; each call resets its position before writing, so
     * the previous message's bytes are overwritten.
     */
    private ReflectionBufferOut outBuffer;

    public iPoiCategoryInfoFemaleProxy(ReflectionFramework reflectionFramework) {
        super(reflectionFramework);
        this.outBuffer = new ReflectionBufferOut();
    }

    @Override
    public final void __bindPeer(final ReflectionHandler reflectionHandler) {
        // The cast throws ClassCastException if the handler does not implement
        // iPoiCategoryInfoMale.
        this.male = (iPoiCategoryInfoMale) reflectionHandler;
    }

    /**
     * Reads a row count byte, then that many rows, each decoded by readAttributeValueRow; a count
     * of 0 yields an empty grid, not null.
     */
    private static iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] readAttributeValueGrid(final ReflectionBufferIn reflectionBufferIn) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        final short uint8 = reflectionBufferIn.readUint8();
        if (uint8 > 255) {
            throw new ReflectionMarshalFailureException();
        }
        final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] array = new iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[uint8][];
        for (int i = 0; i < uint8; ++i) {
            array[i] = readAttributeValueRow(reflectionBufferIn);
        }
        return array;
    }

    /**
     * Reads one row: a count byte, then that many tagged values; for example, a count of 2
     * followed by a Boolean and an unsigned 16-bit value yields a two-element array.
     */
    private static iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] readAttributeValueRow(final ReflectionBufferIn reflectionBufferIn) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        final short uint8 = reflectionBufferIn.readUint8();
        if (uint8 > 255) {
            throw new ReflectionMarshalFailureException();
        }
        final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] array = new iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[uint8];
        for (int i = 0; i < uint8; ++i) {
            array[i] = readAttributeValue(reflectionBufferIn);
        }
        return array;
    }

    private static iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue readAttributeValue(final ReflectionBufferIn reflectionBufferIn) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue eiPoiCategoryInfoAttributeTypeNil = null;
        // The leading byte is the type tag from iPoiCategoryInfo$TiPoiCategoryInfoAttributeType,
        // and it decides which payload is read next.
        switch (reflectionBufferIn.readUint8()) {
            case 1: {
                // Nil has no payload, so nothing more is read.
                eiPoiCategoryInfoAttributeTypeNil = iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeNil();
                break;
            }
            case 4: {
                eiPoiCategoryInfoAttributeTypeNil = iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeUnsignedInt16(reflectionBufferIn.readUint16());
                break;
            }
            case 5: {
                eiPoiCategoryInfoAttributeTypeNil = iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeUnsignedInt32(reflectionBufferIn.readUint32());
                break;
            }
            case 6: {
                // Arrays carry their own count byte before the elements, and each element is read
                // as an unsigned 32-bit value.
                final short uint8 = reflectionBufferIn.readUint8();
                if (uint8 > 255) {
                    throw new ReflectionMarshalFailureException();
                }
                final long[] array = new long[uint8];
                for (int i = 0; i < uint8; ++i) {
                    array[i] = reflectionBufferIn.readUint32();
                }
                eiPoiCategoryInfoAttributeTypeNil = iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32(array);
                break;
            }
            case 2: {
                // 16383 is KiPoiCategoryInfoMaxStringLength, the same limit the sender uses.
                eiPoiCategoryInfoAttributeTypeNil = iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeString(reflectionBufferIn.readUtf8String(16383));
                break;
            }
            case 3: {
                eiPoiCategoryInfoAttributeTypeNil = iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.EiPoiCategoryInfoAttributeTypeBoolean(reflectionBufferIn.readBool());
                break;
            }
        }
        // A tag outside 1 to 6 leaves the result null, and the whole message then fails as a
        // marshal failure.
        if (eiPoiCategoryInfoAttributeTypeNil == null) {
            throw new ReflectionMarshalFailureException();
        }
        return eiPoiCategoryInfoAttributeTypeNil;
    }

    @Override
    public final int __handleMessage(final ReflectionBufferIn reflectionBufferIn, final long n) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Messages that arrive before __bindPeer has supplied a peer are refused.
        if (this.male == null) {
            throw new ReflectionInactiveInterfaceException("iPoiCategoryInfo is inactive");
        }
        // Dispatch on the one-byte function code; each case reads its arguments in the order the
        // male proxy writes them.
        switch (reflectionBufferIn.readUint8()) {
            case 2: {
                // Result layout is request id, status byte, presence flag, then the grid only when
                // the flag is true; a false flag passes null to the peer.
                final int int32 = reflectionBufferIn.readInt32();
                final short uint8 = reflectionBufferIn.readUint8();
                iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] attributeValueGrid = null;
                if (reflectionBufferIn.readBool()) {
                    attributeValueGrid = readAttributeValueGrid(reflectionBufferIn);
                }
                this.male.Result(int32, uint8, attributeValueGrid);
                break;
            }
            case 12: {
                // Java evaluates arguments left to right, so the int32 is read before the status
                // byte, which matches the wire order.
                this.male.SubscriptionResult(reflectionBufferIn.readInt32(), reflectionBufferIn.readUint8());
                break;
            }
            case 13: {
                this.male.ChangedNotification();
                break;
            }
            default: {
                // Codes other than 2, 12 and 13 are rejected.
                throw new ReflectionUnknownFunctionException();
            }
        }
        // Returns the reader's bytesConsumed count once all arguments have been read.
        return reflectionBufferIn.bytesConsumed();
    }

    @Override
    public final void Query(final int n, final String s, final String s2, final int n2, final int n3) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The position is reset first so this message does not append to the previous one in the
        // shared buffer.
        this.outBuffer.resetPosition();
        // Header is interface id 173, the same as __INTERFACE_ID, then function code 1 for Query.
        this.outBuffer.writeUint16(173);
        this.outBuffer.writeUint8(1);
        this.outBuffer.writeInt32(n);
        // Both strings are limited to 16383, the value of KiPoiCategoryInfoMaxStringLength.
        this.outBuffer.writeUtf8String(s, 16383);
        this.outBuffer.writeUtf8String(s2, 16383);
        // The last two ints go out as unsigned 16-bit values.
        this.outBuffer.writeUint16(n2);
        this.outBuffer.writeUint16(n3);
        // Posts only the bytes written so far, as given by getSize.
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void Subscribe(final int n) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(173);
        // Function code 10; the male proxy reads the int32 that follows and calls Subscribe on its
        // peer.
        this.outBuffer.writeUint8(10);
        this.outBuffer.writeInt32(n);
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void Unsubscribe() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(173);
        // Function code 11, with no arguments after it.
        this.outBuffer.writeUint8(11);
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
}
