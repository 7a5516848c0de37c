/*
 * Proxy that serializes Result, SubscriptionResult and ChangedNotification into messages, and
 * decodes incoming Query, Subscribe and Unsubscribe messages into calls on the bound
 * iPoiCategoryInfoFemale peer. It mirrors iPoiCategoryInfoFemaleProxy: the byte layouts written
 * here are the ones that proxy reads, and the reverse. Attribute values go out as a grid: a row
 * count byte, then a value count byte for each row, then a type tag and its payload for each
 * value. All outgoing calls reset and reuse one output buffer, and __bindPeer must have been
 * called before incoming messages are handled.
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

public final class iPoiCategoryInfoMaleProxy extends ReflectionProxyHandler implements iPoiCategoryInfoMale {
    /**
     * Peer that receives decoded requests; it stays null until __bindPeer runs.
     */
    private iPoiCategoryInfoFemale female = null;
    private ReflectionBufferOut outBuffer;

    public iPoiCategoryInfoMaleProxy(ReflectionFramework reflectionFramework) {
        super(reflectionFramework);
        this.outBuffer = new ReflectionBufferOut();
    }

    @Override
    public final void __bindPeer(final ReflectionHandler reflectionHandler) {
        this.female = (iPoiCategoryInfoFemale) reflectionHandler;
    }

    /**
     * Writes the value's type tag and then its payload; the type field picks the getter, so each
     * call reaches the subclass that overrides that getter and does not throw.
     */
    private static void writeAttributeValue(final ReflectionBufferOut reflectionBufferOut, final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // A null cell in the grid makes the whole Result call fail.
        if (iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue == null) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUint8((int) iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.type);
        switch (iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.type) {
            // Nil is sent as the tag alone.
            case 1: {
                break;
            }
            case 4: {
                reflectionBufferOut.writeUint16(iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeUnsignedInt16());
                break;
            }
            case 5: {
                reflectionBufferOut.writeUint32(iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeUnsignedInt32());
                break;
            }
            case 6: {
                // An array longer than 255 cannot fit in the one-byte count, so it is rejected
                // before the count is written.
                if (iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                }
                reflectionBufferOut.writeUint8(iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32().length);
                for (int i = 0; i < iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32().length; ++i) {
                    reflectionBufferOut.writeUint32(iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32()[i]);
                }
                break;
            }
            case 2: {
                // This is the same 16383 limit that the reader applies.
                reflectionBufferOut.writeUtf8String(iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeString(), 16383);
                break;
            }
            case 3: {
                reflectionBufferOut.writeBool(iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue.getEiPoiCategoryInfoAttributeTypeBoolean());
                break;
            }
        }
    }

    /**
     * Writes one row as a count byte followed by each value; a null row, or a row with more than
     * 255 values, is rejected with ReflectionBadParameterException.
     */
    private static void writeAttributeValues(final ReflectionBufferOut reflectionBufferOut, final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] array) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (array == null) {
            throw new ReflectionBadParameterException();
        }
        if (array.length > 255) {
            throw new ReflectionBadParameterException();
        }
        reflectionBufferOut.writeUint8(array.length);
        for (int i = 0; i < array.length; ++i) {
            writeAttributeValue(reflectionBufferOut, array[i]);
        }
    }

    @Override
    public final int __handleMessage(final ReflectionBufferIn reflectionBufferIn, final long n) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Requests that arrive before a peer is bound are refused as inactive.
        if (this.female == null) {
            throw new ReflectionInactiveInterfaceException("iPoiCategoryInfo is inactive");
        }
        switch (reflectionBufferIn.readUint8()) {
            case 10: {
                this.female.Subscribe(reflectionBufferIn.readInt32());
                break;
            }
            case 11: {
                this.female.Unsubscribe();
                break;
            }
            case 1: {
                // Arguments are evaluated left to right, so the id, the two strings and the two
                // uint16 values are read in the order Query writes them.
                this.female.Query(reflectionBufferIn.readInt32(), reflectionBufferIn.readUtf8String(16383), reflectionBufferIn.readUtf8String(16383), reflectionBufferIn.readUint16(), reflectionBufferIn.readUint16());
                break;
            }
            default: {
                // Codes other than 1, 10 and 11 are rejected.
                throw new ReflectionUnknownFunctionException();
            }
        }
        return reflectionBufferIn.bytesConsumed();
    }

    @Override
    public final void Result(final int n, final short n2, final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] array) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The position is reset first so the shared buffer starts a fresh message.
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(173);
        // Function code 2, which the female proxy decodes into a Result call on its peer.
        this.outBuffer.writeUint8(2);
        this.outBuffer.writeInt32(n);
        // The status goes out as a single unsigned byte.
        this.outBuffer.writeUint8((int) n2);
        // A null grid is sent as a false flag with no rows, and the receiver passes null on to its
        // peer.
        if (array == null) {
            this.outBuffer.writeBool(false);
        }
        else {
            this.outBuffer.writeBool(true);
            final ReflectionBufferOut outBuffer = this.outBuffer;
            if (array == null) {
                throw new ReflectionBadParameterException();
            }
            // More than 255 rows cannot fit in the count byte. For example, two rows, the first
            // holding one Boolean, produce flag true, count 2, then count 1, tag 3 and the
            // Boolean, then the second row.
            if (array.length > 255) {
                throw new ReflectionBadParameterException();
            }
            outBuffer.writeUint8(array.length);
            // Any exception here stops the call before __postMessage, so a partly built message is
            // never sent.
            for (int i = 0; i < array.length; ++i) {
                writeAttributeValues(outBuffer, array[i]);
            }
        }
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void SubscriptionResult(final int n, final short n2) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(173);
        // Function code 12: the subscription id as an int32, then the status byte.
        this.outBuffer.writeUint8(12);
        this.outBuffer.writeInt32(n);
        this.outBuffer.writeUint8((int) n2);
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }

    @Override
    public final void ChangedNotification() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16(173);
        // Function code 13, with no arguments.
        this.outBuffer.writeUint8(13);
        this.__postMessage(this.outBuffer, this.outBuffer.getSize());
    }
}
