/*
 * Proxy for the male side of interface 175, the mirror of iTrafficTestFemaleProxy. Incoming
 * requests with function ids 1, 2, 4, 5, 6, 7, 8 and 10 are decoded in __handleMessage and
 * forwarded to the bound female peer. Status, reset, refresh and OpenLR notifications are encoded
 * into a shared outBuffer and posted as ids 3, 14, 15 and 9. Every call that sends a message
 * starts with the interface id and a function id. __bindPeer must run before any message arrives.
 */
package com.obsatro.reflection2.iTrafficTest;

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

final public class iTrafficTestMaleProxy extends ReflectionProxyHandler implements iTrafficTestMale
{
    /**
     * Target of decoded requests; it stays null until __bindPeer, and __handleMessage rejects
     * every message while it is null.
     */
    private iTrafficTestFemale femalePeer;
    /**
     * Shared by all outgoing calls; each method resets it before writing, so only one message is
     * built at a time.
     */
    private ReflectionBufferOut outBuffer;

    public iTrafficTestMaleProxy(final ReflectionFramework framework)
    {
        super(framework);
        femalePeer = null;
        outBuffer = new ReflectionBufferOut();
    }

    /**
     * The handler must implement iTrafficTestFemale, otherwise the cast throws ClassCastException.
     */
    public final void __bindPeer(final ReflectionHandler femalePeer)
    {
        this.femalePeer = (iTrafficTestFemale) femalePeer;
    }

    public final int __handleMessage(final ReflectionBufferIn inBuffer, final long messageId) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionOutOfDataException, ReflectionMarshalFailureException, ReflectionUnknownFunctionException
    {
        if (femalePeer == null)
        {
            throw new ReflectionInactiveInterfaceException("iTrafficTest is inactive");
        }
        // The function id follows the interface id already consumed by the caller; each case reads
        // the fields in the order and widths the female proxy wrote them.
        int funcId = inBuffer.readUint8();
        switch (funcId)
        {
        case 1:
        {
            short providerId = inBuffer.readInt16();
            femalePeer.GetActiveTrafficProviderStatus(providerId);
            break;
        }
        case 2:
        {
            short providerId = inBuffer.readInt16();
            short option = inBuffer.readUint8();
            boolean param = inBuffer.readBool();
            femalePeer.ControlProvider(providerId, option, param);
            break;
        }
        case 4:
        {
            short providerId = inBuffer.readInt16();
            femalePeer.ResetTraffic(providerId);
            break;
        }
        case 5:
        {
            short providerId = inBuffer.readInt16();
            femalePeer.RefreshTraffic(providerId);
            break;
        }
        case 6:
        {
            // The provider for ids 6 and 7 is a single unsigned byte, matching writeUint8 in the
            // female proxy's ImportTraffic and ExportTraffic.
            short providerId = inBuffer.readUint8();
            femalePeer.ImportTraffic(providerId);
            break;
        }
        case 7:
        {
            short providerId = inBuffer.readUint8();
            femalePeer.ExportTraffic(providerId);
            break;
        }
        case 8:
        {
            short providerId = inBuffer.readInt16();
            // Unsigned 32-bit status held in a long, followed by two signed 32-bit values.
            long status = inBuffer.readUint32();
            int range = inBuffer.readInt32();
            int rangesq = inBuffer.readInt32();
            femalePeer.RouteSegmentToOpenLR(providerId, status, range, rangesq);
            break;
        }
        case 10:
        {
            // The 1024 cap matches the writer in ImportTrafficFrom.
            String fileName = inBuffer.readAsciiString((short) 1024);
            short fileFormat = inBuffer.readUint8();
            femalePeer.ImportTrafficFrom(fileName, fileFormat);
            break;
        }
        default:
            // Ids not in this set, including the notification ids this proxy sends, are rejected.
            throw new ReflectionUnknownFunctionException();
        }
        // Reports how many bytes of inBuffer this message used.
        return inBuffer.bytesConsumed();
    }

    public final void ActiveTrafficProviderStatus(short providerId, short status, String error)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Resetting first makes the message start at offset zero of the shared buffer.
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 3);
        outBuffer.writeInt16(providerId);
        outBuffer.writeUint8(status);
        // The error string is capped at 1024, the same limit the female proxy uses when reading id
        // 3.
        outBuffer.writeAsciiString(error, (short) 1024);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void TrafficReset(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 14);
        outBuffer.writeInt16(providerId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void TrafficRefreshed(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 15);
        outBuffer.writeInt16(providerId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void OpenLRForRouteSegment(short providerId, short[] location)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        this.outBuffer.resetPosition();
        this.outBuffer.writeUint16((short) 175);
        this.outBuffer.writeUint8((short) 9);
        this.outBuffer.writeInt16(providerId);
        // Alias for the same buffer, used for writing the array.
        ReflectionBufferOut w = this.outBuffer;
        {
            // A null location is rejected before the array is written, though the header is
            // already in the buffer; the next call's reset clears it.
            if (location == null)
            {
                throw new ReflectionBadParameterException();
            }
            // The 1024 limit equals KiTrafficTestOpenLRMaxLength, and the reader rejects larger
            // counts as well.
            if (location.length > 1024)
            {
                throw new ReflectionBadParameterException();
            }
            // A 16-bit element count comes first, so the reader knows how many bytes follow; an
            // empty array sends just a zero count.
            w.writeUint16(location.length);
            for (int i = 0; i < location.length; i++)
            {
                // Each element is sent as one unsigned byte, so each value is expected to lie in
                // 0..255.
                w.writeUint8(location[i]);
            }
        }
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
}
