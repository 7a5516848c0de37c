/*
 * Mirror of the female proxy: Report and ReportResetToFactoryDefault encode outgoing messages with
 * function codes 7 and 4 into one shared buffer and post them, while __handleMessage decodes
 * incoming Get (6), ResetToFactoryDefault (8) and Set (5) and calls the bound iSetting2Female
 * peer. Set is the only incoming call that carries a tagged value, decoded by readValue. The peer
 * must be bound through __bindPeer first, or every incoming message throws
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

public final class iSetting2MaleProxy
    extends ReflectionProxyHandler
    implements iSetting2Male {

    /**
     * Null until __bindPeer; incoming calls are forwarded to it and refused while it is unset.
     */
    private iSetting2Female peer;
    /**
     * Shared by both outgoing calls, each of which resets its position before writing a new
     * message.
     */
    private ReflectionBufferOut out;

    public iSetting2MaleProxy(final ReflectionFramework framework) {
        super(framework);
        this.peer = null;
        this.out = new ReflectionBufferOut();
    }

    /**
     * Decodes the value part of an incoming Set: tag byte, then payload; an unknown tag or an
     * array length over KiSetting2MaxArray throws ReflectionMarshalFailureException. E.g. bytes 1
     * then a bool give a BoolValue.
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
                // Sized by the length byte, so a zero length gives an empty array and no element
                // reads.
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
     * Implementation of iSetting2Male.Report.
     */
    @Override
    public final void Report(
        final short Module,
        final long Property,
        final iSetting2$TiSetting2Value Value)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Layout: interface ID 106, function code 7, module byte, property uint32, then tag and
        // payload, the order the female proxy reads in its case 7.
        out.resetPosition();
        out.writeUint16(iSetting2Male.__INTERFACE_ID);
        out.writeUint8(7); // Report
        out.writeUint8(Module);
        out.writeUint32(Property);

        // A null Value throws ReflectionBadParameterException before posting, though header bytes
        // are already in the buffer.
        if (Value != null) {
            // For None, or a tag outside these cases, only this tag byte follows the address.
            out.writeUint8(Value.discriminator);

            switch (Value.discriminator) {

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeBool:
                out.writeBool(Value.getEiSetting2ValueTypeBool());
                break;

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeInt:
                out.writeInt32(Value.getEiSetting2ValueTypeInt());
                break;

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeString:
                // Uses the same 255 limit the female proxy's readValue applies when decoding.
                out.writeUtf8String(Value.getEiSetting2ValueTypeString(), iSetting2.KiSetting2MaxStringLength);
                break;

            case iSetting2$TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8: {
                final short array[] = Value.getEiSetting2ValueTypeArrayUnsignedInt8();
                // Over 255 elements is rejected as a bad parameter; otherwise a one-byte count is
                // followed by one byte per element.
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

        // Reached only when every check passed, so a rejected Value is never sent.
        this.__postMessage(out, out.getSize());
    }

    /**
     * Implementation of iSetting2Male.ReportResetToFactoryDefault.
     */
    @Override
    public final void ReportResetToFactoryDefault()
        throws
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        out.resetPosition();
        out.writeUint16(iSetting2Male.__INTERFACE_ID);
        // Header only, code 4, which the female proxy forwards to its peer's
        // ReportResetToFactoryDefault.
        out.writeUint8(4); // ReportResetToFactoryDefault
        this.__postMessage(out, out.getSize());
    }

    /**
     * Bind this interface with its peer.
     */
    @Override
    public final void __bindPeer(final ReflectionHandler peer) {
        // Throws ClassCastException unless the handler is an iSetting2Female.
        this.peer = (iSetting2Female) peer;
    }

    /**
     * Handle an incoming message.
     */
    @Override
    public final int __handleMessage(final ReflectionBufferIn in, final long timestamp)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
        ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (peer != null) {
            // Codes 6, 8 and 5 are handled; any other raises ReflectionUnknownFunctionException.
            switch ((in.readUint8())) {

            case 6: { // Get
                final short Module = in.readUint8();
                final long Property = in.readUint32();
                this.peer.Get(Module, Property);
            }
            break;

            case 8: // ResetToFactoryDefault
                this.peer.ResetToFactoryDefault();
                break;

            case 5: { // Set
                final short Module = in.readUint8();
                final long Property = in.readUint32();
                // The value is decoded before the peer call, so a bad tag or length throws and Set
                // is never invoked.
                final iSetting2$TiSetting2Value Value = readValue(in);
                this.peer.Set(Module, Property, Value);
            }
            break;

            default:
                throw new ReflectionUnknownFunctionException();
            }

            // Returns how many bytes of in this message used.
            return in.bytesConsumed();
        } else {
            throw new ReflectionInactiveInterfaceException("iSetting2 is inactive");
        }
    }

}
