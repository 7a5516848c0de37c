/*
 * Sending end of the search log link: LogSearch flattens a search and its actions into the shared
 * outBuffer as opcode 1 and posts it, while __handleMessage decodes opcode 2 replies and passes
 * them to Result on the bound iSearchLoggingMale peer. The private write helpers run in a fixed
 * order that must mirror the read order in iSearchLoggingMaleProxy, or the receiver decodes fields
 * at the wrong offsets. __bindPeer must run before replies arrive, since a null peer makes every
 * incoming message fail as inactive.
 */
package com.obsatro.reflection2.iSearchLogging;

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

public final class iSearchLoggingFemaleProxy extends ReflectionProxyHandler implements iSearchLoggingFemale {

    /**
     * Set only by __bindPeer; while it is null, __handleMessage rejects all input.
     */
    private iSearchLoggingMale peer = null;

    /**
     * One buffer reused by every LogSearch call; each call first calls resetPosition on it before
     * writing.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iSearchLoggingFemaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    private static void writeCoordinates(
            ReflectionBufferOut buffer,
            final iSearchLogging$TiSearchLoggingCoordinates coordinates)
            throws ReflectionBadParameterException,
                ReflectionMarshalFailureException
    {
        // A missing point is refused instead of being written, because readCoordinates on the
        // other side always reads two integers and would otherwise lose alignment.
        if (coordinates == null) {
            throw new ReflectionBadParameterException();
        }

        // Latitude first, then longitude, the order readCoordinates reads them.
        buffer.writeInt32(coordinates.latitudeMicroDegrees);
        buffer.writeInt32(coordinates.longitudeMicroDegrees);
    }

    private static void writeActions(
            ReflectionBufferOut buffer,
            final iSearchLogging$TiSearchLoggingAction[] actions)
            throws ReflectionBadParameterException,
                ReflectionMarshalFailureException
    {
        if (actions == null) {
            throw new ReflectionBadParameterException();
        }

        // The count goes out as one unsigned byte, so 255 is the most; for example 256 actions
        // throw here before the count is written.
        if (actions.length > iSearchLogging.KiSearchLoggingMaxActions) {
            throw new ReflectionBadParameterException();
        }

        buffer.writeUint8(actions.length);

        for (int actionsIndex = 0; actionsIndex < actions.length; actionsIndex++) {
            final iSearchLogging$TiSearchLoggingAction currentAction = actions[actionsIndex];

            // A null entry aborts the whole message; earlier entries are already in the buffer,
            // but __postMessage is never reached.
            if (currentAction == null) {
                throw new ReflectionBadParameterException();
            }

            // The long timestamp and the two shorts go out as unsigned 32-bit and 8-bit values,
            // the widths readActions expects.
            buffer.writeUint32(currentAction.timestamp);
            buffer.writeUint8(currentAction.actionType);
            buffer.writeUint8(currentAction.searchResultIndex);
        }
    }

    private static void writeSearchResults(
            ReflectionBufferOut buffer,
            final iSearchLogging$TiSearchLoggingSearchResult[] searchResults)
            throws ReflectionBadParameterException,
                ReflectionMarshalFailureException
    {
        if (searchResults == null) {
            throw new ReflectionBadParameterException();
        }

        // Same one-byte count limit as for actions.
        if (searchResults.length > iSearchLogging.KiSearchLoggingMaxSearchResults) {
            throw new ReflectionBadParameterException();
        }

        buffer.writeUint8(searchResults.length);

        for (int searchresultsIndex = 0; searchresultsIndex < searchResults.length; searchresultsIndex++) {
            final iSearchLogging$TiSearchLoggingSearchResult currentSearchresults = searchResults[searchresultsIndex];

            if (currentSearchresults == null) {
                throw new ReflectionBadParameterException();
            }

            // Both strings use the general 255 limit, not the larger query limit.
            buffer.writeUtf8String(currentSearchresults.businessId, iSearchLogging.KiSearchLoggingMaxString);
            buffer.writeUtf8String(currentSearchresults.name, iSearchLogging.KiSearchLoggingMaxString);
            // Each result's location gets the same null check as the search's own points.
            writeCoordinates(buffer, currentSearchresults.location);
            buffer.writeUint32(currentSearchresults.category);
        }
    }

    /**
     * LogSearch.
     * 
     * Log a search, regardless whether or not the search results in POI or an address.
     * 
     * @param requestId 
     * 		request id, may be used to match query with reply.
     * @param search 
     * 		search query with search results
     * @param actions 
     * 		action that resulted, order by time.
     * @raise ReflectionBadParameterException Thrown when one or more parameters is in invalid format. No data required.
     * @raise ReflectionMarshalFailureException Thrown when message generation fails. No data required.
     * @raise ReflectionChannelFailureException Thrown by ConnectedChannel in case of communication failure. No data required.
    */
    @Override public void LogSearch(
            int requestId, 
            iSearchLogging$TiSearchLoggingSearch search, 
            iSearchLogging$TiSearchLoggingAction[] actions) throws 
            	ReflectionBadParameterException,
	ReflectionChannelFailureException,
	ReflectionMarshalFailureException
    {
        // Header: the 16-bit interface id 0x92, opcode 1 for LogSearch, then the request id.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iSearchLoggingFemale.__INTERFACE_ID);
        outBuffer.writeUint8(1);
        outBuffer.writeInt32(requestId);
        // This check comes after the header is written; on failure the header stays in outBuffer
        // but nothing is posted.
        if (search == null) {
            throw new ReflectionBadParameterException();
        }

        // Search fields go in declaration order, then the results list, then the actions list;
        // this order is the wire format that iSearchLoggingMaleProxy.__handleMessage reads back.
        outBuffer.writeUtf8String(search.applicationName, iSearchLogging.KiSearchLoggingMaxString);
        outBuffer.writeUtf8String(search.applicationVersion, iSearchLogging.KiSearchLoggingMaxString);
        writeCoordinates(outBuffer, search.currentLocation);
        outBuffer.writeUint32(search.timestamp);
        outBuffer.writeUint8(search.searchType);
        // The query alone may run to 16383, not the 255 used for the other strings.
        outBuffer.writeUtf8String(search.query, iSearchLogging.KiSearchLoggingMaxQueryString);
        outBuffer.writeUint8(search.target);
        writeCoordinates(outBuffer, search.targetLocation);
        writeSearchResults(outBuffer, search.searchResults);
        writeActions(outBuffer, actions);
        // Only the bytes written so far, as reported by getSize, are posted.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * {@inheritDoc}
     * 
     * {@linkPlain iSearchLogging}
    */
    @Override
    public void __bindPeer(ReflectionHandler peer) {
        /* bind to peer */
        this.peer = (iSearchLoggingMale)peer;
    }

    /**
     * Reads no interface id itself, so the buffer must already sit at the opcode byte; returns the
     * byte count from bytesConsumed.
     */
    @Override
    public int __handleMessage(ReflectionBufferIn buffer, long timeReceived)
            throws ReflectionChannelFailureException,
        ReflectionInactiveInterfaceException,
        ReflectionMarshalFailureException,
        ReflectionOutOfDataException,
        ReflectionUnknownFunctionException
{
        // An unbound proxy has nowhere to deliver a reply, so it refuses the message.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iSearchLogging is inactive");
        }

        final short opcode = buffer.readUint8();

        switch (opcode) {
            // Opcode 2 is the Result reply: a signed 32-bit request id and a one-byte status,
            // handed straight to the peer.
            case 2: {
                final int requestId = buffer.readInt32();
                final short status = buffer.readUint8();
                peer.Result(requestId, status);
                break;
            }
            // Any other opcode, including 1, which only flows the other way, is rejected.
            default:
                throw new ReflectionUnknownFunctionException();
        }
        return buffer.bytesConsumed();
    }
}
