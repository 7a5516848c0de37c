/*
 * Stands in for the Female side of interface 179. Each Female method is encoded into one message
 * and handed to the framework through __postMessage, while incoming messages are decoded and
 * passed to the bound Male peer. Every message starts with the interface ID as uint16, a function
 * number as uint8 and the marker as uint16, followed by any arguments. This proxy sends function
 * numbers 2, 4 and 6 and accepts 1, 3 and 5. __bindPeer must run before __handleMessage, which
 * otherwise throws ReflectionInactiveInterfaceException.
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

public final class iMapErrorReportCollectionFemaleProxy extends ReflectionProxyHandler implements iMapErrorReportCollectionFemale
{
    /**
     * Receiver for decoded incoming calls; it stays null until __bindPeer, and until then
     * __handleMessage refuses every message.
     */
    private iMapErrorReportCollectionMale malePeer = null;
    /**
     * One buffer is reused by every outgoing call, and each call rewinds it first, so the posted
     * size covers only that call's message.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iMapErrorReportCollectionFemaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    public final void FeedInfo(int marker, iMapErrorReportCollection$TiMapErrorReportCollectionInfo info) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(179);
        outBuffer.writeUint8(2);
        outBuffer.writeUint16(marker);
        // The header is already in the buffer, but throwing before __postMessage means nothing is
        // sent, and the next call rewinds over it.
        if (info == null)
        {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(info.type);
        // The name is written with a 1024 limit, the same limit MaleProxy uses when reading it
        // back.
        outBuffer.writeUtf8String(info.name, 1024);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void FeedStatus(int marker, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(179);
        outBuffer.writeUint8(4);
        outBuffer.writeUint16(marker);
        // For example, FeedStatus(7, 1) posts 179, 4, 7 and 1, which is 2 + 1 + 2 + 1 = 6 bytes.
        outBuffer.writeUint8(status);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void ReportedMapIssueStatus(int marker, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(179);
        outBuffer.writeUint8(6);
        outBuffer.writeUint16(marker);
        outBuffer.writeUint8(status);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void __bindPeer(ReflectionHandler peer)
    {
        // The cast throws ClassCastException if the peer does not implement the Male interface.
        malePeer = (iMapErrorReportCollectionMale)peer;
    }

    public final int __handleMessage(ReflectionBufferIn inBuffer, long timestamp) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        if (malePeer == null)
        {
            throw new ReflectionInactiveInterfaceException(iMapErrorReportCollectionFemale.__INTERFACE_NAME + " is inactive");
        }
        // The function number picks the Male call, and each case reads the marker first and then
        // the arguments in the order the sender wrote them.
        switch (inBuffer.readUint8())
        {
            case 1:
            {
                int marker = inBuffer.readUint16();
                malePeer.GetFeedInfo(marker);
            }
            break;

            case 3:
            {
                int marker = inBuffer.readUint16();
                malePeer.GetFeedStatus(marker);
            }
            break;

            case 5:
            {
                int marker = inBuffer.readUint16();
                // The app ID is read before the payload, with limits 1024 and 32768, mirroring the
                // write order in MaleProxy.ReportMapIssue.
                final String report$appID = inBuffer.readUtf8String(1024);
                final String report$payload = inBuffer.readUtf8String(32768);
                final iMapErrorReportCollection$TiMapErrorReportCollectionReport report = new iMapErrorReportCollection$TiMapErrorReportCollectionReport(report$appID, report$payload);
                malePeer.ReportMapIssue(marker, report);
            }
            break;

            default:
            // Any number other than 1, 3 or 5 lands here, including this proxy's own outgoing 2, 4
            // and 6.
            throw new ReflectionUnknownFunctionException();
        }
        // Returns how many bytes of input this message took, as counted by the input buffer.
        return inBuffer.bytesConsumed();
    }
}
