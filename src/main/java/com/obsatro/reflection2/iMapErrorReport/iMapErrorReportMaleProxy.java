/*
 * Turns calls on the iMapErrorReportMale interface into byte messages, and turns incoming byte
 * messages into calls on a bound iMapErrorReportFemale peer. Each outgoing method resets the one
 * shared outBuffer and writes a fixed header: the value 0xab, a uint8 message number, the
 * correlation id and a uint8 error code. It then writes an optional body built by the private
 * write helpers and posts the buffer through the base class. Incoming data enters through
 * __handleMessage, which reads a uint8 selector, decodes the arguments with the read helpers in
 * wire order and calls the matching peer method. __bindPeer must run before any message is
 * handled, and because every send reuses outBuffer, sends on one proxy must not overlap.
 */
package com.obsatro.reflection2.iMapErrorReport;

public final class iMapErrorReportMaleProxy
    extends com.obsatro.reflection2.ReflectionProxyHandler
    implements iMapErrorReportMale
{
    /**
     * Stays null until __bindPeer runs; __handleMessage refuses every incoming message while it is
     * null.
     */
    private iMapErrorReportFemale peer = null;
    /**
     * Single reusable buffer for all outgoing messages; each send method starts with
     * resetPosition, so an earlier message's bytes are overwritten rather than appended to.
     */
    private com.obsatro.reflection2.ReflectionBufferOut outBuffer = new com.obsatro.reflection2.ReflectionBufferOut();

    /**
     * The cast throws ClassCastException if the handler is not an iMapErrorReportFemale, so only
     * such a peer can be bound; a later call replaces any earlier peer.
     */
    public void __bindPeer(com.obsatro.reflection2.ReflectionHandler p) {
        this.peer = (iMapErrorReportFemale)p;
    }

    /**
     * Passes the framework to the base class; no peer is bound yet, so __handleMessage refuses
     * messages until __bindPeer is called.
     */
    public iMapErrorReportMaleProxy(com.obsatro.reflection2.ReflectionFramework framework) {
        super(framework);
    }

    /**
     * Decodes a tagged union: a uint8 tag, then a body chosen by the tag. Tag 0 is followed by two
     * int32 values read as a coordinate pair, and tag 1 by a uint32 location handle.
     */
    private static iMapErrorReport$TiMapErrorReportSearchLocation readSearchLocation(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException {
        iMapErrorReport$TiMapErrorReportSearchLocation retVal = null;
        switch (inBuffer.readUint8()) {
        case 0:
            retVal = iMapErrorReport$TiMapErrorReportSearchLocation.EiMapErrorReportSearchTypeCoordinatePair(readCoordinatePair(inBuffer));
            break;
        case 1:
            retVal = iMapErrorReport$TiMapErrorReportSearchLocation.EiMapErrorReportSearchTypeLocationHandle(inBuffer.readUint32());
            break;
        }
        // Any tag other than 0 or 1 leaves retVal null, so a tag of 2, for example, fails the
        // whole message with a marshal failure instead of reading further.
        if (retVal == null) {
            throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
        }
        return retVal;
    }

    /**
     * Wire order is the south-west corner, then the north-east corner, then the midpoint as a
     * display point, seven int32 values in all. A null details object or a null box fails before
     * the box is written.
     */
    private static void writeBoundingBoxDetails(com.obsatro.reflection2.ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportBoundingBoxDetails abInstance) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        if (abInstance == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        {
            iMapErrorReport$TiMapErrorReportBoundingBox abBoundingBox = abInstance.boundingBox;
            if (abBoundingBox == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            writeCoordinatePair(outBuffer, abBoundingBox.southWestCorner);
            writeCoordinatePair(outBuffer, abBoundingBox.northEastCorner);
        }
        writeDisplayPoint(outBuffer, abInstance.midPoint);
    }

    /**
     * Writes a coordinate pair followed by an int32 angle, three int32 values in all; a null
     * point, or a null coordinates field inside it, raises ReflectionBadParameterException.
     */
    private static void writeDisplayPoint(com.obsatro.reflection2.ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportDisplayPoint abInstance) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        if (abInstance == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        writeCoordinatePair(outBuffer, abInstance.coordinates);
        outBuffer.writeInt32(abInstance.angle);
    }

    /**
     * Latitude goes first and longitude second, the same order readCoordinatePair uses when it
     * reads a pair back.
     */
    private static void writeCoordinatePair(com.obsatro.reflection2.ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportWGS84CoordinatePair abInstance) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        if (abInstance == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        outBuffer.writeInt32(abInstance.latitudeMicroDegrees);
        outBuffer.writeInt32(abInstance.longitudeMicroDegrees);
    }

    /**
     * Writes a uint8 count, then each point as an int32 id plus a coordinate pair. Two points give
     * the count byte 2 followed by six int32 values, and an empty array writes only the count byte
     * 0.
     */
    private static void writeControlPoints(com.obsatro.reflection2.ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportControlPoint[] abInstance) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        if (abInstance == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        // The count must fit in the single uint8 written next, so 255 entries are accepted and 256
        // are rejected before any part of the array is written.
        if (abInstance.length > 255) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        outBuffer.writeUint8(abInstance.length);
        for (int i=0; i<abInstance.length; i++) {
            {
                iMapErrorReport$TiMapErrorReportControlPoint abInstance0 = abInstance[i];
                // A null entry aborts the message partway through; the bytes already written stay
                // in outBuffer but are never posted, and the next send resets the buffer.
                if (abInstance0 == null) {
                    throw new com.obsatro.reflection2.ReflectionBadParameterException();
                }
                outBuffer.writeInt32(abInstance0.id);
                writeCoordinatePair(outBuffer, abInstance0.coordinates);
            }
        }
    }

    /**
     * Each entry is a uint8 id, a display point and an int32 entry angle; the null rule and the
     * 255-entry limit match writeControlPoints.
     */
    private static void writeEntryRoads(com.obsatro.reflection2.ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportEntryRoad[] abInstance) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        if (abInstance == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        if (abInstance.length > 255) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        outBuffer.writeUint8(abInstance.length);
        for (int i=0; i<abInstance.length; i++) {
            {
                iMapErrorReport$TiMapErrorReportEntryRoad abInstance0 = abInstance[i];
                if (abInstance0 == null) {
                    throw new com.obsatro.reflection2.ReflectionBadParameterException();
                }
                // The entry road id is a uint8, while control point ids in writeControlPoints are
                // int32.
                outBuffer.writeUint8(abInstance0.id);
                writeDisplayPoint(outBuffer, abInstance0.displayPoint);
                outBuffer.writeInt32(abInstance0.intersectionEntryAngle);
            }
        }
    }

    /**
     * Each entry is the street name followed by its locale, both written as UTF-8 strings, each
     * with its own limit passed to writeUtf8String.
     */
    private static void writeLocalizedStreetNames(com.obsatro.reflection2.ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportLocalizedStreetName[] abInstance) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        if (abInstance == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        if (abInstance.length > 255) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        outBuffer.writeUint8(abInstance.length);
        for (int i=0; i<abInstance.length; i++) {
            {
                iMapErrorReport$TiMapErrorReportLocalizedStreetName abInstance0 = abInstance[i];
                if (abInstance0 == null) {
                    throw new com.obsatro.reflection2.ReflectionBadParameterException();
                }
                {
                    String abStreetName = abInstance0.streetName;
                    // 16383 is the limit the street name is written with; __handleMessage uses the
                    // same limit when it reads a street name to report.
                    outBuffer.writeUtf8String(abStreetName, 16383);
                }
                {
                    String abLocale = abInstance0.locale;
                    // The locale uses the smaller limit of 255, the same one used for
                    // currentLocale and for the optional locale read in __handleMessage.
                    outBuffer.writeUtf8String(abLocale, 255);
                }
            }
        }
    }

    /**
     * Each descriptor is written as the turn's id and restriction bytes, then its display point,
     * then a uint8 turn type; a null descriptor or a null turn fails the message.
     */
    private static void writeTurnDescriptors(com.obsatro.reflection2.ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportTurnDescriptor[] abInstance) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        if (abInstance == null) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        if (abInstance.length > 255) {
            throw new com.obsatro.reflection2.ReflectionBadParameterException();
        }
        outBuffer.writeUint8(abInstance.length);
        for (int i=0; i<abInstance.length; i++) {
            {
                iMapErrorReport$TiMapErrorReportTurnDescriptor abInstance0 = abInstance[i];
                if (abInstance0 == null) {
                    throw new com.obsatro.reflection2.ReflectionBadParameterException();
                }
                {
                    iMapErrorReport$TiMapErrorReportTurn abTurn = abInstance0.turn;
                    if (abTurn == null) {
                        throw new com.obsatro.reflection2.ReflectionBadParameterException();
                    }
                    outBuffer.writeUint8(abTurn.id);
                    outBuffer.writeUint8(abTurn.restriction);
                }
                writeDisplayPoint(outBuffer, abInstance0.displayPoint);
                outBuffer.writeUint8(abInstance0.turnType);
            }
        }
    }

    /**
     * Java evaluates constructor arguments left to right, so the first int32 on the wire becomes
     * the first argument, matching the latitude-then-longitude order of writeCoordinatePair.
     */
    private static iMapErrorReport$TiMapErrorReportWGS84CoordinatePair readCoordinatePair(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionOutOfDataException {
        return new iMapErrorReport$TiMapErrorReportWGS84CoordinatePair(inBuffer.readInt32(), inBuffer.readInt32());
    }

    /**
     * Reads a uint8 count and then that many turns, each built from two uint8 values in the order
     * id then restriction, the same layout writeTurnDescriptors uses for a turn. A count of 0
     * yields an empty array.
     */
    private static iMapErrorReport$TiMapErrorReportTurn[] readTurns(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException {
        iMapErrorReport$TiMapErrorReportTurn[] retVal;
        int size = inBuffer.readUint8();
        if (size > 255) {
            throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
        }
        retVal = new iMapErrorReport$TiMapErrorReportTurn[size];
        for (int i=0; i<size; i++) {
            retVal[i] = new iMapErrorReport$TiMapErrorReportTurn(inBuffer.readUint8(), inBuffer.readUint8());
        }
        return retVal;
    }

    /**
     * Message 33: after the header comes a presence flag, then, when details are given, the
     * bounding-box details followed by the control points.
     */
    public final void AdjustedSelection(int correlationId, short errorCode, iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails details) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        // Every outgoing message starts with this same uint16 value and then its own uint8 message
        // number, which tells the receiver how to decode the rest.
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)33);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        // A null details object is legal and is sent as a false flag with no body, so the receiver
        // can tell a missing result from an empty one.
        if (details == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            com.obsatro.reflection2.ReflectionBufferOut aBuffer = outBuffer;
            iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails abInstance = details;
            if (abInstance == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            writeBoundingBoxDetails(aBuffer, abInstance.boundingBoxDetails);
            writeControlPoints(aBuffer, abInstance.controlPoints);
        }
        // Posting happens only after the whole body is written; any exception thrown above leaves
        // the message unsent.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 11: selection id, bounding-box details, the from and to display points, then the
     * current direction as a uint8.
     */
    public final void DrivingDirectionSelection(int correlationId, short errorCode, iMapErrorReport$TiMapErrorReportDrivingDirectionDetails details) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)11);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        if (details == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            com.obsatro.reflection2.ReflectionBufferOut aBuffer = outBuffer;
            iMapErrorReport$TiMapErrorReportDrivingDirectionDetails abInstance = details;
            if (abInstance == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            aBuffer.writeInt32(abInstance.selectionId);
            writeBoundingBoxDetails(aBuffer, abInstance.boundingBoxDetails);
            writeDisplayPoint(aBuffer, abInstance.fromPoint);
            writeDisplayPoint(aBuffer, abInstance.toPoint);
            aBuffer.writeUint8(abInstance.currentDirection);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 17: selection id, bounding-box details, then the counted list of entry roads.
     */
    public final void IntersectionSelection(int correlationId, short errorCode, iMapErrorReport$TiMapErrorReportIntersectionDetails details) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)17);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        if (details == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            com.obsatro.reflection2.ReflectionBufferOut aBuffer = outBuffer;
            iMapErrorReport$TiMapErrorReportIntersectionDetails abInstance = details;
            if (abInstance == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            aBuffer.writeInt32(abInstance.selectionId);
            writeBoundingBoxDetails(aBuffer, abInstance.boundingBoxDetails);
            writeEntryRoads(aBuffer, abInstance.entryRoads);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 15 mixes required and optional fields; each nullable Integer gets its own presence
     * flag in front of it.
     */
    public final void MaxLegalSpeedSelection(int correlationId, short errorCode, iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails details) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)15);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        if (details == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            com.obsatro.reflection2.ReflectionBufferOut aBuffer = outBuffer;
            iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails abInstance = details;
            if (abInstance == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            aBuffer.writeInt32(abInstance.selectionId);
            writeBoundingBoxDetails(aBuffer, abInstance.boundingBoxDetails);
            // The flag is written before the value, so the receiver reads it first; when the speed
            // is present, the Integer is unboxed into one int32.
            if (abInstance.currentMaxLegalSpeed == null) {
                aBuffer.writeBool(false);
            } else {
                aBuffer.writeBool(true);
                aBuffer.writeInt32(abInstance.currentMaxLegalSpeed);
            }
            // countryCode is written with a limit of 3 and has no presence flag, unlike the two
            // Integer fields around it.
            aBuffer.writeUtf8String(abInstance.countryCode, 3);
            if (abInstance.actualHeading == null) {
                aBuffer.writeBool(false);
            } else {
                aBuffer.writeBool(true);
                aBuffer.writeInt32(abInstance.actualHeading);
            }
            writeControlPoints(aBuffer, abInstance.controlPoints);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 44 carries only the header, the correlation id and the error code, with no presence
     * flag or body.
     */
    public final void ReportResult(int correlationId, short errorCode) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)44);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 31: a null array becomes a false flag, while an empty array becomes a true flag
     * followed by a zero count.
     */
    public final void SnapPoints(int correlationId, short errorCode, iMapErrorReport$TiMapErrorReportControlPoint[] snapPoints) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)31);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        if (snapPoints == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            writeControlPoints(outBuffer, snapPoints);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 13: the street names list comes before currentLocale, and the control points come
     * last.
     */
    public final void StreetNameSelection(int correlationId, short errorCode, iMapErrorReport$TiMapErrorReportStreetNameDetails details) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)13);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        if (details == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            com.obsatro.reflection2.ReflectionBufferOut aBuffer = outBuffer;
            iMapErrorReport$TiMapErrorReportStreetNameDetails abInstance = details;
            if (abInstance == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            aBuffer.writeInt32(abInstance.selectionId);
            writeBoundingBoxDetails(aBuffer, abInstance.boundingBoxDetails);
            writeLocalizedStreetNames(aBuffer, abInstance.streetNames);
            aBuffer.writeUtf8String(abInstance.currentLocale, 255);
            writeControlPoints(aBuffer, abInstance.controlPoints);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 22: the optional turn id is flagged, then the Short is unboxed and written as a
     * uint8.
     */
    public final void Turn(int correlationId, short errorCode, Short turnId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)22);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        if (turnId == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint8(turnId);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Message 20: the entry road id as a uint8, then the counted turn descriptors.
     */
    public final void TurnsOnIntersection(int correlationId, short errorCode, iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails details) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short)0xab);
        outBuffer.writeUint8((short)20);
        outBuffer.writeInt32(correlationId);
        outBuffer.writeUint8(errorCode);
        if (details == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            com.obsatro.reflection2.ReflectionBufferOut aBuffer = outBuffer;
            iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails abInstance = details;
            if (abInstance == null) {
                throw new com.obsatro.reflection2.ReflectionBadParameterException();
            }
            aBuffer.writeUint8(abInstance.entryRoadId);
            writeTurnDescriptors(aBuffer, abInstance.turns);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Dispatches one incoming message. It reads a uint8 selector, decodes that function's
     * arguments in wire order, calls the peer and returns how many bytes of inBuffer were
     * consumed.
     */
    public final int __handleMessage(com.obsatro.reflection2.ReflectionBufferIn inBuffer, long inCh) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionInactiveInterfaceException, com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException, com.obsatro.reflection2.ReflectionUnknownFunctionException {
        // Without a bound peer nothing is read from inBuffer, and the message is refused with
        // ReflectionInactiveInterfaceException.
        if (peer == null) {
            throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iMapErrorReport is inactive");
        }
        // Each case must read its arguments in exactly the order the sender wrote them; reading
        // one field too many or too few shifts every later field.
        switch (inBuffer.readUint8()) {
        case 30:
        {
            int maxFeatures = inBuffer.readInt32();
            int radius = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            peer.GetSnapPoints(maxFeatures, radius, contextId);
            break;
        }
        case 16:
        {
            int correlationId = inBuffer.readInt32();
            // readSearchLocation consumes its own tag byte, so a bad tag fails here before the
            // peer is called.
            iMapErrorReport$TiMapErrorReportSearchLocation destination = readSearchLocation(inBuffer);
            peer.SelectIntersectionForTurnRestrictions(correlationId, destination);
            break;
        }
        case 19:
        {
            int correlationId = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            // The coordinate pair is read while the call arguments are evaluated, after
            // correlationId and contextId, which keeps it last, as on the wire.
            peer.GetTurnsOnIntersectionByCoordinates(correlationId, contextId, readCoordinatePair(inBuffer));
            break;
        }
        case 12:
        {
            int correlationId = inBuffer.readInt32();
            iMapErrorReport$TiMapErrorReportSearchLocation destination = readSearchLocation(inBuffer);
            short maxFeatures = inBuffer.readUint8();
            peer.SelectForStreetName(correlationId, destination, maxFeatures);
            break;
        }
        case 1:
        {
            // Starting and ending a session carry no arguments, so only the selector byte is
            // consumed.
            peer.StartSession();
            break;
        }
        case 41:
        {
            int correlationId = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            // The street name is required, while the locale after it is read only when the bool
            // flag before it is true; otherwise the peer receives null.
            String streetNameToReport = inBuffer.readUtf8String(16383);
            String locale = null;
            if (inBuffer.readBool()) {
                locale = inBuffer.readUtf8String(255);
            }
            peer.ReportStreetNameError(correlationId, contextId, streetNameToReport, locale);
            break;
        }
        case 18:
        {
            int correlationId = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            short maxFeatures = inBuffer.readUint8();
            peer.GetTurnsOnIntersection(correlationId, contextId, maxFeatures);
            break;
        }
        case 43:
        {
            int correlationId = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            short includeNormalTurns = inBuffer.readUint8();
            // includeNormalTurns is read as a single uint8 before the counted turn list.
            iMapErrorReport$TiMapErrorReportTurn[] turnsToReport = readTurns(inBuffer);
            peer.ReportTurnRestrictionsError(correlationId, contextId, includeNormalTurns, turnsToReport);
            break;
        }
        case 40:
        {
            int correlationId = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            short maxFeatures = inBuffer.readUint8();
            peer.ReportDrivingDirectionError(correlationId, contextId, maxFeatures);
            break;
        }
        case 14:
        {
            int correlationId = inBuffer.readInt32();
            iMapErrorReport$TiMapErrorReportSearchLocation destination = readSearchLocation(inBuffer);
            // maxFeatures is optional and arrives as a flag plus an int32, but radius after it is
            // always present as a uint8; the peer gets null when the flag is false.
            Integer maxFeatures = null;
            if (inBuffer.readBool()) {
                maxFeatures = inBuffer.readInt32();
            }
            short radius = inBuffer.readUint8();
            peer.SelectForMaxLegalSpeed(correlationId, destination, maxFeatures, radius);
            break;
        }
        case 21:
        {
            int correlationId = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            short maxFeatures = inBuffer.readUint8();
            peer.GetTurnByCoordinates(correlationId, contextId, maxFeatures, readCoordinatePair(inBuffer));
            break;
        }
        case 32:
        {
            int originalDirection = inBuffer.readInt32();
            int originalDistance = inBuffer.readInt32();
            int routeCalculated = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            peer.AdjustSelection(originalDirection, originalDistance, routeCalculated, contextId);
            break;
        }
        case 2:
        {
            peer.EndSession();
            break;
        }
        case 42:
        {
            int maxFeatures = inBuffer.readInt32();
            int radius = inBuffer.readInt32();
            int contextId = inBuffer.readInt32();
            peer.ReportMaxLegalSpeedError(maxFeatures, radius, contextId);
            break;
        }
        case 10:
        {
            int correlationId = inBuffer.readInt32();
            iMapErrorReport$TiMapErrorReportSearchLocation destination = readSearchLocation(inBuffer);
            peer.SelectForDrivingDirection(correlationId, destination);
            break;
        }
        // A selector with no case fails the message with ReflectionUnknownFunctionException, and
        // the peer is not called.
        default:
        {
            throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
        }
        }
        // The count tells the caller where this message ended in the input.
        return inBuffer.bytesConsumed();
    }
}
