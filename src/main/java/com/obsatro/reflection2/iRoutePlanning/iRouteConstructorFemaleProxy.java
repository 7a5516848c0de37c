/*
 * Encodes outgoing route-planning requests into a byte buffer and decodes incoming notifications
 * for the same interface. Each outgoing method resets the shared outBuffer and writes the
 * interface id 78 as a uint16, then a uint8 function id, then its arguments in a fixed order, and
 * passes the buffer and its size to __postMessage. Incoming messages go through __handleMessage,
 * which reads a function id, decodes that function's fields and calls the matching method on the
 * peer. The peer must be set through __bindPeer before any message arrives. The private static
 * helpers write length-prefixed arrays and tagged criterion values, rejecting null or oversized
 * input with ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iRoutePlanning;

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
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair;

/**
 * iRouteConstructorFemale ReflectionProxyHandler.
 */
public final class iRouteConstructorFemaleProxy extends ReflectionProxyHandler implements iRouteConstructorFemale {
	/**
	 * Receiver of decoded incoming calls; it stays null until __bindPeer runs, and __handleMessage
	 * refuses to decode while it is null.
	 */
	private iRouteConstructorMale peer = null;
	/**
	 * One buffer reused by every outgoing call; each call resets its position first, so the size
	 * passed on covers only that call's message.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	/**
	 * iRouteConstructorFemaleProxy constructor.
	 * @param framework The ReflectionFramework.
	 */
	public iRouteConstructorFemaleProxy(final ReflectionFramework framework) {
		super(framework);
	}

	/**
	 * Writes a tagged union: a uint8 type tag followed by the payload the tag selects. A null
	 * value is rejected before anything is written.
	 */
	private static void writeCriterionValue(final ReflectionBufferOut buf, final iRouteCommonTypes$TiRoutePlanningCriterionValue val) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (val == null) {
			throw new ReflectionBadParameterException();
		}
		// The tag goes first so the reader can tell which payload layout follows; the switch below
		// must write exactly the layout that matches each tag.
		buf.writeUint8(val.type);
		switch (val.type) {
		case 6:
			buf.writeInt64(val.getEiRoutePlanningCriterionTypeHyper());
			break;
		case 4:
			buf.writeInt32(val.getEiRoutePlanningCriterionTypeInt32());
			break;
		case 10:
			buf.writeBool(val.getEiRoutePlanningCriterionTypeBoolean());
			break;
		case 2:
			// The string payload is written with 255 passed as the limit argument of
			// writeUtf8String.
			buf.writeUtf8String(val.getEiRoutePlanningCriterionTypeString(), 255);
			break;
		case 3:
			buf.writeUint32(val.getEiRoutePlanningCriterionTypeLocationHandle());
			break;
		case 7:
			// The int32, uint32 and int64 array cases share one layout: a uint8 count, then the
			// elements. More than 255 elements cannot fit in the count byte, so they are rejected
			// before any element is written.
			if (val.getEiRoutePlanningCriterionTypeArrayInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			buf.writeUint8(val.getEiRoutePlanningCriterionTypeArrayInt32().length);
			for (int i = 0; i < val.getEiRoutePlanningCriterionTypeArrayInt32().length; i++) {
				buf.writeInt32(val.getEiRoutePlanningCriterionTypeArrayInt32()[i]);
			}
			break;
		case 8:
			if (val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			buf.writeUint8(val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length);
			for (int i = 0; i < val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length; i++) {
				buf.writeUint32(val.getEiRoutePlanningCriterionTypeArrayUnsignedInt32()[i]);
			}
			break;
		case 9:
			if (val.getEiRoutePlanningCriterionTypeArrayHyper().length > 255) {
				throw new ReflectionBadParameterException();
			}
			buf.writeUint8(val.getEiRoutePlanningCriterionTypeArrayHyper().length);
			for (int i = 0; i < val.getEiRoutePlanningCriterionTypeArrayHyper().length; i++) {
				buf.writeInt64(val.getEiRoutePlanningCriterionTypeArrayHyper()[i]);
			}
			break;
		case 5:
			buf.writeUint32(val.getEiRoutePlanningCriterionTypeUnsignedInt32());
			break;
		case 13:
			buf.writeUint8(val.getEiRoutePlanningCriterionTypeUnsignedInt8());
			break;
		case 14:
			buf.writeUint16(val.getEiRoutePlanningCriterionTypeUnsignedInt16());
			break;
		case 11:
			// Tags 11, 16, 15 and 18 delegate to the helpers below, which apply their own null and
			// length checks.
			writeCoordinatePair(buf, val.getEiRoutePlanningCriterionTypeCoordinatePair());
			break;
		case 16:
			writeCoordinatePairs(buf, val.getEiRoutePlanningCriterionTypeArrayCoordinatePairs());
			break;
		case 15:
			writeUtf8Strings(buf, val.getEiRoutePlanningCriterionTypeArrayString());
			break;
		case 18:
			writeUint32Array16(buf, val.getEiRoutePlanningCriterionTypeArrayTrafficEventIds());
			break;
		case 17:
			buf.writeUint32(val.getEiRoutePlanningCriterionTypeVehicleProfileHandle());
			break;
		// An unlisted tag writes only the tag byte, with no payload.
		default:
			break;
		}
	}

	/**
	 * Writes a uint8 count, then each string with a limit argument of 255. A null array or one
	 * with more than 255 entries is rejected before anything is written.
	 */
	private static void writeUtf8Strings(final ReflectionBufferOut buf, final java.lang.String[] strs) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (strs == null) {
			throw new ReflectionBadParameterException();
		}
		if (strs.length > 255) {
			throw new ReflectionBadParameterException();
		}
		buf.writeUint8(strs.length);
		for (int i = 0; i < strs.length; i++) {
			buf.writeUtf8String(strs[i], 255);
		}
	}

	/**
	 * Writes a pair as two int32 values, latitude first and longitude second, in micro-degrees.
	 */
	private static void writeCoordinatePair(final ReflectionBufferOut buf, final iRouteCommonTypes$TiRouteWGS84CoordinatePair pair) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (pair == null) {
			throw new ReflectionBadParameterException();
		}
		buf.writeInt32(pair.latitudeMicroDegrees);
		buf.writeInt32(pair.longitudeMicroDegrees);
	}

	/**
	 * Uses a uint8 count prefix, so at most 255 values are allowed. An empty array writes only a
	 * count of 0.
	 */
	private static void writeUint32Array(final ReflectionBufferOut buf, final long[] valueArray) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (valueArray == null) {
			throw new ReflectionBadParameterException();
		}
		if (valueArray.length > 255) {
			throw new ReflectionBadParameterException();
		}
		buf.writeUint8(valueArray.length);
		for (int i = 0; i < valueArray.length; i++) {
			buf.writeUint32(valueArray[i]);
		}
	}

	/**
	 * Writes a uint8 count, then for each criterion a uint16 key followed by its tagged value. A
	 * null entry part-way through throws after the earlier entries have already been written into
	 * the buffer.
	 */
	private static void writeCriterions(final ReflectionBufferOut buf, final iRouteCommonTypes$TiRoutePlanningCriterion[] valueArray) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (valueArray == null) {
			throw new ReflectionBadParameterException();
		}
		if (valueArray.length > 255) {
			throw new ReflectionBadParameterException();
		}
		buf.writeUint8(valueArray.length);
		for (int i = 0; i < valueArray.length; i++) {
			iRouteCommonTypes$TiRoutePlanningCriterion evnt = valueArray[i];
			if (evnt == null) {
				throw new ReflectionBadParameterException();
			}
			buf.writeUint16(evnt.key);
			writeCriterionValue(buf, evnt.value);
		}
	}

	/**
	 * Uses a uint16 count, so at most 65535 pairs are allowed; each pair is then written through
	 * writeCoordinatePair.
	 */
	private static void writeCoordinatePairs(final ReflectionBufferOut buf, final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] pairs) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (pairs == null) {
			throw new ReflectionBadParameterException();
		}
		if (pairs.length > 65535) {
			throw new ReflectionBadParameterException();
		}
		buf.writeUint16(pairs.length);
		for (int i = 0; i < pairs.length; i++) {
			writeCoordinatePair(buf, pairs[i]);
		}
	}

	/**
	 * Reads a uint8 count, then that many uint32 values. A count of 0 yields an empty array. This
	 * is the read-side counterpart of writeUint32Array.
	 */
	private static long[] readUint32Array(final ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		long valueArraySize = buf.readUint8();
		if (valueArraySize > 255) {
			throw new ReflectionMarshalFailureException();
		}
		long[] valueArray = new long[(int)valueArraySize];
		for (int i = 0; i < valueArraySize; i++) {
			long valueArrayTmp = buf.readUint32();
			valueArray[i] = valueArrayTmp;
		}
		return valueArray;
	}

	/**
	 * Same element layout as writeUint32Array, but with a uint16 count and a cap of 1023 elements.
	 * For example, 3 ids are written as the count 3 and then three uint32 values.
	 */
	private static void writeUint32Array16(final ReflectionBufferOut buf, final long[] valueArray) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (valueArray == null) {
			throw new ReflectionBadParameterException();
		}
		if (valueArray.length > 1023) {
			throw new ReflectionBadParameterException();
		}
		buf.writeUint16(valueArray.length);
		for (int i = 0; i < valueArray.length; i++) {
			buf.writeUint32(valueArray[i]);
		}
	}

	/** 
	 * ConstructRoute.
	 * @param sessionId sessionId.
	 * @param baseRoute baseRoute, optional.
	 * @param sourceRoutes sourceRoutes.
	 * @param flags flags.
	 * @param criteria criteria.
	 * @throws ReflectionBadParameterException Reflection exception.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	@Override
	public final void ConstructRoute(int sessionId, java.lang.Long baseRoute, long[] sourceRoutes, long flags, iRouteCommonTypes$TiRoutePlanningCriterion[] criteria) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// The position must be reset before writing; otherwise the new message would be appended
		// after the previous call's bytes.
		outBuffer.resetPosition();
		// 78 equals __INTERFACE_ID in iRouteConstructorFemale, so the receiver can route the
		// message to this interface.
		outBuffer.writeUint16(78);
		// Function id 1 marks this five-argument form; the overload with navigationMode uses 31.
		outBuffer.writeUint8(1);
		outBuffer.writeUint16(sessionId);
		// The optional base route is sent as a presence bool, followed by a uint32 only when it is
		// present. For example, a null baseRoute writes just false.
		if (baseRoute == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			outBuffer.writeUint32(baseRoute);
		}
		// Argument order on the wire: sourceRoutes, then flags, then criteria. For example,
		// sourceRoutes {5, 9} with no criteria writes count 2, 5, 9, the flags, and a criteria
		// count of 0.
		writeUint32Array(outBuffer, sourceRoutes);
		outBuffer.writeUint32(flags);
		// A bad criterion throws here, after earlier fields are already in outBuffer. Because of
		// that throw, the message is never posted.
		writeCriterions(outBuffer, criteria);
		// Posting happens only after every field has been written successfully.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/** 
	 * ConstructRoute.
	 * @param sessionId sessionId.
	 * @param baseRoute baseRoute, optional.
	 * @param sourceRoutes sourceRoutes.
	 * @param flags flags.
	 * @param criteria criteria.
	 * @param navigationMode navigationMode.
	 * @throws ReflectionBadParameterException Reflection exception.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	@Override
	public final void ConstructRoute(int sessionId, java.lang.Long baseRoute, long[] sourceRoutes, long flags, iRouteCommonTypes$TiRoutePlanningCriterion[] criteria, short navigationMode) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		// Function id 31 carries the same fields as id 1 plus a trailing navigationMode byte.
		outBuffer.writeUint8(31);
		outBuffer.writeUint16(sessionId);
		if (baseRoute == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			outBuffer.writeUint32(baseRoute);
		}
		writeUint32Array(outBuffer, sourceRoutes);
		outBuffer.writeUint32(flags);
		writeCriterions(outBuffer, criteria);
		// navigationMode is written last, after the criteria, as a uint8.
		outBuffer.writeUint8(navigationMode);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/** 
	 * DestructRoute.
	 * @param routeHandle routeHandle.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	@Override
	public final void DestructRoute(long routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		// Function id 25 carries only the route handle as a uint32.
		outBuffer.writeUint8(25);
		outBuffer.writeUint32(routeHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/** 
	 * RemoveRouteHandle.
	 * @param routeHandle routeHandle.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	@Override
	public final void RemoveRouteHandle(long routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(78);
		// Function id 15 uses the same layout as DestructRoute, a single uint32 handle, but with a
		// different function id.
		outBuffer.writeUint8(15);
		outBuffer.writeUint32(routeHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}


	/**
	 * __bindPeer. iRouteConstructorFemale
	 * @param peer ReflectionHandler of peer.
	 */
	@Override
	public final void __bindPeer(final ReflectionHandler peer) {
		// The cast requires the bound handler to implement iRouteConstructorMale, because every
		// decoded incoming call is dispatched to that type.
		this.peer = (iRouteConstructorMale)peer;
	}
	/**
	 * __handleMessage. iRouteConstructorFemale
	 * @param inBuffer incoming ReflectionBufferIn.
	 * @param size size of incoming buffer.
	 * @return bytes consumed.
	 * @throws ReflectionBadParameterException Reflection exception.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionInactiveInterfaceException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 * @throws ReflectionOutOfDataException Reflection exception.
	 * @throws ReflectionUnknownFunctionException Reflection exception.
	 */
	@Override
	public final int __handleMessage(final ReflectionBufferIn inBuffer, final long size) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		// Checked before any byte is read, so a message that arrives before binding leaves
		// inBuffer unconsumed.
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iRoutePlanning is inactive");
		}
		// The interface id is not read here; decoding starts at the function id byte.
		int fireflyId = inBuffer.readUint8();
		switch (fireflyId) {
		// Each case reads its fields in the sender's order and then calls the peer method of the
		// same meaning.
		case 26: {
			int sessionId = inBuffer.readUint16();
			long planningStateId = inBuffer.readUint32();
			peer.RouteConstruction(sessionId, planningStateId);
			break; }
		case 27: {
			long routeHandle = inBuffer.readUint32();
			int progress = inBuffer.readUint16();
			short navigationMode = inBuffer.readUint8();
			peer.PlanningStarted(routeHandle, progress, navigationMode);
			break; }
		case 28: {
			long routeHandle = inBuffer.readUint32();
			int progress = inBuffer.readUint16();
			short navigationMode = inBuffer.readUint8();
			peer.PlanningProgress(routeHandle, progress, navigationMode);
			break; }
		case 29: {
			long routeHandle = inBuffer.readUint32();
			int state = inBuffer.readUint16();
			peer.PlanningFinished(routeHandle, state);
			break; }
		case 30: {
			long routeHandle = inBuffer.readUint32();
			peer.Invalidate(routeHandle);
			break; }
		case 16: {
			long routeHandle = inBuffer.readUint32();
			int state = inBuffer.readUint16();
			// The optional planningStateId mirrors the outgoing optional encoding: a presence
			// bool, then a uint32 only when it is true.
			java.lang.Long planningStateId = null; if (inBuffer.readBool()) { planningStateId = inBuffer.readUint32(); }
			short navigationMode = inBuffer.readUint8();
			peer.Route(routeHandle, state, planningStateId, navigationMode);
			break; }
		case 17: {
			// The handle list uses the uint8-counted uint32 array layout.
			long[] inRouteHandles = readUint32Array(inBuffer);
			peer.InvalidateRouteHandle(inRouteHandles);
			break; }
		// Any function id not listed above throws ReflectionUnknownFunctionException instead of
		// skipping the unknown bytes.
		default:
			throw new ReflectionUnknownFunctionException();
		}
		// Reports how many bytes this message used, as read from inBuffer after decoding.
		return inBuffer.bytesConsumed();
	}
}
