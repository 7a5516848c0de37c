/*
 * Stands in for the male side. ExportToFileResult and ImportFromFileResult are encoded into one
 * reused output buffer and posted via __postMessage. Incoming request messages are decoded in
 * __handleMessage and passed to the female peer set by __bindPeer. Outgoing messages begin with
 * the uint16 interface id 189, a uint8 function code and the uint32 requestId. This proxy sends
 * codes 2 and 4 and receives codes 1 and 3, the reverse of iLocationSetExchangeFemaleProxy, so the
 * encoders here must match the decoders there byte for byte.
 */
package com.obsatro.reflection2.iLocationSetExchange;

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

public final class iLocationSetExchangeMaleProxy extends ReflectionProxyHandler implements iLocationSetExchangeMale
{
    public iLocationSetExchangeMaleProxy(ReflectionFramework __framework) {
        super(__framework);
        // Null until __bindPeer runs, and incoming messages are refused until then.
        this.female = null;
        this.buffer = new ReflectionBufferOut();
    }
    
    /**
     * Reads a uint8 count, then that many int32 values. A count of zero gives an empty array, and
     * a count of 2 followed by 7 and 9 gives {7, 9}.
     */
    private static int[] readIntArray(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short /* uint8 */ len = in.readUint8();
        if (len > 255) {
            throw new ReflectionMarshalFailureException();
        }
        int[] val = new int[len];
        for (int i = 0; i < len; i++) {
            val[i] = in.readInt32();
        }
        return val;
    }
    
    @Override
    public final void ExportToFileResult(long requestId, short /* TiLocationSetExchangeResult */ result)

        throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Rewinding lets the shared buffer be reused, so each message must be posted before the
        // next call on this proxy starts.
        this.buffer.resetPosition();
        this.buffer.writeUint16((short)189);
        // Function code 4 is the export result; the female proxy decodes it as requestId, then the
        // result byte.
        this.buffer.writeUint8((short)4);
        this.buffer.writeUint32(requestId);
        this.buffer.writeUint8(result);
        __postMessage(this.buffer, this.buffer.getSize());
    }

    
    
    @Override
    public final void ImportFromFileResult(long requestId, iLocationSetExchange$TiLocationSetExchangeSetId[] setIds, short /* TiLocationSetExchangeResult */ result)

        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        this.buffer.resetPosition();
        this.buffer.writeUint16((short)189);
        this.buffer.writeUint8((short)2);
        this.buffer.writeUint32(requestId);
        ReflectionBufferOut out = this.buffer;
        // These checks come after the header writes; nothing is posted when they throw, and the
        // next call rewinds the buffer.
        if (setIds == null) {
            throw new ReflectionBadParameterException();
        }
        // The count is sent as one byte, so more than 255 ids cannot be encoded.
        if (setIds.length > 255) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(setIds.length);
        for (int i = 0; i < setIds.length; i++) {
            iLocationSetExchange$TiLocationSetExchangeSetId id = setIds[i];
            if (id == null) {
                throw new ReflectionBadParameterException();
            }
            // Each id goes out as its type byte, then its value, the layout readSetIds in the
            // female proxy expects.
            out.writeUint8(id.type);
            switch (id.type) {
                case 1:
                    // An object whose type is 1 but is not the track subclass makes this getter
                    // throw ReflectionBadParameterException.
                    out.writeInt32(id.getEiLocationSetExchangeSetTypeTrack());
                    break;
                case 2:
                    out.writeUtf8String(id.getEiLocationSetExchangeSetTypeItinerary(), KiLocationSetExchangeMaxItineraryNameLength);
                    break;
            }
        }
        // The result byte goes after all the ids. For one track id 5 and result 0, the body after
        // the header is count 1, type 1, int32 5, then result 0.
        this.buffer.writeUint8(result);
        __postMessage(this.buffer, this.buffer.getSize());
    }

    
    
    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        // The cast throws ClassCastException if the peer is not an iLocationSetExchangeFemale.
        this.female = (iLocationSetExchangeFemale)peer;
    }
    
    @Override
    public final int __handleMessage(ReflectionBufferIn in, long packetlength)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
                    ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        if (this.female == null) {
            throw new ReflectionInactiveInterfaceException("iLocationSetExchange is inactive");
        }
        // Code 1 is an import request and code 3 an export; any other code raises
        // ReflectionUnknownFunctionException.
        short /* uint8 */ func = in.readUint8();
        switch (func) {
            case 1:
                do {
                    long requestId = in.readUint32();
                    short /* uint8 */ format = in.readUint8();
                    // The URI is read with the same KiLocationSetExchangeMaxFileUriLength limit
                    // the female proxy writes it with.
                    String fileUri = in.readUtf8String(KiLocationSetExchangeMaxFileUriLength);
                    female.ImportFromFile(requestId, format, fileUri);
                } while (false);
                break;
            case 3:
                do {
                    long requestId = in.readUint32();
                    iLocationSetExchange$TiLocationSetExchangeExportDescription description = null;
                    short /* uint8 */ format = in.readUint8();
                    // Only format 0, GPX, has a decoder. Any other format leaves description null,
                    // so the check below fails the message before the URI is read.
                    switch (format) {
                        case 0:
                            description = iLocationSetExchange$TiLocationSetExchangeExportDescription.EiLocationSetExchangeFileFormatGPX(readIntArray(in));
                            break;
                    }
                    if (description == null) {
                        throw new ReflectionMarshalFailureException();
                    }
                    String fileUri = in.readUtf8String(KiLocationSetExchangeMaxFileUriLength);
                    female.ExportToFile(requestId, description, fileUri);
                } while (false);
                break;
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // Returns the count of input bytes this message consumed.
        return in.bytesConsumed();
    }
    
    private iLocationSetExchangeFemale female;
    private ReflectionBufferOut buffer;
}
