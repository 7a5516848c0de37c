/*
 * Encodes outgoing iRouteInfo calls into a byte buffer and decodes incoming iRouteInfo messages
 * into calls on a bound male handler. Each outgoing method resets the shared outBuffer, writes the
 * interface id 124, a one-byte function id and its arguments in a fixed order, then posts the
 * buffer with its size. __handleMessage reads a function id byte, decodes that call's arguments
 * with the private static readers, invokes the matching maleHandler method and returns the bytes
 * consumed. Nested attributes, key-value pairs, road shields and coordinates are read field by
 * field, so the readers must match the sender's field order exactly. __bindPeer must run before
 * any incoming message is handled.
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

public final class iRouteInfoFemaleProxy extends ReflectionProxyHandler implements iRouteInfoFemale {
	/**
	 * Stays null until __bindPeer runs; while it is null, __handleMessage rejects every message as
	 * inactive.
	 */
	private iRouteInfoMale maleHandler = null;
	/**
	 * One buffer is reused by every outgoing call, so each call resets its position before writing
	 * and posts it before returning.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	
	public iRouteInfoFemaleProxy(ReflectionFramework fw) {
		super(fw);
	}

	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		// The cast throws ClassCastException if the peer does not implement iRouteInfoMale.
		maleHandler = (iRouteInfoMale) peer;
	}

	// - iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo
	private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo item;

		String code;
		String country;
		iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[] shields;
		// Code and country each get a bound of 3, passed to readUtf8String, and are read before
		// the shield count, matching the wire order.
		code = inBuffer.readUtf8String(3);
		country = inBuffer.readUtf8String(3);
		// The count comes from one unsigned byte, and anything above 16 is rejected before the
		// array is allocated: a count byte of 17 throws, and a count of 0 yields an empty shields
		// array.
		short shieldsLength1 = inBuffer.readUint8();
		if (shieldsLength1 > 16) {
			throw new ReflectionMarshalFailureException();
		}

		shields = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[shieldsLength1];

		for (int j = 0; j < shieldsLength1; j++) {
			// Each shield is read in sequence from the same buffer, so a shield that fails to
			// decode aborts the whole info.
			shields[j] = readRoadShield(inBuffer);
		}
		item = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo(code, country, shields);
		return item;
	}

	// - iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield
	private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield readRoadShield(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield item;

		String shieldType;
		short shieldWidth;
		iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] affixs;
		// Wire order is type (bound 16), int16 width, affix count (at most 4), the affixes, then
		// the svg string (bound 512).
		shieldType = inBuffer.readUtf8String(16);
		shieldWidth = inBuffer.readInt16();
		short affixsLength1 = inBuffer.readUint8();
		if (affixsLength1 > 4) {
			throw new ReflectionMarshalFailureException();
		}

		affixs = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[affixsLength1];

		for (int i = 0; i < affixsLength1; i++) {
			iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix inner_item1;

			short position;
			String shieldNumber;
			// Each affix is an int16 position followed by a number string with a bound of 16.
			position = inBuffer.readInt16();
			shieldNumber = inBuffer.readUtf8String(16);
			inner_item1 = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix(position, shieldNumber);
			affixs[i] = inner_item1;
		}
		String svg;
		// The svg string comes after all the affixes, so it can only be read once the affix loop
		// has consumed them.
		svg = inBuffer.readUtf8String(512);
		item = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield(shieldType, shieldWidth, affixs, svg);
		return item;
	}

	// - iRouteInfo$TiRouteInfoAttribute TiRouteInfoAttribute
	private static iRouteInfo$TiRouteInfoAttribute[] readAttributes(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		iRouteInfo$TiRouteInfoAttribute[] item;

		// One unsigned byte gives 0 to 255 entries, and a 0 yields an empty array rather than
		// null.
		short attributesLength0 = inBuffer.readUint8();
		if (attributesLength0 > 255) {
			throw new ReflectionMarshalFailureException();
		}

		item = new iRouteInfo$TiRouteInfoAttribute[attributesLength0];

		for (int iIndex = 0; iIndex < attributesLength0; iIndex++) {
			iRouteInfo$TiRouteInfoAttribute iVar;

			iVar = readAttribute(inBuffer);
			item[iIndex] = iVar;
		}
		return item;
	}

	// - iRouteInfo$TiRouteInfoAttribute TiRouteInfoAttribute
	private static iRouteInfo$TiRouteInfoAttribute readAttribute(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		iRouteInfo$TiRouteInfoAttribute item = null;

		// The tag byte selects one of the variants 1 to 14; any other tag leaves item null, which
		// the check after the switch turns into a marshal failure.
		short tag = inBuffer.readUint8();
		switch (tag) {
		case 1:
			// Tag 1 carries no payload, so nothing more is read for it.
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeNil();
			break;
		case 2:
			String stringVal;
			stringVal = inBuffer.readUtf8String(65535);
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeString(stringVal);
			break;
		case 3:
			long locationHandleVal;
			// Unsigned 32-bit values are held in a long because values above 2147483647 do not fit
			// in an int.
			locationHandleVal = inBuffer.readUint32();
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeLocationHandle(locationHandleVal);
			break;
		case 4:
			int int32Val;
			int32Val = inBuffer.readInt32();
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeInt32(int32Val);
			break;
		case 5:
			long unsignedInt32Val;
			unsignedInt32Val = inBuffer.readUint32();
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeUnsignedInt32(unsignedInt32Val);
			break;
		case 6:
			long hyperVal;
			hyperVal = inBuffer.readInt64();
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeHyper(hyperVal);
			break;
		case 7:
			int[] arrayInt32Val;
			// Array variants are a one-byte length followed by that many elements; for example,
			// length 3 reads three int32 values, 12 bytes in all.
			short arrayInt32ValLength1 = inBuffer.readUint8();
			if (arrayInt32ValLength1 > 255) {
				throw new ReflectionMarshalFailureException();
			}

			arrayInt32Val = new int[arrayInt32ValLength1];

			for (int i = 0; i < arrayInt32ValLength1; i++) {
				int int32ValVar;

				int32ValVar = inBuffer.readInt32();
				arrayInt32Val[i] = int32ValVar;
			}
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayInt32(arrayInt32Val);				
			break;
		case 8:
			long[] arrayUnsignedInt32Val;
			short arrayUnsignedInt32ValLength1 = inBuffer.readUint8();
			if (arrayUnsignedInt32ValLength1 > 255) {
				throw new ReflectionMarshalFailureException();
			}

			arrayUnsignedInt32Val = new long[arrayUnsignedInt32ValLength1];

			for (int i = 0; i < arrayUnsignedInt32ValLength1; i++) {
				long unsignedInt32ValVar;

				unsignedInt32ValVar = inBuffer.readUint32();
				arrayUnsignedInt32Val[i] = unsignedInt32ValVar;
			}
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayUnsignedInt32(arrayUnsignedInt32Val);				
			break;
		case 9:
			long[] arrayHyperVal;
			short arrayHyperValLength1 = inBuffer.readUint8();
			if (arrayHyperValLength1 > 255) {
				throw new ReflectionMarshalFailureException();
			}

			arrayHyperVal = new long[arrayHyperValLength1];

			for (int i = 0; i < arrayHyperValLength1; i++) {
				long hyperValVar;

				hyperValVar = inBuffer.readInt64();
				arrayHyperVal[i] = hyperValVar;
			}
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayHyper(arrayHyperVal);				
			break;
		case 10:
			boolean booleanVal;
			booleanVal = inBuffer.readBool();
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoolean(booleanVal);
			break;
		case 11:
			String[] arrayStringVal;
			short arrayStringValLength1 = inBuffer.readUint8();
			if (arrayStringValLength1 > 255) {
				throw new ReflectionMarshalFailureException();
			}

			arrayStringVal = new String[arrayStringValLength1];

			for (int i = 0; i < arrayStringValLength1; i++) {
				String stringValVar;

				stringValVar = inBuffer.readUtf8String(65535);
				arrayStringVal[i] = stringValVar;
			}
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeArrayString(arrayStringVal);				
			break;
		case 12:
			iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfoVal;
			// Tag 12 reuses the road shield reader, so its nested bounds (at most 16 shields and
			// at most 4 affixes per shield) apply here as well.
			roadShieldInfoVal = readRoadShieldInfo(inBuffer);
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeRoadShieldInfo(roadShieldInfoVal);
			break;
		case 13:
			iRouteInfo$TiRouteInfoWGS84CoordinatePair nWGS84;
			// The two coordinate pairs are read back to back and passed to the bounding box
			// constructor in the order they were read.
			nWGS84 = readWgs84CoordinatePair(inBuffer);
			iRouteInfo$TiRouteInfoWGS84CoordinatePair sWGS84;
			sWGS84 = readWgs84CoordinatePair(inBuffer);
			iRouteInfo$TiRouteInfoBoundingBox boundingBoxVal;
			boundingBoxVal = new iRouteInfo$TiRouteInfoBoundingBox(nWGS84, sWGS84);
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeBoundingBox(boundingBoxVal);
			break;
		case 14:
			iRouteInfo$TiRouteInfoKeyValuePair[] keyValuePairsVal;
			// Tag 14 nests key-value pairs whose values use readValue's own tag numbering, not
			// this one.
			keyValuePairsVal = readKeyValuePairs(inBuffer);
			item = iRouteInfo$TiRouteInfoAttribute.EiRouteInfoAttributeTypeKeyValuePairs(keyValuePairsVal);
		break;
		}
		if (item == null) {
			throw new ReflectionMarshalFailureException();
		}
		return item;
	}

	// - iRouteInfo$TiRouteInfoKeyValuePair TiRouteInfoKeyValuePair
	private static iRouteInfo$TiRouteInfoKeyValuePair[] readKeyValuePairs(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		iRouteInfo$TiRouteInfoKeyValuePair[] item;

		short keyLength0 = inBuffer.readUint8();
		if (keyLength0 > 255) {
			throw new ReflectionMarshalFailureException();
		}

		item = new iRouteInfo$TiRouteInfoKeyValuePair[keyLength0];

		for (int iIndex = 0; iIndex < keyLength0; iIndex++) {
			iRouteInfo$TiRouteInfoKeyValuePair iVar;

			int key;
			iRouteInfo$TiRouteInfoValue value;
			// Keys are unsigned 16-bit values, widened into an int so that the range 0 to 65535
			// fits.
			key = inBuffer.readUint16();
			value = readValue(inBuffer);
			iVar = new iRouteInfo$TiRouteInfoKeyValuePair(key, value);
			item[iIndex] = iVar;
		}
		return item;
	}

	// - iRouteInfo$TiRouteInfoValue TiRouteInfoValue
	private static iRouteInfo$TiRouteInfoValue readValue(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		iRouteInfo$TiRouteInfoValue item = null;

		// Value tags run from 1 to 7 and do not share numbering with attribute tags: tag 2 is an
		// int32 here but a string in readAttribute.
		short tag = inBuffer.readUint8();
		switch (tag) {
		case 1:
			String stringVal;
			stringVal = inBuffer.readUtf8String(65535);
			item = iRouteInfo$TiRouteInfoValue.EiRouteInfoValueTypeString(stringVal);
			break;
		case 2:
			int int32Val;
			int32Val = inBuffer.readInt32();
			item = iRouteInfo$TiRouteInfoValue.EiRouteInfoValueTypeInt32(int32Val);
			break;
		case 3:
			long unsignedInt32Val;
			unsignedInt32Val = inBuffer.readUint32();
			item = iRouteInfo$TiRouteInfoValue.EiRouteInfoValueTypeUnsignedInt32(unsignedInt32Val);
			break;
		case 4:
			int[] arrayInt32Val;
			short arrayInt32ValLength1 = inBuffer.readUint8();
			if (arrayInt32ValLength1 > 255) {
				throw new ReflectionMarshalFailureException();
			}

			arrayInt32Val = new int[arrayInt32ValLength1];

			for (int i = 0; i < arrayInt32ValLength1; i++) {
				int int32ValVar;

				int32ValVar = inBuffer.readInt32();
				arrayInt32Val[i] = int32ValVar;
			}
			item = iRouteInfo$TiRouteInfoValue.EiRouteInfoValueTypeArrayInt32(arrayInt32Val);				
			break;
		case 5:
			long[] arrayUnsignedInt32Val;
			short arrayUnsignedInt32ValLength1 = inBuffer.readUint8();
			if (arrayUnsignedInt32ValLength1 > 255) {
				throw new ReflectionMarshalFailureException();
			}

			arrayUnsignedInt32Val = new long[arrayUnsignedInt32ValLength1];

			for (int i = 0; i < arrayUnsignedInt32ValLength1; i++) {
				long unsignedInt32ValVar;

				unsignedInt32ValVar = inBuffer.readUint32();
				arrayUnsignedInt32Val[i] = unsignedInt32ValVar;
			}
			item = iRouteInfo$TiRouteInfoValue.EiRouteInfoValueTypeArrayUnsignedInt32(arrayUnsignedInt32Val);				
			break;
		case 6:
			boolean booleanVal;
			booleanVal = inBuffer.readBool();
			item = iRouteInfo$TiRouteInfoValue.EiRouteInfoValueTypeBoolean(booleanVal);
			break;
		case 7:
			String[] arrayStringVal;
			short arrayStringValLength1 = inBuffer.readUint8();
			if (arrayStringValLength1 > 255) {
				throw new ReflectionMarshalFailureException();
			}

			arrayStringVal = new String[arrayStringValLength1];

			for (int i = 0; i < arrayStringValLength1; i++) {
				String stringValVar;

				stringValVar = inBuffer.readUtf8String(65535);
				arrayStringVal[i] = stringValVar;
			}
			item = iRouteInfo$TiRouteInfoValue.EiRouteInfoValueTypeArrayString(arrayStringVal);				
			break;
		}
		if (item == null) {
			throw new ReflectionMarshalFailureException();
		}
		return item;
	}

	// - iRouteInfo$TiRouteInfoWGS84CoordinatePair TiRouteInfoWGS84CoordinatePair
	private static iRouteInfo$TiRouteInfoWGS84CoordinatePair readWgs84CoordinatePair(ReflectionBufferIn inBuffer) throws ReflectionOutOfDataException {
		iRouteInfo$TiRouteInfoWGS84CoordinatePair item;

		int latitude;
		int longitude;
		// Latitude comes before longitude, each as a raw int32 with no scaling applied in this
		// reader.
		latitude = inBuffer.readInt32();
		longitude = inBuffer.readInt32();
		item = new iRouteInfo$TiRouteInfoWGS84CoordinatePair(latitude, longitude);
		return item;
	}

	@Override
	public final void CloseQuery(final long language, final long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Resetting first makes sure that bytes left over from an earlier call are not sent again.
		outBuffer.resetPosition();

		// 124 is 0x7c, the same value as iRouteInfoMale.__INTERFACE_ID, and the following byte is
		// the function id, which is 4 for CloseQuery.
		outBuffer.writeUint16(124);
		outBuffer.writeUint8(4);
		outBuffer.writeUint32(language);
		outBuffer.writeUint32(queryHandle);
		// The size is taken after all the writes, so it covers the header and every argument.
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void Query(final long language, final long queryHandle, final short request, final String cursorMin, final String cursorMax, final String limit, final long leftmostAlong, final long timestamp, final boolean withRealTimeTrigger) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();

		outBuffer.writeUint16(124);
		// Function id 11 is followed by the arguments in their parameter order, and each string is
		// given a bound of 65535.
		outBuffer.writeUint8(11);
		outBuffer.writeUint32(language);
		outBuffer.writeUint32(queryHandle);
		outBuffer.writeUint8(request);
		outBuffer.writeUtf8String(cursorMin, 65535);
		outBuffer.writeUtf8String(cursorMax, 65535);
		outBuffer.writeUtf8String(limit, 65535);
		outBuffer.writeUint32(leftmostAlong);
		outBuffer.writeUint32(timestamp);
		// The real-time flag is written last, after the two uint32 values.
		outBuffer.writeBool(withRealTimeTrigger);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void Requery(final long language, final long queryHandle, final long leftmostAlong, final long timestamp) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();

		outBuffer.writeUint16(124);
		// Function id 6 carries only the language, the handle, leftmostAlong and timestamp,
		// without the cursor or limit strings.
		outBuffer.writeUint8(6);
		outBuffer.writeUint32(language);
		outBuffer.writeUint32(queryHandle);
		outBuffer.writeUint32(leftmostAlong);
		outBuffer.writeUint32(timestamp);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void StartRealTimeTriggers(final int language, final short languageId, final String userdata) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();

		outBuffer.writeUint16(124);
		outBuffer.writeUint8(7);
		// Here the language is written as a uint16, while the query methods write it as a uint32.
		outBuffer.writeUint16(language);
		outBuffer.writeUint8(languageId);
		outBuffer.writeUtf8String(userdata, 65535);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void StopRealTimeTriggers(final int language) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();

		outBuffer.writeUint16(124);
		// Function id 9 carries only the uint16 language.
		outBuffer.writeUint8(9);
		outBuffer.writeUint16(language);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final int __handleMessage(final ReflectionBufferIn inBuffer,
			@SuppressWarnings("unused") final long qosParam)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		// Messages that arrive before __bindPeer runs are rejected here, before any byte of the
		// function id is read.
		if (maleHandler == null) {
			throw new ReflectionInactiveInterfaceException("iRouteInfo is inactive");
		}

		// Function id of the incoming call
		switch (inBuffer.readUint8()) {
		// Incoming ids are 2, 3, 5, 8 and 12, and none of them overlaps with the outgoing ids 4,
		// 6, 7, 9 and 11.
		case 2: {
			final long language;
			final long queryHandle;

			language = inBuffer.readUint32();
			queryHandle = inBuffer.readUint32();
			maleHandler.QueryHandle(language, queryHandle);
			break;
		}
		case 3: {
			final long language;
			final long queryHandle;
			final short result;
			final iRouteInfo$TiRouteInfoAttribute[] attributes;

			language = inBuffer.readUint32();
			queryHandle = inBuffer.readUint32();
			result = inBuffer.readUint8();
			// The attribute list is decoded completely before Result is called, so a decoding
			// failure means Result is never invoked.
			attributes = readAttributes(inBuffer);
			maleHandler.Result(language, queryHandle, result, attributes);
			break;
		}
		case 5: {
			final long queryHandle;

			queryHandle = inBuffer.readUint32();
			maleHandler.Changed(queryHandle);
			break;
		}
		case 8: {
			final int language;
			final short rtStatus;

			// Real-time messages carry a uint16 language, matching StartRealTimeTriggers and
			// StopRealTimeTriggers.
			language = inBuffer.readUint16();
			rtStatus = inBuffer.readUint8();
			maleHandler.RealTimeTriggerStatus(language, rtStatus);
			break;
		}
		case 12: {
			final int language;
			final long queryHandle;
			final long age;
			final long lastUpdatedOn;

			language = inBuffer.readUint16();
			queryHandle = inBuffer.readUint32();
			age = inBuffer.readUint32();
			lastUpdatedOn = inBuffer.readUint32();
			maleHandler.RealTimeTrigger(language, queryHandle, age, lastUpdatedOn);
			break;
		}
		// An id that is not listed throws without calling the handler.
		default:
			throw new ReflectionUnknownFunctionException();
		}

		// The returned value is inBuffer's count of the bytes read while decoding this message.
		return inBuffer.bytesConsumed();
	}
}
