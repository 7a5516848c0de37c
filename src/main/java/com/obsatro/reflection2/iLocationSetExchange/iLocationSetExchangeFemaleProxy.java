/*
 * Stands in for the female side on a channel. ExportToFile and ImportFromFile are encoded into one
 * reused output buffer and posted through __postMessage. Incoming result messages are decoded in
 * __handleMessage and passed to the male peer set by __bindPeer. Each outgoing message starts with
 * interface id 189 as uint16, a uint8 function code and the uint32 requestId, followed by the
 * arguments. This proxy sends codes 1 and 3 and receives 2 and 4, matching what
 * iLocationSetExchangeMaleProxy sends and receives.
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

public final class iLocationSetExchangeFemaleProxy extends ReflectionProxyHandler implements iLocationSetExchangeFemale
{
    public iLocationSetExchangeFemaleProxy(ReflectionFramework __framework) {
        super(__framework);
        // There is no peer until __bindPeer runs, and __handleMessage rejects every message until
        // then.
        this.male = null;
        // One buffer serves every outgoing call and is rewound at the start of each, so a message
        // must be posted before the next call on this proxy begins.
        this.buffer = new ReflectionBufferOut();
    }
    
    /**
     * Writes a uint8 count, then each value as an int32; for {7, 9} that is 2, 7, 9, nine bytes in
     * all. A null array, or one longer than the KiLocationSetExchangeMaxIds limit of 255, is
     * refused because the count must fit in one byte.
     */
    private static void writeIntArray(ReflectionBufferOut out, int[] val) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        if (val == null) {
            throw new ReflectionBadParameterException();
        }
        if (val.length > 255) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(val.length);
        for (int i = 0; i < val.length; i++) {
            out.writeInt32(val[i]);
        }
     }
    
    /**
     * Decodes a uint8 count, then that many tagged ids. Tag 1 is followed by an int32 track id,
     * and tag 2 by a UTF-8 name of at most KiLocationSetExchangeMaxItineraryNameLength. A count of
     * zero gives an empty array, and any other tag fails the whole read.
     */
    private static iLocationSetExchange$TiLocationSetExchangeSetId[] readSetIds(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short /* uint8 */ len = in.readUint8();
        if (len > 255) {
            throw new ReflectionMarshalFailureException();
        }
        iLocationSetExchange$TiLocationSetExchangeSetId[] val = new iLocationSetExchange$TiLocationSetExchangeSetId[len];
        for (int i = 0; i < len; i++) {
            iLocationSetExchange$TiLocationSetExchangeSetId id = null;
            short /* uint8 */ type = in.readUint8();
            switch (type) {
                case 1:
                    id = iLocationSetExchange$TiLocationSetExchangeSetId.EiLocationSetExchangeSetTypeTrack(in.readInt32());
                    break;
                case 2:
                    id = iLocationSetExchange$TiLocationSetExchangeSetId.EiLocationSetExchangeSetTypeItinerary(in.readUtf8String(iLocationSetExchange.KiLocationSetExchangeMaxItineraryNameLength));
                    break;
            }
            // Reached when neither case matched the tag; without this check a null would go into
            // the array.
            if (id == null) {
                throw new ReflectionMarshalFailureException();
            }
            val[i] = id;
        }
        return val;
    }
    
    @Override
    public final void ExportToFile(long requestId, iLocationSetExchange$TiLocationSetExchangeExportDescription description, String fileUri)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Header: interface id 189, then function code 3 for export, then the request id.
        this.buffer.resetPosition();
        this.buffer.writeUint16((short)189);
        this.buffer.writeUint8((short)3);
        this.buffer.writeUint32(requestId);
        ReflectionBufferOut out = this.buffer;
        // This check comes after the header writes, which does no harm: nothing is posted when it
        // throws, and the next call rewinds the buffer.
        if (description == null) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(description.format);
        // Format 0 is GPX, whose payload is the id array; the GPX subclass overrides the getter,
        // so it does not throw for an object built by the factory.
        switch(description.format) {
            case 0:
                writeIntArray(out, description.getEiLocationSetExchangeFileFormatGPX());
                break;
        }
        // The URI goes last, limited to KiLocationSetExchangeMaxFileUriLength. For ids {7, 9}, the
        // bytes before it are 7 of header, 1 of format and 9 of array, 17 in all.
        this.buffer.writeUtf8String(fileUri, KiLocationSetExchangeMaxFileUriLength);
        __postMessage(this.buffer, this.buffer.getSize());
    }

    
    
    @Override
    public final void ImportFromFile(long requestId, short /* TiLocationSetExchangeFileFormat */ format, String fileUri)
        throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        this.buffer.resetPosition();
        this.buffer.writeUint16((short)189);
        // Function code 1 marks an import; the format byte is sent as given, without checking it
        // against the known formats.
        this.buffer.writeUint8((short)1);
        this.buffer.writeUint32(requestId);
        this.buffer.writeUint8(format);
        this.buffer.writeUtf8String(fileUri, KiLocationSetExchangeMaxFileUriLength);
        __postMessage(this.buffer, this.buffer.getSize());
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        // The cast throws ClassCastException if the peer is not an iLocationSetExchangeMale.
        this.male = (iLocationSetExchangeMale)peer;
    }
    
    @Override
    public final int __handleMessage(ReflectionBufferIn in, long packetlength)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
                    ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Results can only be delivered after __bindPeer, so an unbound proxy reports the
        // interface as inactive.
        if (this.male == null) {
            throw new ReflectionInactiveInterfaceException("iLocationSetExchange is inactive");
        }
        // The function code is the first byte this method reads; the switch mirrors the codes the
        // male proxy writes.
        short /* uint8 */ func = in.readUint8();
        switch (func) {
            case 2:
                // The do-while(false) only gives each case its own scope, so both cases can
                // declare requestId.
                do {
                    long requestId = in.readUint32();
                    iLocationSetExchange$TiLocationSetExchangeSetId[] ids = readSetIds(in);
                    // The result byte follows the ids, in the order ImportFromFileResult writes
                    // them.
                    short /* uint8 */ result = in.readUint8();
                    male.ImportFromFileResult(requestId, ids, result);
                } while (false);
                break;
            case 4:
                do {
                    long requestId = in.readUint32();
                    short /* uint8 */ result = in.readUint8();
                    male.ExportToFileResult(requestId, result);
                } while (false);
                break;
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // Returns how many input bytes this message used.
        return in.bytesConsumed();
    }
    
    private iLocationSetExchangeMale male;
    private ReflectionBufferOut buffer;
}
