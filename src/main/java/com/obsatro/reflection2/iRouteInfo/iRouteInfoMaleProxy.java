/*
 * Turns each iRouteInfoMale call into a binary message on one reused output buffer and posts it
 * through the inherited __postMessage. It also decodes incoming messages into calls on the bound
 * iRouteInfoFemale peer. Every outgoing message starts with 124 as a uint16, then a uint8 code
 * naming the call, then the arguments in declaration order. The static write helpers nest: Result
 * writes attributes, and an attribute may write key-value pairs, road shield info or a bounding
 * box, which in turn write values, road shields and coordinate pairs. __bindPeer must run before
 * __handleMessage, which otherwise throws.
 */
package com.obsatro.reflection2.iRouteInfo;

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
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoBoundingBox;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoKeyValuePair;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoValue;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoWGS84CoordinatePair;

public final class iRouteInfoMaleProxy extends ReflectionProxyHandler implements iRouteInfoMale {

	/**
	 * Set only by __bindPeer; while it is null, __handleMessage rejects every incoming message
	 * with ReflectionInactiveInterfaceException.
	 */
	private iRouteInfoFemale peer = null;

	/**
	 * Created once and shared by every outgoing call; each call rewinds it with resetPosition
	 * before writing and passes getSize() to __postMessage after its last write.
	 */
	private ReflectionBufferOut outBuffer;

	/**
	 * The peer starts unbound; the framework argument goes only to the superclass.
	 */
	public iRouteInfoMaleProxy(ReflectionFramework framework) {
		super(framework);
		outBuffer = new ReflectionBufferOut();
	}

	/**
	 * Writes roadNumber, roadType, a uint8 affix count, each affix as type then content, and
	 * finally iconSetId. With two affixes the count byte is 2, and two type/content pairs follow
	 * before iconSetId.
	 */
	private static void writeRoadShield(ReflectionBufferOut bufferOut, iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield roadShield) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (roadShield == null) {
			throw new ReflectionBadParameterException();
		}
		bufferOut.writeUtf8String(roadShield.roadNumber, 16);
		bufferOut.writeInt16(roadShield.roadType);
		// At most 4 affixes are allowed. The check runs after roadNumber and roadType are already
		// in the buffer, but the exception leaves before __postMessage, so the partial message is
		// never posted.
		if (roadShield.affixes.length > 4) {
			throw new ReflectionBadParameterException();
		}
		bufferOut.writeUint8(roadShield.affixes.length);
		for (int index = 0; index < roadShield.affixes.length; ++index) {
			iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix roadShieldAffix = roadShield.affixes[index];
			// A null element aborts the whole message, even when earlier affixes were already
			// written.
			if (roadShieldAffix == null) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeInt16(roadShieldAffix.affixType);
			bufferOut.writeUtf8String(roadShieldAffix.affixContent, 16);
		}
		bufferOut.writeUtf8String(roadShield.iconSetId, 512);
	}

	/**
	 * Writes country and stateCode, then a uint8 shield count, then each shield through
	 * writeRoadShield; that allows up to 16 shields with up to 4 affixes each.
	 */
	private static void writeRoadShieldInfo(ReflectionBufferOut bufferOut, iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (roadShieldInfo == null) {
			throw new ReflectionBadParameterException();
		}
		bufferOut.writeUtf8String(roadShieldInfo.country, 3);
		bufferOut.writeUtf8String(roadShieldInfo.stateCode, 3);
		// More than 16 shields is rejected before the count byte is written.
		if (roadShieldInfo.roadShields.length > 16) {
			throw new ReflectionBadParameterException();
		}
		bufferOut.writeUint8(roadShieldInfo.roadShields.length);
		for (int index = 0; index < roadShieldInfo.roadShields.length; ++index) {
			writeRoadShield(bufferOut, roadShieldInfo.roadShields[index]);
		}
	}

	/**
	 * Writes one attribute as its tag byte and then the payload the tag selects. Scalar tags write
	 * one value, array tags write a uint8 count and then the elements, and tags 12, 13 and 14
	 * delegate to the structure writers. Example: tag 7 holding {1, -2} writes 7, then 2, then two
	 * int32 values.
	 */
	private static void writeAttribute(ReflectionBufferOut bufferOut, iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (attribute == null) {
			throw new ReflectionBadParameterException();
		}
		// The type tag is written first and selects the payload that follows.
		bufferOut.writeUint8(attribute.type);
		switch (attribute.type) {
		case 2:
			bufferOut.writeUtf8String(attribute.getEiRouteInfoAttributeTypeString(), 65535);
			break;
		case 11:
			// The element count fits in one uint8, so arrays longer than 255 are refused; the same
			// limit guards tags 7, 8 and 9.
			if (attribute.getEiRouteInfoAttributeTypeArrayString().length > 255) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint8(attribute.getEiRouteInfoAttributeTypeArrayString().length);
			for (int index = 0; index < attribute.getEiRouteInfoAttributeTypeArrayString().length; ++index) {
				bufferOut.writeUtf8String(attribute.getEiRouteInfoAttributeTypeArrayString()[index], 65535);
			}
			break;
		case 10:
			bufferOut.writeBool(attribute.getEiRouteInfoAttributeTypeBoolean());
			break;
		case 4:
			bufferOut.writeInt32(attribute.getEiRouteInfoAttributeTypeInt32());
			break;
		case 7:
			if (attribute.getEiRouteInfoAttributeTypeArrayInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint8(attribute.getEiRouteInfoAttributeTypeArrayInt32().length);
			for (int index = 0; index < attribute.getEiRouteInfoAttributeTypeArrayInt32().length; ++index) {
				bufferOut.writeInt32(attribute.getEiRouteInfoAttributeTypeArrayInt32()[index]);
			}
			break;
		case 5:
			bufferOut.writeUint32(attribute.getEiRouteInfoAttributeTypeUnsignedInt32());
			break;
		case 8:
			if (attribute.getEiRouteInfoAttributeTypeArrayUnsignedInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint8(attribute.getEiRouteInfoAttributeTypeArrayUnsignedInt32().length);
			for (int index = 0; index < attribute.getEiRouteInfoAttributeTypeArrayUnsignedInt32().length; ++index) {
				bufferOut.writeUint32(attribute.getEiRouteInfoAttributeTypeArrayUnsignedInt32()[index]);
			}
			break;
		case 6:
			bufferOut.writeInt64(attribute.getEiRouteInfoAttributeTypeHyper());
			break;
		case 9:
			if (attribute.getEiRouteInfoAttributeTypeArrayHyper().length > 255) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint8(attribute.getEiRouteInfoAttributeTypeArrayHyper().length);
			for (int index = 0; index < attribute.getEiRouteInfoAttributeTypeArrayHyper().length; ++index) {
				bufferOut.writeInt64(attribute.getEiRouteInfoAttributeTypeArrayHyper()[index]);
			}
			break;
		case 3:
			bufferOut.writeUint32(attribute.getEiRouteInfoAttributeTypeLocationHandle());
			break;
		case 14:
			// A null key-value array is rejected inside writeKeyValuePairs.
			writeKeyValuePairs(bufferOut, attribute.getEiRouteInfoAttributeTypeKeyValuePairs());
			break;
		case 12:
			// A null road shield info is rejected inside writeRoadShieldInfo.
			writeRoadShieldInfo(bufferOut, attribute.getEiRouteInfoAttributeTypeRoadShieldInfo());
			break;
		case 13:
			// The bounding box is written inline as the south-west corner then the north-east
			// corner, each as a latitude/longitude int32 pair.
			iRouteInfo$TiRouteInfoBoundingBox boundingBox = attribute.getEiRouteInfoAttributeTypeBoundingBox();
			if (boundingBox == null) {
				throw new ReflectionBadParameterException();
			}
			writeCoordinatePair(bufferOut, boundingBox.southWestCorner);
			writeCoordinatePair(bufferOut, boundingBox.northEastCorner);
			break;
		// Tags with no case here, such as 0 or 1, write only the tag byte and no payload.
		default:
			break;
		}
	}

	/**
	 * Uses the same layout as writeAttribute but its own tag numbering: a string is tag 1 here but
	 * tag 2 for attributes. Only scalars and numeric or string arrays are handled. Example: tag 5
	 * holding {7} writes 5, then 1, then 7 as a uint32.
	 */
	private static void writeValue(ReflectionBufferOut bufferOut, iRouteInfo$TiRouteInfoValue value) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (value == null) {
			throw new ReflectionBadParameterException();
		}
		// The type tag is written first and selects the payload that follows.
		bufferOut.writeUint8(value.type);
		switch (value.type) {
		case 1:
			bufferOut.writeUtf8String(value.getEiRouteInfoValueTypeString(), 65535);
			break;
		case 7:
			// Counts take one uint8, so more than 255 elements throws before the count is written;
			// tags 4 and 5 apply the same limit.
			if (value.getEiRouteInfoValueTypeArrayString().length > 255) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint8(value.getEiRouteInfoValueTypeArrayString().length);
			for (int index = 0; index < value.getEiRouteInfoValueTypeArrayString().length; ++index) {
				bufferOut.writeUtf8String(value.getEiRouteInfoValueTypeArrayString()[index], 65535);
			}
			break;
		case 6:
			bufferOut.writeBool(value.getEiRouteInfoValueTypeBoolean());
			break;
		case 2:
			bufferOut.writeInt32(value.getEiRouteInfoValueTypeInt32());
			break;
		case 4:
			if (value.getEiRouteInfoValueTypeArrayInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint8(value.getEiRouteInfoValueTypeArrayInt32().length);
			for (int index = 0; index < value.getEiRouteInfoValueTypeArrayInt32().length; ++index) {
				bufferOut.writeInt32(value.getEiRouteInfoValueTypeArrayInt32()[index]);
			}
			break;
		case 3:
			bufferOut.writeUint32(value.getEiRouteInfoValueTypeUnsignedInt32());
			break;
		case 5:
			if (value.getEiRouteInfoValueTypeArrayUnsignedInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint8(value.getEiRouteInfoValueTypeArrayUnsignedInt32().length);
			for (int index = 0; index < value.getEiRouteInfoValueTypeArrayUnsignedInt32().length; ++index) {
				bufferOut.writeUint32(value.getEiRouteInfoValueTypeArrayUnsignedInt32()[index]);
			}
			break;
		// Any other tag, including 0, is sent as the tag byte alone.
		default:
			break;
		}
	}

	/**
	 * Latitude is written before longitude, both as signed int32 values, so a reader must take
	 * them in that order.
	 */
	private static void writeCoordinatePair(ReflectionBufferOut bufferOut, iRouteInfo$TiRouteInfoWGS84CoordinatePair coordinatePair) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (coordinatePair == null) {
			throw new ReflectionBadParameterException();
		}
		bufferOut.writeInt32(coordinatePair.latitudeMicroDegrees);
		bufferOut.writeInt32(coordinatePair.longitudeMicroDegrees);
	}

	/**
	 * Writes a uint8 count, then each pair as a uint16 key followed by its tagged value through
	 * writeValue. This method checks the array itself for null, which the primitive array cases in
	 * writeAttribute do not.
	 */
	private static void writeKeyValuePairs(ReflectionBufferOut bufferOut, iRouteInfo$TiRouteInfoKeyValuePair[] keyValuePairs) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (keyValuePairs == null) {
			throw new ReflectionBadParameterException();
		}
		// Up to 255 pairs fit the uint8 count.
		if (keyValuePairs.length > 255) {
			throw new ReflectionBadParameterException();
		}
		bufferOut.writeUint8(keyValuePairs.length);
		for (int index = 0; index < keyValuePairs.length; ++index) {
			iRouteInfo$TiRouteInfoKeyValuePair keyValuePair = keyValuePairs[index];
			if (keyValuePair == null) {
				throw new ReflectionBadParameterException();
			}
			bufferOut.writeUint16(keyValuePair.key);
			writeValue(bufferOut, keyValuePair.value);
		}
	}

	/**
	 * Each outgoing method follows the same steps: rewind the shared buffer, write 124 and the
	 * call code, write the arguments in order, then post the bytes written. Changed uses code 5
	 * and writes ID as a uint32.
	 */
	@Override
	public final void Changed(long ID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(124);
		outBuffer.writeUint8(5);
		outBuffer.writeUint32(ID);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/**
	 * Code 2; writes ID and then queryID, both as uint32.
	 */
	@Override
	public final void QueryHandle(long ID, long queryID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(124);
		outBuffer.writeUint8(2);
		outBuffer.writeUint32(ID);
		outBuffer.writeUint32(queryID);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/**
	 * Code 12; writes triggerID as a uint16, then ID, dataID and queryID as uint32, in that order.
	 */
	@Override
	public final void RealTimeTrigger(int triggerID, long ID, long dataID, long queryID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(124);
		outBuffer.writeUint8(12);
		outBuffer.writeUint16(triggerID);
		outBuffer.writeUint32(ID);
		outBuffer.writeUint32(dataID);
		outBuffer.writeUint32(queryID);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/**
	 * Code 8; writes triggerID as a uint16 and status as a single uint8.
	 */
	@Override
	public final void RealTimeTriggerStatus(int triggerID, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(124);
		outBuffer.writeUint8(8);
		outBuffer.writeUint16(triggerID);
		outBuffer.writeUint8(status);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/**
	 * Code 3; writes the fixed fields queryReference, handle and status first, then a uint8
	 * attribute count, then each attribute through writeAttribute.
	 */
	@Override
	public final void Result(long queryReference, long handle, short status, final iRouteInfo$TiRouteInfoAttribute[] arrayAttributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(124);
		outBuffer.writeUint8(3);
		outBuffer.writeUint32(queryReference);
		outBuffer.writeUint32(handle);
		outBuffer.writeUint8(status);
		// These checks run after the header and fixed fields are already written. Throwing here
		// skips __postMessage, and the next call's resetPosition starts the buffer over.
		if (arrayAttributes == null) {
			throw new ReflectionBadParameterException();
		}
		if (arrayAttributes.length > 255) {
			throw new ReflectionBadParameterException();
		}
		// With 3 attributes, the count byte is 3 and three tagged attributes follow; a null
		// element fails inside writeAttribute.
		outBuffer.writeUint8(arrayAttributes.length);
		for (int index = 0; index < arrayAttributes.length; ++index) {
			writeAttribute(outBuffer, arrayAttributes[index]);
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * The cast throws ClassCastException if the handler is not an iRouteInfoFemale; once bound,
	 * __handleMessage starts dispatching.
	 */
	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		this.peer = (iRouteInfoFemale)peer;
	}

	/**
	 * Reads a uint8 call code, then reads that call's arguments in the order the sender wrote
	 * them, and invokes the matching peer method. Returns bufferIn.bytesConsumed() after the call.
	 */
	@Override
	public final int __handleMessage(ReflectionBufferIn bufferIn, long byteCount) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iRouteInfo is inactive");
		}
		else {
			// Codes 11, 4, 6, 7 and 9 map to peer calls; any other code throws
			// ReflectionUnknownFunctionException without touching the peer.
			switch (bufferIn.readUint8()) {
			case 11:
			{
				// All arguments are read into locals before Query is called, so a read that fails
				// stops the message before the peer sees it.
				long boundingBoxNW = bufferIn.readUint32();
				long boundingBoxSE = bufferIn.readUint32();
				short maxCalcTime = bufferIn.readUint8();
				String attributeList = bufferIn.readUtf8String(65535);
				String attributeMask = bufferIn.readUtf8String(65535);
				String queryOptions = bufferIn.readUtf8String(65535);
				long queryID = bufferIn.readUint32();
				long queryReference = bufferIn.readUint32();
				boolean activateQuery = bufferIn.readBool();
				peer.Query(boundingBoxNW, boundingBoxSE, maxCalcTime, attributeList, attributeMask, queryOptions, queryID, queryReference, activateQuery);
				break;
			}	
			case 4:
			{
				long queryID = bufferIn.readUint32();
				long queryReference = bufferIn.readUint32();
				peer.CloseQuery(queryID, queryReference);
				break;
			}
			case 6:
			{
				// The old box is read before the new one; swapping these reads would pass the
				// boxes to Requery reversed.
				long oldBoundingBoxNW = bufferIn.readUint32();
				long oldBoundingBoxSE = bufferIn.readUint32();
				long boundingBoxNW = bufferIn.readUint32();
				long boundingBoxSE = bufferIn.readUint32();
				peer.Requery(oldBoundingBoxNW, oldBoundingBoxSE, boundingBoxNW, boundingBoxSE);
				break;
			}
			case 7:
			{
				int triggerID = bufferIn.readUint16();
				short triggerType = bufferIn.readUint8();
				String parameters = bufferIn.readUtf8String(65535);
				peer.StartRealTimeTriggers(triggerID, triggerType, parameters);
				break;
			}
			case 9:
			{
				int triggerID = bufferIn.readUint16();
				peer.StopRealTimeTriggers(triggerID);
				break;
			}
			default:
				throw new ReflectionUnknownFunctionException();
			}
			// Reached only after a peer call returns normally.
			return bufferIn.bytesConsumed();
		}
	}

}
