/*
 * Get, Set and ResetToFactoryDefault each encode a message into one shared output buffer and post
 * it through the framework, while __handleMessage decodes incoming Report and
 * ReportResetToFactoryDefault messages and forwards them to the bound iSetting2Male peer. Every
 * outgoing message starts with interface ID 106 as uint16 and a one-byte function code, then the
 * arguments. __bindPeer must run before messages arrive, or __handleMessage throws
 * ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iSetting2;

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

public final class iSetting2FemaleProxy
    extends ReflectionProxyHandler
    implements iSetting2Female {

    /**
     * Target of decoded incoming calls; null until __bindPeer, and while null every incoming
     * message is refused.
     */
    private iSetting2Male peer;
    /**
     * Reused by all outgoing calls, which is why each of them calls resetPosition before writing.
     */
    private ReflectionBufferOut out;

    public iSetting2FemaleProxy(final ReflectionFramework framework) {
        super(framework);
        this.peer = null;
        this.out = new ReflectionBufferOut();
    }

    /**
     * Reads a tag byte, then the matching payload; an unknown tag leaves value null and ends in
     * ReflectionMarshalFailureException. E.g. bytes 4, 2, 7, 9 give an array value of {7, 9}.
     */
    private static iSetting2$TiSetting2Value readValue(final ReflectionBufferIn in)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        iSetting2$TiSetting2Value value = null;

        switch ((in.readUint8())) {

        case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeBool:
            value = iSetting2$TiSetting2Value.EiSetting2ValueTypeBool(in.readBool());
            break;

        case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeInt:
            value = iSetting2$TiSetting2Value.EiSetting2ValueTypeInt(in.readInt32());
            break;

        case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeString:
            value = iSetting2$TiSetting2Value.EiSetting2ValueTypeString(in.readUtf8String(iSetting2.KiSetting2MaxStringLength));
            break;

        case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8: {
            final short length = in.readUint8();
            if (length <= iSetting2.KiSetting2MaxArray) {
                // The length byte sizes the array exactly, so a length of 0 yields an empty array.
                final short[] array = new short[length];
                for (int index = 0; index < length; index++) {
                    array[index] = in.readUint8();
                }
                value = iSetting2$TiSetting2Value.EiSetting2ValueTypeArrayUnsignedInt8(array);
            } else {
                throw new ReflectionMarshalFailureException();
            }
        }
        break;

        case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeNone:
            value = iSetting2$TiSetting2Value.EiSetting2ValueTypeNone();
            break;
        }

        if (value != null) {
            return value;
        } else {
            throw new ReflectionMarshalFailureException();
        }
    }

    /**
     * Implementation of iSetting2Female.Get.
     */
    @Override
    public final void Get(
        final short Module,
        final long Property)
        throws
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Layout: interface ID, function code 6, module as one byte, property as four bytes;
        // nothing is returned, and any answer comes in later as code 7 and goes to the peer's
        // Report.
        out.resetPosition();
        out.writeUint16(iSetting2Female.__INTERFACE_ID);
        out.writeUint8(6); // Get
        out.writeUint8(Module);
        out.writeUint32(Property);
        this.__postMessage(out, out.getSize());
    }

    /**
     * Implementation of iSetting2Female.ResetToFactoryDefault.
     */
    @Override
    public final void ResetToFactoryDefault()
        throws
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Header only: interface ID and function code 8, with no arguments.
        out.resetPosition();
        out.writeUint16(iSetting2Female.__INTERFACE_ID);
        out.writeUint8(8); // ResetToFactoryDefault
        this.__postMessage(out, out.getSize());
    }

    /**
     * Implementation of iSetting2Female.Set.
     */
    @Override
    public final void Set(
        final short Module,
        final long Property,
        final iSetting2$TiSetting2Value Value)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Header and address are written before Value is checked, so for a null Value the buffer
        // is partly filled but nothing is posted.
        out.resetPosition();
        out.writeUint16(iSetting2Female.__INTERFACE_ID);
        out.writeUint8(5); // Set
        out.writeUint8(Module);
        out.writeUint32(Property);

        if (Value != null) {
            // The tag goes before the payload, matching the order readValue decodes; for None, or
            // a tag outside these cases, only the tag is sent.
            out.writeUint8(Value.discriminator);

            switch (Value.discriminator) {

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeBool:
                out.writeBool(Value.getEiSetting2ValueTypeBool());
                break;

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeInt:
                // E.g. Set(3, 10, EiSetting2ValueTypeInt(42)) writes 106, 5, 3, 10, then tag 2 and
                // 42 in four bytes.
                out.writeInt32(Value.getEiSetting2ValueTypeInt());
                break;

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeString:
                // Written with KiSetting2MaxStringLength (255) as the limit, the same one
                // readValue passes when decoding.
                out.writeUtf8String(Value.getEiSetting2ValueTypeString(), iSetting2.KiSetting2MaxStringLength);
                break;

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8: {
                final short array[] = Value.getEiSetting2ValueTypeArrayUnsignedInt8();
                // An array over 255 elements throws ReflectionBadParameterException and is never
                // posted; otherwise a one-byte count precedes the one-byte elements.
                if (array.length <= iSetting2.KiSetting2MaxArray) {
                    out.writeUint8(array.length);
                    for (int i = 0; i < array.length; i++) {
                        out.writeUint8(array[i]);
                    }
                } else {
                    throw new ReflectionBadParameterException();
                }
            }

            break;

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeNone:
                break;
            }
        } else {
            throw new ReflectionBadParameterException();
        }

        this.__postMessage(out, out.getSize());
    }

    /**
     * Bind this interface with its peer.
     */
    @Override
    public final void __bindPeer(final ReflectionHandler peer) {
        // The cast throws ClassCastException unless the handler is an iSetting2Male.
        this.peer = (iSetting2Male) peer;
    }

    /**
     * Handle an incoming message.
     */
    @Override
    public final int __handleMessage(final ReflectionBufferIn in, final long timestamp)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
        ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer != null) {
            // Only codes 7 and 4 are accepted here; any other code raises
            // ReflectionUnknownFunctionException.
            switch ((in.readUint8())) {

            case 7: { // Report
                // Arguments are read in the order the other proxy's Report writes them: module
                // byte, property uint32, tagged value.
                final short Module = in.readUint8();
                final long Property = in.readUint32();
                final iSetting2$TiSetting2Value Value = readValue(in);
                this.peer.Report(Module, Property, Value);
            }
            break;

            case 4: // ReportResetToFactoryDefault
                this.peer.ReportResetToFactoryDefault();
                break;

            default:
                throw new ReflectionUnknownFunctionException();
            }

            // The caller gets the count of bytes this message took from in.
            return in.bytesConsumed();
        } else {
            throw new ReflectionInactiveInterfaceException("iSetting2 is inactive");
        }
    }

}
