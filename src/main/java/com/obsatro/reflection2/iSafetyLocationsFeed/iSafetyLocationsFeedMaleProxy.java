/*
 * Marshals outgoing requests for a safety-locations feed into a binary buffer and posts them, and
 * decodes incoming replies into typed objects that are passed to a bound peer. Each send method
 * rewinds the one shared outBuffer and writes class id 168, a one-byte message id and a 16-bit
 * feed handle, plus any payload, before calling __postMessage. Incoming data goes through
 * __handleMessage, which works only after __bindPeer has stored a peer. It reads a message id,
 * builds the parameters with the static read helpers and calls the matching peer callback. Because
 * every send rewrites the same buffer, sends that overlap would overwrite each other's bytes.
 */
package com.obsatro.reflection2.iSafetyLocationsFeed;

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
import com.obsatro.reflection2.iSafetyLocationsFeedTypes.iSafetyLocationsFeedTypes;

/**
 * Sends requests through the framework channel inherited from ReflectionProxyHandler and forwards
 * each decoded reply to the bound iSafetyLocationsFeedFemale peer.
 */
public final class iSafetyLocationsFeedMaleProxy extends ReflectionProxyHandler implements iSafetyLocationsFeedMale {

    /**
     * Stays null until __bindPeer runs, and __handleMessage rejects every incoming message while
     * it is null.
     */
    private iSafetyLocationsFeedFemale peer;
    
    /**
     * One buffer serves every send method, and each of them rewinds it with resetPosition before
     * writing a new message.
     */
    private ReflectionBufferOut outBuffer;
    
    public iSafetyLocationsFeedMaleProxy(ReflectionFramework framework) {
        super(framework);
        
        peer = null;
        
        // Allocated once here so that send calls do not create a new buffer each time.
        outBuffer = new ReflectionBufferOut();
    }

    //===== Proxy to function "FeedInfo" ======================================

    @Override
    public final void GetFeedInfo(int hFeed)
                        throws ReflectionChannelFailureException,
                               ReflectionMarshalFailureException {

        // The message is five bytes: uint16 class id 168, uint8 id 1 and the uint16 handle; the
        // matching FeedInfo callback is fed by incoming message id 2.
        outBuffer.resetPosition();

        outBuffer.writeUint16(168);  // message class id
        outBuffer.writeUint8(1);  // message id
        
        outBuffer.writeUint16(hFeed);

        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    //===== Proxy to function "FeedStatus" ====================================

    @Override
    public final void GetFeedStatus(int hFeed)
                        throws ReflectionChannelFailureException,
                               ReflectionMarshalFailureException {

        // Same five-byte layout as GetFeedInfo with message id 3; the FeedStatus callback is fed
        // by incoming message id 4.
        outBuffer.resetPosition();

        outBuffer.writeUint16(168);  // message class id
        outBuffer.writeUint8(3);  // message id
        
        outBuffer.writeUint16(hFeed);

        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    //===== Proxy to function "SetInterestAreas" =============================
    
    private static void writeCoordinate(ReflectionBufferOut outBuf, iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate c) 
    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        // Writes eight bytes, latitude and then longitude as int32 micro-degrees, in the same
        // order that readCoordinate reads them back; a null coordinate is rejected before anything
        // is written.
        if (c == null) {
            throw new ReflectionBadParameterException();
        }
        outBuf.writeInt32(c.latitudeMicroDegrees);
        outBuf.writeInt32(c.longitudeMicroDegrees);
    }
        
    @Override
    public final void SetInterestAreas(int hFeed, iSafetyLocationsFeedTypes.TiSLFTInterestArea[] interestAreas)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException {

        // Write interface method:
        this.outBuffer.resetPosition();

        // The header and handle are written before the array is checked, but a check that throws
        // returns before __postMessage, so no partial message is sent, and the next send rewinds
        // the buffer anyway.
        this.outBuffer.writeUint16(168); // message class id
        this.outBuffer.writeUint8(5); // message id

        this.outBuffer.writeUint16(hFeed);

        if (interestAreas == null) {
            throw new ReflectionBadParameterException();
        }
        // 0x0400 is 1024, the same bound readInterestAreas enforces on receive, so any count that
        // passes here also fits the uint16 count field.
        if (interestAreas.length > 0x0400) {
            throw new ReflectionBadParameterException();
        }
        this.outBuffer.writeUint16(interestAreas.length);
        for (int i = 0; i < interestAreas.length; i++) {
            final iSafetyLocationsFeedTypes.TiSLFTInterestArea interestArea = interestAreas[i];
            if (interestArea == null) {
                throw new ReflectionBadParameterException();
            }
            // Each entry is a tag byte followed by its body: tag 0 adds one 8-byte coordinate and
            // tag 1 adds two. For example, a single rectangle gives 2+1+2 header, 2 count, 1 tag
            // and 16 body bytes, 24 in all. A type other than 0 or 1 writes only the tag byte, and
            // readInterestAreas fails on such a tag.
            this.outBuffer.writeUint8(interestArea.type);
            switch (interestArea.type) {
                case 0: // single point
                    writeCoordinate(outBuffer, interestArea.getEiSLFTInterestAreaSinglePoint());
                    break;
                case 1: { // rectangle
                        // A rectangle entry with no rectangle object is rejected here; a null
                        // corner inside it is rejected by writeCoordinate.
                        final iSafetyLocationsFeedTypes.TiSLFTInterestAreaRectangle __tmp = interestArea.getEiSLFTInterestAreaRectangle();
                        if (__tmp == null) {
                            throw new ReflectionBadParameterException();
                        }
                        writeCoordinate(outBuffer, __tmp.bottomLeft);
                        writeCoordinate(outBuffer, __tmp.topRight);
                    }
            }
        }

        // Post message
        __postMessage(this.outBuffer, this.outBuffer.getSize());
    }
    
    //===== Proxy to function "Subscribe" =====================================

    @Override
    public final void Subscribe(int hFeed)
                        throws ReflectionChannelFailureException,
                               ReflectionMarshalFailureException {

        // Five-byte message with id 6 carrying only the feed handle.
        outBuffer.resetPosition();

        outBuffer.writeUint16(168);  // message class id
        outBuffer.writeUint8(6);  // message id
        
        outBuffer.writeUint16(hFeed);

        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    //===== Proxy to function "Unsubscribe" ===================================

    @Override
    public final void Unsubscribe(int hFeed)
                        throws ReflectionChannelFailureException,
                               ReflectionMarshalFailureException {

        // Five-byte message with id 7 carrying only the feed handle.
        outBuffer.resetPosition();

        outBuffer.writeUint16(168);  // message class id
        outBuffer.writeUint8(7);  // message id
        
        outBuffer.writeUint16(hFeed);

        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    //===== Messaging interface: proxy side ==========

    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        
        // A handler of any other type fails the cast with ClassCastException; passing null leaves
        // the proxy inactive.
        this.peer = (iSafetyLocationsFeedFemale)peer;
    }
    
    private static iSafetyLocationsFeedTypes.TiSLFTInterestArea[] readInterestAreas(ReflectionBufferIn inBuf) 
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // The uint16 count is capped at 1024 before the array is allocated, so a corrupt count
        // cannot force a large allocation.
        final int size = inBuf.readUint16();
        if (size > 1024) {
            throw new ReflectionMarshalFailureException();
        }
        iSafetyLocationsFeedTypes.TiSLFTInterestArea[] ia = new iSafetyLocationsFeedTypes.TiSLFTInterestArea[size];
        for (int i = 0; i < size; i++) {
            iSafetyLocationsFeedTypes.TiSLFTInterestArea t = null;
            // Tag 0 reads one coordinate and tag 1 reads two (bottom-left, then top-right). Any
            // other tag leaves t null, which turns into ReflectionMarshalFailureException below
            // instead of a null array slot.
            final int tag = inBuf.readUint8();
            switch (tag) {
                case 0: { // single point
                    t = iSafetyLocationsFeedTypes.TiSLFTInterestArea.EiSLFTInterestAreaSinglePoint(readCoordinate(inBuf));
                    break;
                }
                case 1: { // rectangle
                	final iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate bottomLeft = readCoordinate(inBuf);
                	final iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate topRight = readCoordinate(inBuf);
                	final iSafetyLocationsFeedTypes.TiSLFTInterestAreaRectangle rect = new iSafetyLocationsFeedTypes.TiSLFTInterestAreaRectangle(bottomLeft, topRight);                    
                    t = iSafetyLocationsFeedTypes.TiSLFTInterestArea.EiSLFTInterestAreaRectangle(rect);
                }
            }
            if (t == null) {
                throw new ReflectionMarshalFailureException();
            }
            ia[i] = t;
        }
        return ia;
    }
    
    private static iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate readCoordinate(ReflectionBufferIn inBuf) throws ReflectionOutOfDataException {
    	// Reads two int32 values in the order writeCoordinate writes them: latitude first, then
    	// longitude.
    	final int latitudeMicroDegrees = inBuf.readInt32();
    	final int longitudeMicroDegrees = inBuf.readInt32();
    	return new iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate(latitudeMicroDegrees,longitudeMicroDegrees);
    }
        
    private static iSafetyLocationsFeedTypes.TiSLFTSafetyLocation[] readSafetyLocations(ReflectionBufferIn inBuf) 
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // Count capped at 1024, like the other uint16-counted lists in this class.
        final int size = inBuf.readUint16();
        if (size > 1024) {
            throw new ReflectionMarshalFailureException();
        }
        iSafetyLocationsFeedTypes.TiSLFTSafetyLocation[] sl = new iSafetyLocationsFeedTypes.TiSLFTSafetyLocation[size];
        for (int i = 0; i < size; i++) {
        	// Each record is read strictly in wire order: id with 64 passed as the length bound,
        	// version byte, location type byte and the reference blob, then the uint32 speed-limit
        	// summary. After those come the optional fields, each preceded by a presence flag.
        	final String safetyLocationId = inBuf.readAsciiString(64);
        	final short safetyLocationVersion = inBuf.readUint8();
        	final short locationType = inBuf.readUint8();
        	final byte[] locationReferenceData = readBytes(inBuf);
        	final iSafetyLocationsFeedTypes.TiSLFTLocationReference locationReference  = new iSafetyLocationsFeedTypes.TiSLFTLocationReference(locationType, locationReferenceData);
        	final long speedLimitSummary = inBuf.readUint32();
        	// Optional fields use a bool presence flag followed by the value, and absent fields
        	// come back as null rather than a default number.
        	final Short expandedLocationType = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
        	final iSafetyLocationsFeedTypes.TiSLFTSpeedLimit[] speedLimits = inBuf.readBool() ? readSpeedLimits(inBuf) : null;
        	final iSafetyLocationsFeedTypes.TiSLFTSubdivisionCountryCode sct;
        	// The subdivision code has its own flag and is read only when the country code is
        	// present, so a subdivision can never appear without a country.
        	if (inBuf.readBool()) {
        		final String countryCode = inBuf.readUtf8String(2);
        		final String subdivisionCode = inBuf.readBool() ? inBuf.readUtf8String(2) : null;
        		sct = new iSafetyLocationsFeedTypes.TiSLFTSubdivisionCountryCode(countryCode, subdivisionCode);
        	} else {
        		sct = null;
        	}
        	final iSafetyLocationsFeedTypes.TiSLFTLocalisedLongString[] description = inBuf.readBool() ? readLocalisedStrings(inBuf) : null;
        	sl[i] = new iSafetyLocationsFeedTypes.TiSLFTSafetyLocation(safetyLocationId, safetyLocationVersion, locationReference, speedLimitSummary, expandedLocationType, speedLimits, sct, description);
        }
        return sl;
    }
    
    private static byte[] readBytes(ReflectionBufferIn inBuf) 
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // Reads a uint16 length, capped at 1024, and then the bytes one at a time with readInt8.
        final int size = inBuf.readUint16();
        if (size > 1024) {
            throw new ReflectionMarshalFailureException();
        }
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
        	bytes[i] = inBuf.readInt8();
        }
        return bytes;
    }
    
    private static iSafetyLocationsFeedTypes.TiSLFTSpeedLimit[] readSpeedLimits(ReflectionBufferIn inBuf) 
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // The count is a single byte, so it could reach 255, but anything over 64 is rejected.
        final short size = inBuf.readUint8();
        if (size > 64) {
            throw new ReflectionMarshalFailureException();
        }
        iSafetyLocationsFeedTypes.TiSLFTSpeedLimit[] sl = new iSafetyLocationsFeedTypes.TiSLFTSpeedLimit[size];
        for (int i = 0; i < size; i++) {
        	// For each limit the dynamic flag comes first, then an optional uint32 value. After
        	// that comes an optional time block, then an optional uint16 lane number and two
        	// optional one-byte masks.
        	final boolean dynamic = inBuf.readBool();
        	final Long value = inBuf.readBool() ? Long.valueOf(inBuf.readUint32()) : null;
        	final iSafetyLocationsFeedTypes.TiSLFTTimeToolkit time;
        	// The time block has five optional parts in fixed order: applies-from, valid-until,
        	// duration, vehicle type and weekdays. Reading them in any other order would shift
        	// every later field.
        	if (inBuf.readBool()) {
        		final iSafetyLocationsFeedTypes.TiSLFTTimePoint appliesFrom = inBuf.readBool() ? readTimePoint(inBuf) : null;
            	final iSafetyLocationsFeedTypes.TiSLFTTimePoint validUnitl = inBuf.readBool() ? readTimePoint(inBuf) : null;
            	final iSafetyLocationsFeedTypes.TiSLFTDuration duration;
            	if (inBuf.readBool()) {
            		// The duration parts come in the wire order days, hours, minutes, weeks,
            		// years, months, which is not smallest-to-largest, so the reads must keep this
            		// sequence.
            		final Short days = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
            		final Short hours = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
            		final Short minutes = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
            		final Short weeks = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
            		final Short years = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
            		final Short months = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
            		duration = new iSafetyLocationsFeedTypes.TiSLFTDuration(days, hours, minutes, weeks, years, months);
            	} else {
            		duration = null;
            	}
            	final Short vehicleType = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
            	final iSafetyLocationsFeedTypes.TiSLFTWeekDays weekdays;
            	if (inBuf.readBool()) {
            		// The weekdays value is one byte handed whole to TiSLFTWeekDays.
            		weekdays = new iSafetyLocationsFeedTypes.TiSLFTWeekDays(inBuf.readUint8());
            	} else {
            		weekdays = null;
            	}
            	time = new iSafetyLocationsFeedTypes.TiSLFTTimeToolkit(appliesFrom, validUnitl, duration, vehicleType, weekdays);
        	} else {
        		time = null;
        	}
        	final iSafetyLocationsFeedTypes.TiSLFTLaneNumber laneNumber;
        	if (inBuf.readBool()) {
        		laneNumber = new iSafetyLocationsFeedTypes.TiSLFTLaneNumber(inBuf.readUint16());
        	} else {
        		laneNumber = null;
        	}
        	final Short laneMask = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
        	final Short vehicleClassMask = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
        	sl[i] = new iSafetyLocationsFeedTypes.TiSLFTSpeedLimit(dynamic, value, time, laneNumber, laneMask, vehicleClassMask);
        }
        return sl;
    }
    
    private static iSafetyLocationsFeedTypes.TiSLFTTimePoint readTimePoint(ReflectionBufferIn inBuf) 
    throws ReflectionOutOfDataException {
    	// Six independent optional fields: minutesOfYear is a uint16, and hour, minutes, seconds,
    	// millis and timestamp are each one byte.
    	final Integer minutesOfYear = inBuf.readBool() ? Integer.valueOf(inBuf.readUint16()) : null;
    	final Short hour = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
    	final Short minutes = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
    	final Short seconds = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
    	final Short millis = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
    	final Short timestamp = inBuf.readBool() ? Short.valueOf(inBuf.readUint8()) : null;
    	return new iSafetyLocationsFeedTypes.TiSLFTTimePoint(minutesOfYear, hour, minutes, seconds, millis, timestamp);
    }
    
    private static iSafetyLocationsFeedTypes.TiSLFTLocalisedLongString[] readLocalisedStrings(ReflectionBufferIn inBuf) 
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // Up to 10 entries, each a language string with 255 passed as its bound and a description
        // with 65535.
        final short size = inBuf.readUint8();
        if (size > 10) {
            throw new ReflectionMarshalFailureException();
        }
        iSafetyLocationsFeedTypes.TiSLFTLocalisedLongString[] ls = new iSafetyLocationsFeedTypes.TiSLFTLocalisedLongString[size];
        for (int i = 0; i < size; i++) {
        	final String language = inBuf.readUtf8String(255);
        	final String description = inBuf.readUtf8String(65535);
        	ls[i] = new iSafetyLocationsFeedTypes.TiSLFTLocalisedLongString(language, description);
        }
        return ls;
    }
    
    private static String[] readAsciiStrings(ReflectionBufferIn inBuf) 
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        // Reads a uint16 count, capped at 1024, of ASCII strings, each with 64 passed as the
        // bound, matching the id field in readSafetyLocations.
        final int size = inBuf.readUint16();
        if (size > 1024) {
            throw new ReflectionMarshalFailureException();
        }
        String[] s = new String[size];
        for (int i = 0; i < size; i++) {
        	s[i] = inBuf.readAsciiString(64);
        }
        return s;
    }    
    
    @Override
    public final int __handleMessage(ReflectionBufferIn inBuf, long tStamp)
                        throws ReflectionBadParameterException,
                               ReflectionChannelFailureException,
                               ReflectionInactiveInterfaceException,
                               ReflectionMarshalFailureException,
                               ReflectionOutOfDataException,
                               ReflectionUnknownFunctionException {

        // Checked before any byte is read, so an unbound proxy leaves inBuf untouched.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iSafetyLocationsFeed is inactive");
        }

        // Only ids 2, 4 and 10 are handled here; ids 1, 3, 5, 6 and 7 are the ones this class
        // sends.
        final int msgID = inBuf.readUint8();
        switch (msgID) {
        case 2: {
            // unmarshal message parameters:
            final int hFeed = inBuf.readUint16();
            // Both sequence numbers are optional uint32 values, and the service name string is
            // read with 1024 as its bound.
            final Long latestAvailableSequenceNumber = inBuf.readBool() ? Long.valueOf(inBuf.readUint32()) : null;
            final Long newestAvailableSequenceNumber = inBuf.readBool() ? Long.valueOf(inBuf.readUint32()) : null;
            final String serviceName = inBuf.readUtf8String(1024);
            final iSafetyLocationsFeed$TiSafetyLocationsFeedInfo info = new iSafetyLocationsFeed$TiSafetyLocationsFeedInfo(latestAvailableSequenceNumber, newestAvailableSequenceNumber, serviceName);
            peer.FeedInfo(hFeed, info);
            break;
        }
        case 4: {
            // unmarshal message parameters:
            final int hFeed = inBuf.readUint16();
            final short subscriptionState = inBuf.readUint8();
            final int noOfLocationsOnFeed = inBuf.readUint16();
            final boolean compatible = inBuf.readBool();
            // The supported areas list is always present, while the suggested areas list has a
            // presence flag and is null when absent.
            final iSafetyLocationsFeedTypes.TiSLFTInterestArea[] supportedAreas = readInterestAreas(inBuf);
            final iSafetyLocationsFeedTypes.TiSLFTInterestArea[] suggestedAreas = inBuf.readBool() ? readInterestAreas(inBuf) : null;
            final iSafetyLocationsFeed$TiSafetyLocationsFeedStatus status = new iSafetyLocationsFeed$TiSafetyLocationsFeedStatus(subscriptionState, noOfLocationsOnFeed, compatible, supportedAreas, suggestedAreas);
            peer.FeedStatus(hFeed, status);
            break;
        }
        case 10: {
            // unmarshal message parameters:
            final int hFeed = inBuf.readUint16();
            // The change type byte is passed through unchanged. Both the full location records and
            // the bare id list are always read, and either may be empty.
            final short changeType = inBuf.readUint8();
            final iSafetyLocationsFeedTypes.TiSLFTSafetyLocation[] safetyLocations = readSafetyLocations(inBuf);
        	final String[] safetyLocationsIds = readAsciiStrings(inBuf);
            peer.SafetyLocations(hFeed, changeType, safetyLocations, safetyLocationsIds);
            break;
        }
        // Any other id stops decoding with ReflectionUnknownFunctionException, and no peer
        // callback is made.
        default: throw new ReflectionUnknownFunctionException();
        }

        // Returns how many bytes of inBuf the decoding used, as reported by bytesConsumed.
        return inBuf.bytesConsumed();
    }
}
