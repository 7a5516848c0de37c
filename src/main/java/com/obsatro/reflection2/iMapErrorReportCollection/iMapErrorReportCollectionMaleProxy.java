/*
 * Stands in for the Male side of interface 179, mirroring FemaleProxy. Outgoing Male calls become
 * messages with function numbers 1, 3 and 5, and incoming numbers 2, 4 and 6 are decoded into
 * calls on the bound Female peer. Each message uses the same header of interface ID as uint16,
 * function number as uint8 and marker as uint16. __bindPeer must run before __handleMessage, or
 * every incoming message raises ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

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

public final class iMapErrorReportCollectionMaleProxy extends ReflectionProxyHandler implements iMapErrorReportCollectionMale
{
    /**
     * Stays null until __bindPeer is called, which keeps __handleMessage rejecting input until
     * then.
     */
    private iMapErrorReportCollectionFemale femalePeer = null;
    /**
     * This buffer is shared by all outgoing calls and rewound at the start of each one.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iMapErrorReportCollectionMaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    public final void GetFeedInfo(int marker) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(179);
        outBuffer.writeUint8(1);
        outBuffer.writeUint16(marker);
        // With no arguments the message is header only; for example, GetFeedInfo(9) posts 179, 1
        // and 9, which is 5 bytes.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void GetFeedStatus(int marker) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(179);
        outBuffer.writeUint8(3);
        outBuffer.writeUint16(marker);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void ReportMapIssue(int marker, iMapErrorReportCollection$TiMapErrorReportCollectionReport report) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(179);
        outBuffer.writeUint8(5);
        outBuffer.writeUint16(marker);
        // The header is already written, but throwing here skips __postMessage, so nothing leaves
        // the proxy.
        if (report == null)
        {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUtf8String(report.appID, 1024);
        // The payload follows the app ID with the larger 32768 limit, the order FemaleProxy reads
        // them in.
        outBuffer.writeUtf8String(report.payload, 32768);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void __bindPeer(ReflectionHandler peer)
    {
        // The cast throws ClassCastException for a peer that is not a Female implementation.
        femalePeer = (iMapErrorReportCollectionFemale)peer;
    }

    public final int __handleMessage(ReflectionBufferIn inBuffer, long timestamp) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        if (femalePeer == null)
        {
            throw new ReflectionInactiveInterfaceException(iMapErrorReportCollectionMale.__INTERFACE_NAME + " is inactive");
        }
        // Each case reads the marker and then the fields in exactly the order FemaleProxy wrote
        // them.
        switch (inBuffer.readUint8())
        {
            case 2:
            {
                int marker = inBuffer.readUint16();
                // The type comes back as one unsigned byte, so it ranges from 0 to 255 even though
                // it is held in a short.
                final short info$type = inBuffer.readUint8();
                final String info$name = inBuffer.readUtf8String(1024);
                final iMapErrorReportCollection$TiMapErrorReportCollectionInfo info = new iMapErrorReportCollection$TiMapErrorReportCollectionInfo(info$type, info$name);
                femalePeer.FeedInfo(marker, info);
            }
            break;

            case 4:
            {
                int marker = inBuffer.readUint16();
                final short status = inBuffer.readUint8();
                femalePeer.FeedStatus(marker, status);
            }
            break;

            case 6:
            {
                int marker = inBuffer.readUint16();
                // This case reads the same layout as case 4 but is routed to
                // ReportedMapIssueStatus.
                final short status = inBuffer.readUint8();
                femalePeer.ReportedMapIssueStatus(marker, status);
            }
            break;

            default:
            // Odd numbers, which this proxy sends itself, are not accepted on input.
            throw new ReflectionUnknownFunctionException();
        }
        // Returns the byte count the input buffer reports for this message.
        return inBuffer.bytesConsumed();
    }
}
