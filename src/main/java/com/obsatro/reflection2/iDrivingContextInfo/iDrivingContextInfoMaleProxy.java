/*
 * Sends result messages for a driving-context-info interface and decodes incoming query requests
 * for it. Result and ResultSet reset one shared output buffer, write a header made of the
 * interface id and a method id, and encode their parameters through nested writers (rows, then
 * values, then a single value, then road shield info, then road shield). The message is then
 * posted to the peer. Those writers reject null or oversized input with
 * ReflectionBadParameterException before anything is posted. __handleMessage reads the method id,
 * decodes the parameters in wire order and calls the bound female peer, so __bindPeer must have
 * run first.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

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
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

/**
 * Proxy for the male side: outgoing calls become messages, and incoming messages become calls on
 * the bound female peer.
 */
public final class iDrivingContextInfoMaleProxy extends ReflectionProxyHandler implements
        iDrivingContextInfoMale {

    /**
     **********************************************************************************************
     * Constants for message broker
     **********************************************************************************************
     */
    private static final int INTERFACE_IDRIVINGCONTEXTINFO = 139;

    /**
     * Method ids sit in the byte after the interface id; QUERY, CLOSEQUERY and QUERYSET are
     * dispatched in __handleMessage, while RESULT and RESULTSET are written by the send methods.
     */
    private static final int METHOD_IDRIVINGCONTEXTINFO_QUERY = 1;
    private static final int METHOD_IDRIVINGCONTEXTINFO_CLOSEQUERY = 3;
    private static final int METHOD_IDRIVINGCONTEXTINFO_QUERYSET = 4;
    private static final int METHOD_IDRIVINGCONTEXTINFO_RESULT = 6;
    private static final int METHOD_IDRIVINGCONTEXTINFO_RESULTSET = 7;

    /**
     **********************************************************************************************
     * Peer objects
     **********************************************************************************************
     */
    private iDrivingContextInfoFemale femalePeer = null;

    /**
     **********************************************************************************************
     * Outgoing messages
     **********************************************************************************************
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    /**
     **********************************************************************************************
     * Constructor
     * @param cf Pointer to the framework instance
     **********************************************************************************************
     */
    public iDrivingContextInfoMaleProxy(ReflectionFramework cf) {
        super(cf);
    }

    /**
     * Encodes interface id, method id, queryHandle, module id and then the row block; for two rows
     * of one value each the block is count 2, then count 1 plus the value, twice. Any validation
     * failure throws before __postMessage, so a partly written buffer is never sent, and the next
     * send resets it.
     */
    @Override
    public final void Result(int queryHandle,
            short accessProviderModuleId,
            iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] results)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Prepare bytebuffer
        outBuffer.resetPosition();

        // Write header
        outBuffer.writeUint16(INTERFACE_IDRIVINGCONTEXTINFO);
        // The reader dispatches on this byte, so it must follow the interface id directly and come
        // before any parameter.
        outBuffer.writeUint8(METHOD_IDRIVINGCONTEXTINFO_RESULT);

        // Write parameters
        outBuffer.writeInt32(queryHandle);
        outBuffer.writeUint8(accessProviderModuleId);
        // Null results or more than 255 rows throw here, after the header and handle are already
        // in the buffer.
        writeAttributeValueRows(outBuffer, results);

        // Send message to peer partner
        __postMessage(outBuffer, outBuffer.getSize());
    }
    /**
     * Same header and leading parameters as Result, followed by a count of result sets, each
     * encoded as its own row block.
     */
    @Override
    public final void ResultSet(int queryHandle,
            short accessProviderModuleId,
            iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] resultSets)
                    throws ReflectionMarshalFailureException, ReflectionBadParameterException, ReflectionChannelFailureException {

        // Prepare bytebuffer
        outBuffer.resetPosition();

        // Write header
        outBuffer.writeUint16(INTERFACE_IDRIVINGCONTEXTINFO);
        outBuffer.writeUint8(METHOD_IDRIVINGCONTEXTINFO_RESULTSET);

        // Write parameters
        outBuffer.writeInt32(queryHandle);
        outBuffer.writeUint8(accessProviderModuleId);
        // This check runs after the header is written; throwing here means the message is dropped
        // and the buffer is reset by the next send.
        if (resultSets == null) {
            throw new ReflectionBadParameterException();
        }
        // At most 31 result sets per message
        if (resultSets.length > 31) {
            throw new ReflectionBadParameterException();
        }
        // Sequence Length
        outBuffer.writeUint8((short)(resultSets.length));
        // Each set repeats the full row-block layout; for two sets, the first with one row of
        // three values, the bytes run 2, then 1, 3, v, v, v, then the second set's block.
        for (int i = 0; i < resultSets.length; i++) {
            writeAttributeValueRows(outBuffer, resultSets[i]);
        }

        // Send message to peer partner
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The cast fails with ClassCastException for any other handler type; binding null makes later
     * incoming messages throw the inactive-interface exception.
     */
    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        femalePeer = (iDrivingContextInfoFemale) peer;
    }

    /**
     * Decodes one incoming call from the message, invokes the matching method on femalePeer and
     * returns the byte count the message reports as consumed.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn message, long header)
            throws
            ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // Function parameters
        int queryHandle = 0;
        short accessProviderModuleId = 0;
        String className = null;
        String id = null;
        String connector = null;
        short attributeIndex = 0;
        boolean accessIfDriverInvalidates = false;
        // Boxed so that null can stand for a timeout that was not sent.
        Long timeOut = null;
        iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] queries = null;

        // Check whether proxy peer has become inactive in meantime
        if (femalePeer == null) {
            throw new ReflectionInactiveInterfaceException("iDrivingContextInfo is inactive");
        }

        // Parse method identification and the corresponding parameters
        switch (message.readUint8())
        {
        // Wire order is handle, module id, class name, optional id, optional connector, attribute
        // index, invalidation flag and optional timeout; each optional field is a boolean presence
        // flag followed by the value only when the flag is true.
        case METHOD_IDRIVINGCONTEXTINFO_QUERY:
            // Parse function parameters
            queryHandle = message.readInt32();
            accessProviderModuleId = message.readUint8();
            // 16383 is the length limit handed to the reader for every string in this message.
            className = message.readUtf8String(16383);
            // With flags false then true, id stays null and only the connector string is read, so
            // the reads stay aligned with what the sender wrote.
            if (message.readBool()) {
                id = message.readUtf8String(16383);
            } else {
                id = null;
            }
            if (message.readBool()) {
                connector = message.readUtf8String(16383);
            } else {
                connector = null;
            }
            attributeIndex = message.readUint8();
            accessIfDriverInvalidates = message.readBool();
            // A false flag leaves timeOut null, and the peer receives that null unchanged.
            if (message.readBool()) {
                timeOut = Long.valueOf(message.readUint32());
            } else {
                timeOut = null;
            }
            femalePeer.Query(queryHandle,
            accessProviderModuleId,
            className,
            id,
            connector,
            attributeIndex,
            accessIfDriverInvalidates,
            timeOut);
            break;
        // Carries only the handle of the query to close.
        case METHOD_IDRIVINGCONTEXTINFO_CLOSEQUERY:
            // Parse function parameters
            queryHandle = message.readInt32();
            femalePeer.CloseQuery(queryHandle);
            break;
        // Handle, then the counted list of query parameters, then the same invalidation flag and
        // optional timeout as a single query.
        case METHOD_IDRIVINGCONTEXTINFO_QUERYSET:
            // Parse function parameters
            queryHandle = message.readInt32();
            queries = readQueryParameters(message);
            accessIfDriverInvalidates = message.readBool();
            if (message.readBool()) {
                timeOut = Long.valueOf(message.readUint32());
            } else {
                timeOut = null;
            }
            femalePeer.QuerySet(queryHandle,
            queries,
            accessIfDriverInvalidates,
            timeOut);
            break;
        // Any other method id, including the ids of the outgoing result methods, is rejected here.
        default:
            throw new ReflectionUnknownFunctionException();
        }

        // Indicate number of bytes read
        return message.bytesConsumed();
    }
    /**
     * Writes the type byte and then a body chosen by that type; for type 4 holding 5, the output
     * is byte 4 followed by int32 5. Any type not listed gets only the type byte.
     */
    private static void writeAttributeValue(
            ReflectionBufferOut outBuffer,
            iDrivingContextInfo$TiDrivingContextInfoAttributeValue attributeValue)
                    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        int i;

        if (attributeValue == null) {
            throw new ReflectionBadParameterException();
        }

        // Discriminator
        outBuffer.writeUint8(attributeValue.type);
        // Element
        switch (attributeValue.type) {
        case 2: // string
            // Strings of this type may be up to (1 << 16) - 1 = 65535 long.
            outBuffer.writeUtf8String(attributeValue.getEiDrivingContextInfoAttributeTypeString(),
                    (1 << 16) - 1);
            break;
        case 3: // route handle
            outBuffer.writeUint32(
                    attributeValue.getEiDrivingContextInfoAttributeTypeRouteHandle());
            break;
        case 4: // int32
            outBuffer.writeInt32(attributeValue.getEiDrivingContextInfoAttributeTypeInt32());
            break;
        case 5: // unsigned int32
            outBuffer.writeUint32(
                    attributeValue.getEiDrivingContextInfoAttributeTypeUnsignedInt32());
            break;
        case 6: // hyper
            outBuffer.writeInt64(attributeValue.getEiDrivingContextInfoAttributeTypeHyper());
            break;
        case 7: // array of int32
            // Arrays are limited to 255 entries so the length fits the count byte; three entries
            // give count 3 followed by three int32 values.
            if (attributeValue.getEiDrivingContextInfoAttributeTypeArrayInt32().length
                    > ((1 << 8) - 1)) {
                throw new ReflectionBadParameterException();
            }
            outBuffer.writeUint8(
                    (short)(attributeValue.getEiDrivingContextInfoAttributeTypeArrayInt32().length));
            for (i = 0;
                    i < attributeValue.getEiDrivingContextInfoAttributeTypeArrayInt32().length; i++) {
                outBuffer.writeInt32(
                        attributeValue.getEiDrivingContextInfoAttributeTypeArrayInt32()[i]);
            }
            break;
        // Same count-then-elements layout as the int32 array, with each element written as uint32.
        case 8: // array of unsigned int32
            if (attributeValue.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32().length
                    > ((1 << 8) - 1)) {
                throw new ReflectionBadParameterException();
            }
            outBuffer.writeUint8(
                    (short)(attributeValue.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32().length));
            for (i = 0;
                    i < attributeValue.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32().length; i++) {
                outBuffer.writeUint32(
                        attributeValue.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32()[i]);
            }
            break;
        // Same layout again, with 64-bit elements.
        case 9: // array of hyper
            if (attributeValue.getEiDrivingContextInfoAttributeTypeArrayHyper().length
                    > ((1 << 8) - 1)) {
                throw new ReflectionBadParameterException();
            }
            outBuffer.writeUint8(
                    (short)(attributeValue.getEiDrivingContextInfoAttributeTypeArrayHyper().length));
            for (i = 0;
                    i < attributeValue.getEiDrivingContextInfoAttributeTypeArrayHyper().length; i++) {
                outBuffer.writeInt64(attributeValue.getEiDrivingContextInfoAttributeTypeArrayHyper()[i]);
            }
            break;
        case 10: // boolean
            outBuffer.writeBool(attributeValue.getEiDrivingContextInfoAttributeTypeBoolean());
            break;
        case 11: // coordinate pair
        {
            // A null pair is rejected; latitude is written before longitude, each as int32.
            iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair c
                = attributeValue.getEiDrivingContextInfoAttributeTypeCoordinatePair();
            if (c == null) {
                throw new ReflectionBadParameterException();
            }
            outBuffer.writeInt32(c.latitudeMicroDegrees);
            outBuffer.writeInt32(c.longitudeMicroDegrees);
            break;
        }
        case 13: // road shield information
        {
        	// A null road shield info throws inside writeRoadShieldInfo.
        	writeRoadShieldInfo(outBuffer, attributeValue.getEiDrivingContextInfoAttributeTypeRoadShieldInformation());
            break;
        }
        default:
            // Other types carry no element
            break;
        }
    }

    /**
     * Writes country and state code, each limited to 3, then a count of at most 16 shields and
     * each shield in order; a null info or null shield throws ReflectionBadParameterException.
     */
    private static void writeRoadShieldInfo(
            ReflectionBufferOut outBuffer, iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo elem)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        
        if (elem == null) {
            throw new ReflectionBadParameterException();
        }
        
        outBuffer.writeUtf8String(elem.country, 3);
        outBuffer.writeUtf8String(elem.stateCode, 3);
        
        // Checked before the count byte is written, so an oversized list never leaves a count in
        // the buffer.
        if (elem.roadShields.length > 16) {
            throw new ReflectionBadParameterException();
        }
        
        outBuffer.writeUint8((short) elem.roadShields.length);
        
        for (int i = 0; i < elem.roadShields.length; ++i) {
        		writeRoadShield(outBuffer, elem.roadShields[i]);
        }
        
    }
    
    /**
     * Layout is road number (limit 16), road type as int16, an affix count of at most 4, each
     * affix as type then content (limit 16), and finally the icon set id (limit 512). The icon set
     * id comes after the affixes, so a reader must take them in that order.
     */
    private static void writeRoadShield(
            ReflectionBufferOut outBuffer, iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield elem)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        
        if (elem == null) {
            throw new ReflectionBadParameterException();
        }
        
        outBuffer.writeUtf8String(elem.roadNumber, 16);
        outBuffer.writeInt16(elem.roadType);
        
        if (elem.affixes.length > 4) {
            throw new ReflectionBadParameterException();
        }
        
        outBuffer.writeUint8((short) elem.affixes.length);
        
        for (int i = 0; i < elem.affixes.length; ++i) {
            
            iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix tmpElem
                = elem.affixes[i];
            
            // A null affix aborts the whole message, even after earlier affixes were written.
            if (tmpElem == null) {
                throw new ReflectionBadParameterException();
            }
            
            outBuffer.writeInt16(tmpElem.affixType);
            outBuffer.writeUtf8String(tmpElem.affixContent, 16);
        }

        outBuffer.writeUtf8String(elem.iconSetId, 512);
    }
    
    /**
     * Encodes one row as a count byte followed by each value; a null row, a null value or more
     * than 255 values throws ReflectionBadParameterException.
     */
    private static void writeAttributeValues(
            ReflectionBufferOut outBuffer,
            iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] arrayOfAttributeValue)
                    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        int i;

        if (arrayOfAttributeValue == null) {
            throw new ReflectionBadParameterException();
        }
        // Length must be able to be represented by uint8
        if (arrayOfAttributeValue.length > ((1 << 8) - 1)) {
            throw new ReflectionBadParameterException();
        }
        // Sequence Length
        outBuffer.writeUint8((short)(arrayOfAttributeValue.length));
        for (i = 0; i < arrayOfAttributeValue.length; i++) {
            writeAttributeValue(outBuffer, arrayOfAttributeValue[i]);
        }
    }

    /**
     * Outer level of a result: a count byte for the rows, then each row through
     * writeAttributeValues, so a row block holds at most 255 rows of at most 255 values.
     */
    private static void writeAttributeValueRows(
            ReflectionBufferOut outBuffer,
            iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] arrayOfAttributeValues)
                    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
        int i;

        if (arrayOfAttributeValues == null) {
            throw new ReflectionBadParameterException();
        }
        // Length must be able to be represented by uint8
        if (arrayOfAttributeValues.length > ((1 << 8) - 1)) {
            throw new ReflectionBadParameterException();
        }
        // Sequence Length
        outBuffer.writeUint8((short)(arrayOfAttributeValues.length));
        for (i = 0; i < arrayOfAttributeValues.length; i++) {
            writeAttributeValues(outBuffer, arrayOfAttributeValues[i]);
        }
    }

    /**
     * Reads a count byte and then that many entries, each made of a query id, class name, optional
     * instance id, optional connector name and attribute index.
     */
    private static iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] readQueryParameters(
            ReflectionBufferIn m)
                    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short arraySize = m.readUint8();
        // A count above 31 throws ReflectionMarshalFailureException before the array is allocated,
        // since this bad data comes from the incoming message, not from a caller's argument.
        if (arraySize > 31) {
            throw new ReflectionMarshalFailureException();
        }
        iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] arrayOfParameters = new iDrivingContextInfo$TiDrivingContextInfoQueryParameters[arraySize];
        for (int i = 0; i < arraySize; i++) {
            short queryId = m.readUint8();
            String className = m.readUtf8String(16383);
            // The flag is read first and the string only when it is true, which keeps the read
            // position in step with the sender's layout.
            String instanceId = (m.readBool() ? m.readUtf8String(16383) : null);
            String connectorName = (m.readBool() ? m.readUtf8String(16383) : null);
            short attributeIndex = m.readUint8();
            arrayOfParameters[i] = new iDrivingContextInfo$TiDrivingContextInfoQueryParameters(
                    queryId,
                    className,
                    instanceId,
                    connectorName,
                    attributeIndex);
        }
        return arrayOfParameters;
    }

}
