/*
 * Proxy for the female side of interface 175, working in two directions. Calls such as
 * ResetTraffic are encoded into one shared outBuffer and posted: first the interface id, then a
 * one-byte function id, then the arguments. Messages coming the other way are decoded in
 * __handleMessage and forwarded to the bound male peer. __bindPeer must run before the first
 * incoming message, or __handleMessage throws ReflectionInactiveInterfaceException. The function
 * ids and field widths here must match iTrafficTestMaleProxy exactly.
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

public final class iTrafficTestFemaleProxy extends ReflectionProxyHandler implements iTrafficTestFemale
{
    /**
     * Receives every decoded incoming call; it stays null until __bindPeer runs, and
     * __handleMessage rejects messages while it is null.
     */
    private iTrafficTestMale malePeer;
    /**
     * One buffer reused by every outgoing call; each method resets its position first, so the
     * previous message's bytes are overwritten.
     */
    private ReflectionBufferOut outBuffer;

    public iTrafficTestFemaleProxy(ReflectionFramework framework)
    {
        super(framework);
        malePeer = null;
        outBuffer = new ReflectionBufferOut();
    }

    /**
     * Reads a 16-bit count and then that many unsigned bytes, each widened to a short; for
     * example, a count of 3 followed by bytes 1, 255, 16 yields {1, 255, 16}.
     */
    private static short[] readShortArray(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        int size = inBuffer.readUint16();

        // The 1024 limit equals KiTrafficTestOpenLRMaxLength and the writer's limit in
        // OpenLRForRouteSegment; a larger count fails before any array is allocated or element
        // read.
        if (size > 1024)
        {
            throw new ReflectionMarshalFailureException();
        }

        short[] arr = new short[size];
        for (int i = 0; i < size; i++)
        {
            arr[i] = inBuffer.readUint8();
        }
        return arr;
    }

    /**
     * The handler must implement iTrafficTestMale, otherwise the cast throws ClassCastException.
     */
    public final void __bindPeer(ReflectionHandler malePeer)
    {
        this.malePeer = (iTrafficTestMale) malePeer;
    }

    public final int __handleMessage(ReflectionBufferIn inBuffer, long messageId) throws ReflectionBadParameterException, ReflectionInactiveInterfaceException, ReflectionChannelFailureException, ReflectionOutOfDataException, ReflectionMarshalFailureException, ReflectionUnknownFunctionException
    {
        if (malePeer == null)
        {
            throw new ReflectionInactiveInterfaceException("iTrafficTest is inactive");
        }
        // Ids 3, 14, 15 and 9 are the ones iTrafficTestMaleProxy writes; each case reads the
        // arguments in the same order and widths as that writer.
        int funcId = inBuffer.readUint8();
        switch (funcId)
        {
        case 3:
        {
            short providerId = inBuffer.readInt16();
            short status = inBuffer.readUint8();
            // The 1024 cap matches the cap ActiveTrafficProviderStatus uses when writing the
            // string.
            String errorInfo = inBuffer.readAsciiString((short) 1024);
            malePeer.ActiveTrafficProviderStatus(providerId, status, errorInfo);
            break;
        }
        case 14:
        {
            short providerId = inBuffer.readInt16();
            malePeer.TrafficReset(providerId);
            break;
        }
        case 15:
        {
            short providerId = inBuffer.readInt16();
            malePeer.TrafficRefreshed(providerId);
            break;
        }
        case 9:
        {
            short providerId = inBuffer.readInt16();
            // The count-plus-bytes layout matches what OpenLRForRouteSegment writes.
            short arr[] = readShortArray(inBuffer);
            malePeer.OpenLRForRouteSegment(providerId, arr);
            break;
        }
        default:
            // Any other id, including the ids this proxy itself sends, is not a valid incoming
            // call here.
            throw new ReflectionUnknownFunctionException();
        }
        // Reports how many bytes of inBuffer this message used.
        return inBuffer.bytesConsumed();
    }

    public final void GetActiveTrafficProviderStatus(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        // Each message starts at the beginning of the shared buffer: a uint16 interface id, a
        // uint8 function id, then the arguments.
        outBuffer.resetPosition();
        // 175 equals __INTERFACE_ID, so the receiving side can route the message to this
        // interface.
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 1);
        outBuffer.writeInt16(providerId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void ControlProvider(short providerId, short option, boolean param)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        // Function id 2 matches the case in iTrafficTestMaleProxy that reads a 16-bit provider, a
        // one-byte option and a boolean.
        outBuffer.writeUint8((short) 2);
        outBuffer.writeInt16(providerId);
        outBuffer.writeUint8(option);
        outBuffer.writeBool(param);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void ResetTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 4);
        outBuffer.writeInt16(providerId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void RefreshTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 5);
        outBuffer.writeInt16(providerId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void ImportTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 6);
        // Here providerId goes out as one byte rather than two, and the male proxy reads ids 6 and
        // 7 with readUint8, so both sides must change together.
        outBuffer.writeUint8(providerId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void ExportTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 7);
        // Same one-byte provider encoding as ImportTraffic.
        outBuffer.writeUint8(providerId);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void RouteSegmentToOpenLR(short providerId, long status, int range, int rangesq)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 8);
        outBuffer.writeInt16(providerId);
        // status is sent as an unsigned 32-bit value held in a long, while range and rangesq go
        // out as signed 32-bit values.
        outBuffer.writeUint32(status);
        outBuffer.writeInt32(range);
        outBuffer.writeInt32(rangesq);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }

    public final void ImportTrafficFrom(String fileName, short fileFormat) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) 175);
        outBuffer.writeUint8((short) 10);
        // The 1024 limit matches the reader in iTrafficTestMaleProxy for function id 10.
        outBuffer.writeAsciiString(fileName, (short) 1024);
        // The format is one byte and carries an EiTrafficTestFileFormat code.
        outBuffer.writeUint8(fileFormat);
        this.__postMessage(outBuffer, outBuffer.getSize());
    }
}
