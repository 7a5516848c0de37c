/*
 * Receiving end of the search log link and mirror of iSearchLoggingFemaleProxy: __handleMessage
 * decodes opcode 1 messages into a search and an action array and calls LogSearch on the bound
 * iSearchLoggingFemale peer, while Result encodes a reply as opcode 2 into the shared outBuffer
 * and posts it. The read helpers rebuild objects field by field in exactly the order the female
 * proxy writes them, so a layout change on one side must be made on both. A peer must be bound
 * through __bindPeer before messages arrive.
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

public final class iSearchLoggingMaleProxy extends ReflectionProxyHandler implements iSearchLoggingMale {

    /**
     * Null until __bindPeer; incoming messages are refused while it is unset.
     */
    private iSearchLoggingFemale peer = null;

    /**
     * Reused by every Result call, each of which calls resetPosition on it first.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iSearchLoggingMaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    /**
     * Always returns a new object from two signed 32-bit reads, latitude then longitude; unlike
     * the writer, it has no null case.
     */
    private static iSearchLogging$TiSearchLoggingCoordinates readCoordinates(ReflectionBufferIn buffer) throws ReflectionOutOfDataException {
        final int latitudeMicroDegrees = buffer.readInt32();

        final int longitudeMicroDegrees = buffer.readInt32();

        return new iSearchLogging$TiSearchLoggingCoordinates(
                latitudeMicroDegrees,
                longitudeMicroDegrees);
    }

    private static iSearchLogging$TiSearchLoggingSearchResult[] readSearchResults(ReflectionBufferIn buffer)
            throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        // A one-byte count lies in 0 to 255; a count of 0 yields an empty array, never null.
        final short searchResultsCount = buffer.readUint8();

        // Checks the count against the shared limit before the array is allocated.
        if (searchResultsCount > iSearchLogging.KiSearchLoggingMaxSearchResults) {
            throw new ReflectionMarshalFailureException();
        }

        final iSearchLogging$TiSearchLoggingSearchResult[] searchResults = new iSearchLogging$TiSearchLoggingSearchResult[searchResultsCount];
        for (int searchresultsIndex = 0; searchresultsIndex < searchResultsCount; searchresultsIndex++) {
            // Per result: two strings limited to 255, a point, then the category, the same order
            // writeSearchResults uses.
            final String businessId = buffer.readUtf8String(iSearchLogging.KiSearchLoggingMaxString);

            final String name = buffer.readUtf8String(iSearchLogging.KiSearchLoggingMaxString);

            final iSearchLogging$TiSearchLoggingCoordinates location = readCoordinates(buffer);

            // A long is needed because an unsigned 32-bit value such as 4000000000 exceeds
            // Integer.MAX_VALUE.
            final long category = buffer.readUint32();

            searchResults[searchresultsIndex] = new iSearchLogging$TiSearchLoggingSearchResult(
                    businessId,
                    name,
                    location,
                    category);
        }

        return searchResults;
    }

    private static iSearchLogging$TiSearchLoggingAction[] readActions(ReflectionBufferIn buffer)
            throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        // Same one-byte count scheme as readSearchResults; each action then takes a 32-bit
        // timestamp and two single bytes.
        final short actionsCount = buffer.readUint8();

        if (actionsCount > iSearchLogging.KiSearchLoggingMaxActions) {
            throw new ReflectionMarshalFailureException();
        }

        final iSearchLogging$TiSearchLoggingAction[] actions = new iSearchLogging$TiSearchLoggingAction[actionsCount];
        for (int actionsIndex = 0; actionsIndex < actionsCount; actionsIndex++) {
            final long timestamp = buffer.readUint32();

            final short actionType = buffer.readUint8();

            final short searchResultIndex = buffer.readUint8();

            actions[actionsIndex] = new iSearchLogging$TiSearchLoggingAction(
                    timestamp,
                    actionType,
                    searchResultIndex);
        }

        return actions;
    }

    /**
     * Result, reply from the logging service.
     * no specific error handling required
     * 
     * @param requestId 
     * 		The same id (value) as sent in the logging request.
     * @param status 
     * 		processing status
     * @raise ReflectionUnknownFunctionException Raised when unknown method is requested. No data required.
     * @raise ReflectionOutOfDataException Raised when provided data is unexpectedly too short. No data required.
     * @raise ReflectionMarshalFailureException Thrown when message generation fails. No data required.
    */
    @Override public void Result(
            int requestId, 
            short status) throws ReflectionChannelFailureException,
ReflectionMarshalFailureException
    {
        // Rewinds the shared buffer, then writes interface id 0x92 taken from
        // iSearchLoggingFemale, so both directions use the same id, followed by opcode 2 and the
        // request id.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iSearchLoggingFemale.__INTERFACE_ID);
        outBuffer.writeUint8(2);
        outBuffer.writeInt32(requestId);
        // Any short given goes out as one unsigned byte; the reply status codes 0 to 3 fit.
        outBuffer.writeUint8(status);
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
        this.peer = (iSearchLoggingFemale)peer;
    }

    @Override
    public int __handleMessage(ReflectionBufferIn buffer, long timeReceived)
            throws ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionInactiveInterfaceException,
        ReflectionMarshalFailureException,
        ReflectionOutOfDataException,
        ReflectionUnknownFunctionException
    {
        // Same guard as in the female proxy: no peer, no delivery.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iSearchLogging is inactive");
        }

        // The opcode is read straight away; the interface id is not read here.
        final short opcode = buffer.readUint8();

        switch (opcode) {
            case 1: {
                // Reads in the exact order LogSearch writes: request id, two strings, current
                // point, timestamp, search type, query, target, target point, then the results.
                final int requestId = buffer.readInt32();
                final String applicationName = buffer.readUtf8String(iSearchLogging.KiSearchLoggingMaxString);
                final String applicationVersion = buffer.readUtf8String(iSearchLogging.KiSearchLoggingMaxString);
                final iSearchLogging$TiSearchLoggingCoordinates currentLocation = readCoordinates(buffer);
                final long timestamp = buffer.readUint32();
                final short searchType = buffer.readUint8();
                // The query uses the larger 16383 limit.
                final String query = buffer.readUtf8String(iSearchLogging.KiSearchLoggingMaxQueryString);
                final short target = buffer.readUint8();
                final iSearchLogging$TiSearchLoggingCoordinates targetLocation = readCoordinates(buffer);
                final iSearchLogging$TiSearchLoggingSearchResult[] searchResults = readSearchResults(buffer);
                // The search is built only after all its fields, results included, are read; the
                // actions follow it in the stream and are read next.
                final iSearchLogging$TiSearchLoggingSearch search = new iSearchLogging$TiSearchLoggingSearch(
                        applicationName,
                        applicationVersion,
                        currentLocation,
                        timestamp,
                        searchType,
                        query,
                        target,
                        targetLocation,
                        searchResults);
                final iSearchLogging$TiSearchLoggingAction[] actions = readActions(buffer);
                // Reached only after the whole message has been decoded; if any read throws, the
                // peer is not called at all.
                peer.LogSearch(requestId, search, actions);
                break;
            }
            // Opcode 2 only travels toward the female side, so it and every other value are
            // rejected here.
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // Tells the caller how many bytes this message used.
        return buffer.bytesConsumed();
    }
}
