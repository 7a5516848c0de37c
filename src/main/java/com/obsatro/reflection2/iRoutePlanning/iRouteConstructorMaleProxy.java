/*
 * Translates between method calls and byte messages for a route-construction interface in both
 * directions. Each outgoing method resets the single shared output buffer and writes the value 78
 * as a 16-bit field. It then writes a one-byte function code and the arguments in a fixed order,
 * and hands the buffer to __postMessage. Incoming messages go through __handleMessage, which needs
 * a peer set by __bindPeer first. It reads a one-byte function code, decodes the arguments with
 * the static reader helpers and calls the matching method on the peer. Calls on one instance must
 * not overlap, because every outgoing method refills the same buffer.
 */
package com.obsatro.reflection2.iRoutePlanning;

public final class iRouteConstructorMaleProxy extends com.obsatro.reflection2.ReflectionProxyHandler implements iRouteConstructorMale
{
	/**
	 * Receiver for decoded incoming calls. It stays null until __bindPeer runs, and
	 * __handleMessage refuses every message while it is null.
	 */
	private iRouteConstructorFemale peer = null;
	/**
	 * Reused by every outgoing method; each method resets its position before writing, so earlier
	 * contents never leak into a new message.
	 */
	private com.obsatro.reflection2.ReflectionBufferOut outBuffer = new com.obsatro.reflection2.ReflectionBufferOut();
	
	public iRouteConstructorMaleProxy(com.obsatro.reflection2.ReflectionFramework framework)
	{
		super(framework);		
	}

	/**
	 * Decodes a one-byte element count followed by that many unsigned 32-bit values, so at most
	 * 255 values fit. For example, a count byte of 3 followed by three 32-bit values gives a
	 * three-element array, and a count of 0 gives an empty array without reading further.
	 */
	private static long[] readUint32Array(com.obsatro.reflection2.ReflectionBufferIn i) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		short length = i.readUint8();
		if(length > 255)
		{
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		long[] value = new long[length];
		for(int x = 0; x < length; x++)
		{ 
			value[x] = i.readUint32();
		}
		return value;
	}

	/**
	 * Decodes a one-byte count, then for each criterion a 16-bit id followed by a tagged value.
	 * The id must be read before the value because that is their order on the wire.
	 */
	private static com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion[] readPlanningCriterionArray(com.obsatro.reflection2.ReflectionBufferIn i) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		short length = i.readUint8();
		if(length > 255)
		{
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion value[] = new com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion[length];
		for(int x = 0; x < length; x++)
		{
			int id = i.readUint16();
			com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue theValue = readPlanningCriterionValue(i);
			value[x] = new com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion(id, theValue);
		}
		return value;		
	}

	/**
	 * Picks the variant from a one-byte tag and reads only the payload that variant needs. For
	 * example, tag 4 reads one signed 32-bit value and tag 1 reads nothing. A tag that matches no
	 * case, such as 0 or 19, leaves value null and ends in a marshal failure instead of returning
	 * null.
	 */
	private static com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue readPlanningCriterionValue(com.obsatro.reflection2.ReflectionBufferIn i) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue value = null;
		switch(i.readUint8()) 
		{
			case 1:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeNil();
				break;
			case 2:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeString(i.readUtf8String(255));
				break;
			case 3:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeLocationHandle(i.readUint32());
				break;
			case 4:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(i.readInt32());
				break;
			case 5:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt32(i.readUint32());
				break;
			case 6:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeHyper(i.readInt64());
				break;
			case 7:
			{
				// The array variants (tags 7, 8 and 9) each carry their own one-byte count, so
				// each allows at most 255 elements.
				short length = i.readUint8();
				if(length > 255)
				{
					throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
				}
				int[] array = new int[length];
				for(int j = 0; j < length; j++)
				{
					array[j] = i.readInt32();
				}
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayInt32(array);
				 break;
			}
			case 8:
			{
				short length = i.readUint8();
				if(length > 255)
				{
					throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
				}
				long[] array = new long[length];
				for(int j = 0; j < length; j++)
				{
					array[j] = i.readUint32();
				}					
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayUnsignedInt32(array);
				break;
			}
			case 9:
			{
				short length = i.readUint8();
				if(length > 255)
				{
					throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
				}
				long[] array = new long[length];
				for(int j = 0; j < length; j++)
				{
					array[j] = i.readInt64();
				}
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayHyper(array);
				break;
			}
			case 10:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeBoolean(i.readBool());
				break;
			case 11:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeCoordinatePair(readWgs84CoordinatePair(i));
				break;
			// Tag 13 reads a single byte, and tag 14 reads a 16-bit value; both widen into the
			// Java types returned by the reader.
			case 13:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt8(i.readUint8());
				break;
			case 14:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt16(i.readUint16());
				break;
			case 15:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayString(readStringArray(i));
				break;
			case 16:
				// Unlike the other arrays, coordinate-pair lists and traffic-event id lists use a
				// 16-bit count, so they can be longer than 255 elements.
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayCoordinatePairs(readCoordinatePairArray(i));
				break;
			case 17:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeVehicleProfileHandle(i.readUint32());
				break;
			case 18:
				value = com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayTrafficEventIds(readTrafficEventIdArray(i));
				break;
		}
		if(value == null)
		{
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		return value;
	}

	/**
	 * Reads latitude before longitude as two signed 32-bit values and stores them unchanged, with
	 * no scaling or range check here.
	 */
	private static com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair readWgs84CoordinatePair(com.obsatro.reflection2.ReflectionBufferIn i) throws com.obsatro.reflection2.ReflectionOutOfDataException
	{
		int latitude = i.readInt32();
		int longitude = i.readInt32();
		return new com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair(latitude, longitude);
	}

	/**
	 * A one-byte count followed by that many strings, each read with 255 passed as the argument to
	 * readUtf8String.
	 */
	private static String[] readStringArray(com.obsatro.reflection2.ReflectionBufferIn i) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		short length = i.readUint8();
		if(length > 255)
		{
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		String[] value = new String[length];
		for(int j = 0; j < length; j++)
		{
			value[j] = i.readUtf8String(255);
		}
		return(value);
	}

	/**
	 * A 16-bit count followed by that many latitude/longitude pairs, each decoded by
	 * readWgs84CoordinatePair.
	 */
	private static com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair[] readCoordinatePairArray(com.obsatro.reflection2.ReflectionBufferIn i) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		int length = i.readUint16();
		if(length > 65535)
		{
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair[] array = new com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair[length];
		
		for(int j = 0; j < length; j++)
		{
			array[j] = readWgs84CoordinatePair(i);
		}		
		return array;
	}

	/**
	 * The count is read as 16 bits but only 0 to 1023 are accepted. For example, a count of 1024
	 * throws a marshal failure before any id is read.
	 */
	private static long[] readTrafficEventIdArray(com.obsatro.reflection2.ReflectionBufferIn i) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		int length = i.readUint16();
		if(length > 1023)
		{
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		long[] value = new long[length];
		for(int x = 0; x < length; x++)
		{
			value[x] = i.readUint32();
		}
		return value;
	}

	@Override
	public final void Invalidate(long messageID) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		// Every outgoing method starts the same way: reset, then the 16-bit value 78, then a
		// one-byte function code (30 here), then the arguments.
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		outBuffer.writeUint8(30);
		outBuffer.writeUint32(messageID);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void InvalidateRouteHandle(long[] handle) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		outBuffer.writeUint8(17);
		{
			// These checks run after the header is written. A rejected call posts nothing, and the
			// next call resets the buffer anyway.
			if(handle == null)
			{
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			// The count goes on the wire as one byte, so 256 or more handles cannot be encoded.
			// For example, 255 handles are accepted and 256 throw a bad-parameter exception.
			if(handle.length > 255)
			{
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			outBuffer.writeUint8(handle.length);
			for(int x = 0; x < handle.length; x++)
			{
				outBuffer.writeUint32(handle[x]);
			}
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void PlanningFinished(long messageID, int typedError) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		outBuffer.writeUint8(29);
		outBuffer.writeUint32(messageID);
		// typedError is written as 16 bits, after the 32-bit message id.
		outBuffer.writeUint16(typedError);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void PlanningProgress(long messageID, int error, short progress) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		outBuffer.writeUint8(28);
		outBuffer.writeUint32(messageID);
		outBuffer.writeUint16(error);
		// Progress goes out as one byte after the 16-bit error.
		outBuffer.writeUint8(progress);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void PlanningStarted(long messageID, int error, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		outBuffer.writeUint8(27);
		outBuffer.writeUint32(messageID);
		outBuffer.writeUint16(error);
		outBuffer.writeUint8(result);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void Route(long messageID, int typedError, Long routeHandle, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		outBuffer.writeUint8(16);
		outBuffer.writeUint32(messageID);
		outBuffer.writeUint16(typedError);
		// The optional handle is encoded as a presence flag, followed by the 32-bit handle only
		// when the flag is true. A null handle therefore puts the result byte straight after the
		// flag.
		if(routeHandle == null)
		{
			outBuffer.writeBool(false);
		}
		else
		{
			outBuffer.writeBool(true);
			outBuffer.writeUint32(routeHandle);
		}
		outBuffer.writeUint8(result);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void RouteConstruction(int typedError, long elementCount) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		outBuffer.writeUint8(26);
		// Unlike the other outgoing calls, this message carries no message id; the error is
		// written first, then the 32-bit element count.
		outBuffer.writeUint16(typedError);
		outBuffer.writeUint32(elementCount);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(com.obsatro.reflection2.ReflectionHandler handler)
	{
		// The cast throws ClassCastException if the handler does not implement
		// iRouteConstructorFemale, and the peer then stays unchanged.
		peer = (iRouteConstructorFemale)handler;
	}
	
	@Override
	public final int __handleMessage(com.obsatro.reflection2.ReflectionBufferIn i, long messageID) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionInactiveInterfaceException, com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException, com.obsatro.reflection2.ReflectionUnknownFunctionException
	{
		// Checked before any byte is read, so a message that arrives before binding leaves the
		// input position where it was.
		if(peer == null)
		{
			throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iRoutePlanning is inactive");
		}
		// The arguments inside each case are read strictly in wire order. Reordering any read
		// would shift every later field.
		switch(i.readUint8()) 
		{
			// Code 31 carries the same fields as code 1 plus a trailing one-byte immediateResult,
			// and it calls the six-argument ConstructRoute overload.
			case 31:
			{
				int budgetTag = i.readUint16();
				Long routeHandleToReplace = null;
				// Optional handle to replace: a presence flag, then the 32-bit handle only if the
				// flag is true; otherwise null is passed on.
				if(i.readBool()) {
					routeHandleToReplace = i.readUint32();
				}
				long[] waypoints = readUint32Array(i);
				long vehicleProfileHandle = i.readUint32();
				com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion[] routePlanningCriteria = readPlanningCriterionArray(i);
				short immediateResult = i.readUint8();
				peer.ConstructRoute(budgetTag, routeHandleToReplace, waypoints, vehicleProfileHandle, routePlanningCriteria, immediateResult);
				break;
			}
			case 25:
			{
				long routeHandle = i.readUint32();
				peer.DestructRoute(routeHandle);
				break;
			}
			case 1:
			{
				int budgetTag = i.readUint16();
				Long routeReplace = null;
				if(i.readBool()) {
					routeReplace = i.readUint32();
				}
				long[] waypoints = readUint32Array(i);
				long vehicleProfileHandle = i.readUint32();
				com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion[] routePlanningCriteria = readPlanningCriterionArray(i);
				peer.ConstructRoute(budgetTag, routeReplace, waypoints, vehicleProfileHandle, routePlanningCriteria);
				break;
			}
			case 15:
			{
				long handle = i.readUint32();
				peer.RemoveRouteHandle(handle);
				break;
			}
			// Any function code not listed above is rejected rather than skipped, because its
			// argument length is unknown.
			default:
				throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
		}
		// Returns how many bytes of the input were used, as reported by the input buffer after all
		// reads.
		return i.bytesConsumed();
	}
}
