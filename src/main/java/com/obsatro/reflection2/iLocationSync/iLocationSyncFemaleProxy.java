/*
 * Turns calls on the iLocationSyncFemale interface into outgoing binary messages, and decodes
 * incoming replies and notifications into calls on a bound iLocationSyncMale peer. Each sending
 * method resets the single shared outBuffer and writes a header: the interface ID as uint16, a
 * one-byte function code, the caller's functionId and usually a uint16 sequence number. It then
 * writes the arguments and hands the bytes to the inherited __postMessage. __handleMessage works
 * the other way: it reads a one-byte function code, decodes the fields for that code and calls the
 * matching peer method, so __bindPeer must run before any message arrives. The private static
 * helpers write and read attribute lists, tagged attribute values, key-value pairs and string
 * arrays, each list prefixed with a one-byte count.
 */
package com.obsatro.reflection2.iLocationSync;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionProxyHandler;

public final class iLocationSyncFemaleProxy extends ReflectionProxyHandler implements iLocationSyncFemale {

	/**
	 * Stays null until __bindPeer sets it; while it is null, __handleMessage rejects every
	 * incoming message with ReflectionInactiveInterfaceException.
	 */
	private iLocationSyncMale peer = null;
	/**
	 * Reused for every outgoing message: each sender starts at position zero, so a new message
	 * overwrites the bytes of the previous one.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iLocationSyncFemaleProxy(ReflectionFramework framework) {
		super(framework);
	}

	/**
	 * Writes the type tag as one byte, then a payload whose layout depends on the tag;
	 * readAttributeValue must read the same layout. Example: a coordinate pair (tag 11) takes the
	 * tag byte plus two int32 values. A tag matching no case, including 1, which
	 * readAttributeValue decodes as nil, writes the tag alone.
	 */
	private static void writeAttributeValue(ReflectionBufferOut buffer, iLocationSync$TiLocationSyncAttributeValue arg) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		int i;

		// A null value is rejected before anything is written; the message already in outBuffer is
		// never posted.
		if (arg == null) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		buffer.writeUint8(arg.type);
		switch (arg.type) {
		case 4:
			buffer.writeInt32(arg.getEiLocationSyncAttributeTypeInt32());
			break;
		case 6:
			buffer.writeInt64(arg.getEiLocationSyncAttributeTypeHyper());
			break;
		case 2:
			buffer.writeUtf8String(arg.getEiLocationSyncAttributeTypeString(), 16383);
			break;
		case 5:
			buffer.writeUint32(arg.getEiLocationSyncAttributeTypeUnsignedInt32());
			break;
		case 10:
			buffer.writeBool(arg.getEiLocationSyncAttributeTypeBoolean());
			break;
		case 7: {
			// The element count is sent in one unsigned byte, so arrays longer than 255 are
			// rejected instead of having their count truncated.
			if (arg.getEiLocationSyncAttributeTypeArrayInt32().length > 255) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			buffer.writeUint8(arg.getEiLocationSyncAttributeTypeArrayInt32().length);
			for (i = 0; i < arg.getEiLocationSyncAttributeTypeArrayInt32().length; i++) {
				buffer.writeInt32(arg.getEiLocationSyncAttributeTypeArrayInt32()[i]);
			}
		}
			break;
		case 9: {
			if (arg.getEiLocationSyncAttributeTypeArrayHyper().length > 255) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			buffer.writeUint8(arg.getEiLocationSyncAttributeTypeArrayHyper().length);
			for (i = 0; i < arg.getEiLocationSyncAttributeTypeArrayHyper().length; i++) {
				buffer.writeInt64(arg.getEiLocationSyncAttributeTypeArrayHyper()[i]);
			}
		}
			break;
		case 8: {
			if (arg.getEiLocationSyncAttributeTypeArrayUnsignedInt32().length > 255) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			buffer.writeUint8(arg.getEiLocationSyncAttributeTypeArrayUnsignedInt32().length);
			for (i = 0; i < arg.getEiLocationSyncAttributeTypeArrayUnsignedInt32().length; i++) {
				buffer.writeUint32(arg.getEiLocationSyncAttributeTypeArrayUnsignedInt32()[i]);
			}
		}
			break;
		// String arrays go through writeStrings, which applies the same 255-element limit and the
		// 16383 cap on each string.
		case 15: {
			writeStrings(buffer, arg.getEiLocationSyncAttributeTypeArrayString());
		}
			break;
		case 13:
			buffer.writeUint8(arg.getEiLocationSyncAttributeTypeUnsignedInt8());
			break;
		case 14:
			buffer.writeUint16(arg.getEiLocationSyncAttributeTypeUnsignedInt16());
			break;
		case 12:
			writeKeyValuePairs(buffer, arg.getEiLocationSyncAttributeTypeKeyValuePairs());
			break;
		case 11: {
			// Latitude is written before longitude, in micro-degrees, matching the order that case
			// 11 of readAttributeValue uses to rebuild the pair.
			iLocationSync$TiLocationSyncWGS84CoordinatePair s = arg.getEiLocationSyncAttributeTypeCoordinatePair();
			if (s == null) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			buffer.writeInt32(s.latitudeMicroDegrees);
			buffer.writeInt32(s.longitudeMicroDegrees);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Layout: one count byte, then for each attribute its one-byte key followed by its tagged
	 * value. A null array, a null element or more than 255 entries raises
	 * ReflectionBadParameterException part way through building the message.
	 */
	private static void writeAttributes(ReflectionBufferOut buffer, iLocationSync.TiLocationSyncAttribute[] arg) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		int i;

		if (arg == null) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		if (arg.length > 255) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		buffer.writeUint8(arg.length);
		for (i = 0; i < arg.length; i++) {
			iLocationSync.TiLocationSyncAttribute s = arg[i];
			if (s == null) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			buffer.writeUint8(s.key);
			writeAttributeValue(buffer, s.value);
		}
	}

	/**
	 * Layout: one count byte, then each pair as its key string and then its value string, both
	 * written with a 16383 length cap. Null arrays, null elements and more than 255 pairs are
	 * rejected.
	 */
	private static void writeKeyValuePairs(ReflectionBufferOut buffer, iLocationSync.TiLocationSyncKeyValuePair[] arg) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		int i;

		if (arg == null) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		if (arg.length > 255) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		buffer.writeUint8(arg.length);
		for (i = 0; i < arg.length; i++) {
			iLocationSync.TiLocationSyncKeyValuePair s = arg[i];
			if (s == null) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			buffer.writeUtf8String(s.key, 16383);
			buffer.writeUtf8String(s.value, 16383);
		}
	}

	/**
	 * Layout: one count byte, then each string with the 16383 cap; a null array or more than 255
	 * strings is rejected.
	 */
	private static void writeStrings(ReflectionBufferOut buffer, String[] arg) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		int i;

		if (arg == null) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		if (arg.length > 255) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		buffer.writeUint8(arg.length);
		for (i = 0; i < arg.length; i++) {
			buffer.writeUtf8String(arg[i], 16383);
		}
	}

	/**
	 * Unlike the other lists this one has a two-byte count, so it can hold up to 65535 entries.
	 * Each entry is a UUID string of at most 36 bytes followed by an int64, and the entry is built
	 * from the two in that order.
	 */
	private static iLocationSync$TiLocationSyncChangedLocation[] readChangedLocations(ReflectionBufferIn buffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		int i;

		int nElements = buffer.readUint16();
		if (nElements > 65535) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		iLocationSync$TiLocationSyncChangedLocation[] res = new iLocationSync$TiLocationSyncChangedLocation[nElements];
		for (i = 0; i < nElements; i++) {
			String v1 = buffer.readUtf8String(36);
			long v2 = buffer.readInt64();
			res[i] = new iLocationSync$TiLocationSyncChangedLocation(v1, v2);
		}
		return res;
	}

	/**
	 * Reads an int64 and then a bool; the sender must write the two fields in this order.
	 */
	private static iLocationSync$TiLocationSyncTime readTime(ReflectionBufferIn buffer) throws com.obsatro.reflection2.ReflectionOutOfDataException
	{
		long v1 = buffer.readInt64();
		boolean v2 = buffer.readBool();
		return new iLocationSync$TiLocationSyncTime(v1, v2);
	}

	/**
	 * The exact inverse of writeAttributes: one count byte, then for each attribute a key byte
	 * followed by the value that readAttributeValue decodes.
	 */
	private static iLocationSync.TiLocationSyncAttribute[] readAttributes(ReflectionBufferIn buffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		int i;

		int nElements = buffer.readUint8();
		if (nElements > 255) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		iLocationSync.TiLocationSyncAttribute[] res = new iLocationSync.TiLocationSyncAttribute[nElements];
		for (i = 0; i < nElements; i++) {
			short v1 = buffer.readUint8();
			iLocationSync$TiLocationSyncAttributeValue v2 = readAttributeValue(buffer);
			res[i] = new iLocationSync.TiLocationSyncAttribute(v1, v2);
		}
		return res;
	}

	/**
	 * Reads the one-byte tag and decodes the payload that writeAttributeValue wrote for that tag.
	 * Unsigned types are widened on the Java side: uint8 into short, uint16 into int and uint32
	 * into long, so their full unsigned range fits.
	 */
	private static iLocationSync$TiLocationSyncAttributeValue readAttributeValue(ReflectionBufferIn buffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		short type;
		iLocationSync$TiLocationSyncAttributeValue res = null;

		type = buffer.readUint8();
		switch (type) {
		// Tag 1 carries no payload and produces a nil value.
		case 1:
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeNil();
			break;
		case 4: {
			int v = buffer.readInt32();
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeInt32(v);
		}
			break;
		case 6: {
			long v = buffer.readInt64();
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeHyper(v);
		}
			break;
		case 2: {
			String v = buffer.readUtf8String(16383);
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeString(v);
		}
			break;
		case 5: {
			// A uint32 can reach 4294967295, which is too large for an int, so the value is kept
			// in a long.
			long v = buffer.readUint32();
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeUnsignedInt32(v);
		}
			break;
		case 10: {
			boolean v = buffer.readBool();
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeBoolean(v);
		}
			break;
		case 7: {
			int i;

			short nElements = buffer.readUint8();
			if (nElements > 255) {
				throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
			}
			int[] v = new int[nElements];
			for (i = 0; i < nElements; i++) {
				v[i] = buffer.readInt32();
			}
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayInt32(v);
		}
			break;
		case 9: {
			int i;

			short nElements = buffer.readUint8();
			if (nElements > 255) {
				throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
			}
			long[] v = new long[nElements];
			for (i = 0; i < nElements; i++) {
				v[i] = buffer.readInt64();
			}
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayHyper(v);
		}
			break;
		case 8: {
			int i;

			short nElements = buffer.readUint8();
			if (nElements > 255) {
				throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
			}
			long[] v = new long[nElements];
			for (i = 0; i < nElements; i++) {
				v[i] = buffer.readUint32();
			}
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayUnsignedInt32(v);
		}
			break;
		case 15: {
			String[] v = readStrings(buffer);
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayString(v);
		}
			break;
		case 13: {
			short v = buffer.readUint8();
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeUnsignedInt8(v);
		}
			break;
		case 14: {
			int v = buffer.readUint16();
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeUnsignedInt16(v);
		}
			break;
		case 12: {
			iLocationSync.TiLocationSyncKeyValuePair[] v = readKeyValuePairs(buffer);
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeKeyValuePairs(v);
		}
			break;
		case 11: {
			int v1 = buffer.readInt32();
			int v2 = buffer.readInt32();
			iLocationSync$TiLocationSyncWGS84CoordinatePair v = new iLocationSync$TiLocationSyncWGS84CoordinatePair(v1, v2);
			res = iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeCoordinatePair(v);
		}
			break;
		// An unknown tag leaves res null, and the check below turns that into a marshalling
		// failure.
		default:
			break;
		}
		// Prevents a null value from reaching the attribute list when the tag is not recognised.
		if (res == null) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		return res;
	}

	/**
	 * The inverse of writeKeyValuePairs: one count byte, then a key string and a value string for
	 * each pair.
	 */
	private static iLocationSync.TiLocationSyncKeyValuePair[] readKeyValuePairs(ReflectionBufferIn buffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		int i;

		int nElements = buffer.readUint8();
		if (nElements > 255) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		iLocationSync.TiLocationSyncKeyValuePair[] res = new iLocationSync.TiLocationSyncKeyValuePair[nElements];
		for (i = 0; i < nElements; i++) {
			String v1 = buffer.readUtf8String(16383);
			String v2 = buffer.readUtf8String(16383);
			res[i] = new iLocationSync.TiLocationSyncKeyValuePair(v1, v2);
		}
		return res;
	}

	/**
	 * The inverse of writeStrings: one count byte, then that many strings of up to 16383 bytes.
	 */
	private static String[] readStrings(ReflectionBufferIn buffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException
	{
		int i;

		int nElements = buffer.readUint8();
		if (nElements > 255) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		String[] res = new String[nElements];
		for (i = 0; i < nElements; i++) {
			String s = buffer.readUtf8String(16383);
			res[i] = s;
		}
		return res;
	}

	/**
	 * Function code 1. The header is written before the null check, so a null location throws
	 * without posting anything, and the next send resets the buffer. The body is the UUID (at most
	 * 36), the created and lastModification int64 values, and then the attribute list.
	 */
	@Override
	public final void AddOrUpdateLocation(int functionId, int seq, iLocationSync$TiLocationSyncLocation location) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(1);
		outBuffer.writeInt32(functionId);
		// The sequence number is written as uint16 even though the parameter is an int.
		outBuffer.writeUint16(seq);
		if (location == null) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		outBuffer.writeUtf8String(location.uuid, 36);
		outBuffer.writeInt64(location.created);
		outBuffer.writeInt64(location.lastModification);
		writeAttributes(outBuffer, location.attributes);
		// The size passed is the number of bytes written since resetPosition, so only this message
		// is posted.
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function code 10: the header followed by the since time as an int64.
	 */
	@Override
	public final void GetChangedLocations(int functionId, int seq, long since) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(10);
		outBuffer.writeInt32(functionId);
		outBuffer.writeUint16(seq);
		outBuffer.writeInt64(since);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function code 11: only the header, with no body.
	 */
	@Override
	public final void GetExistingAndRemovedLocations(int functionId, int seq) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(11);
		outBuffer.writeInt32(functionId);
		outBuffer.writeUint16(seq);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function code 13: the header followed by the UUID, capped at 36.
	 */
	@Override
	public final void GetLocation(int functionId, int seq, String uuid) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(13);
		outBuffer.writeInt32(functionId);
		outBuffer.writeUint16(seq);
		outBuffer.writeUtf8String(uuid, 36);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function code 2: the header, then the UUID (at most 36), then the removal time as an int64.
	 */
	@Override
	public final void RemoveLocation(int functionId, int seq, String uuid, long removeTime) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(2);
		outBuffer.writeInt32(functionId);
		outBuffer.writeUint16(seq);
		outBuffer.writeUtf8String(uuid, 36);
		outBuffer.writeInt64(removeTime);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function code 20. The sequence field is written even though it is named unused, so the
	 * header keeps the same layout as the other requests.
	 */
	@Override
	public final void Subscribe(int functionId, int unusedSeq) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(20);
		outBuffer.writeInt32(functionId);
		outBuffer.writeUint16(unusedSeq);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function code 21. Its layout differs from the other senders: after the code it writes
	 * functionId as a uint16 and has no sequence field.
	 */
	@Override
	public final void Unsubscribe(int functionId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(21);
		outBuffer.writeUint16(functionId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * The cast fails with ClassCastException if the receiver does not implement iLocationSyncMale.
	 */
	@Override
	public final void __bindPeer(ReflectionHandler receiver) {
		peer = (iLocationSyncMale)receiver;
	}

	/**
	 * Reads the function code, decodes that message's fields in wire order and forwards them to
	 * the peer. It returns the count of bytes consumed from proxyBuf.
	 */
	@Override
	public final int __handleMessage(ReflectionBufferIn proxyBuf, long pidSource) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionInactiveInterfaceException, com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException, com.obsatro.reflection2.ReflectionUnknownFunctionException {
		if (peer == null) {
			throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iLocationSync is inactive");
		}
		short functionId = proxyBuf.readUint8();
		switch (functionId) {
		// Code 14 (Location): functionId as int32 and status as uint8, then a bool flag. When the
		// flag is set, a state tag follows: 1 is an existing location (UUID, two times,
		// attributes) and 2 is a removed one (UUID, one time). When the flag is clear, the peer
		// receives a null entry.
		case 14: {
			int v1 = proxyBuf.readInt32();
			short v2 = proxyBuf.readUint8();
			iLocationSync$TiLocationSyncLocationEntry v3 = null;
			if (proxyBuf.readBool()) {
				switch (proxyBuf.readUint8()) {
				case 1: {
					String v11 = proxyBuf.readUtf8String(36);
					iLocationSync$TiLocationSyncTime v12 = readTime(proxyBuf);
					iLocationSync$TiLocationSyncTime v13 = readTime(proxyBuf);
					iLocationSync.TiLocationSyncAttribute[] v14 = readAttributes(proxyBuf);
					iLocationSync$TiLocationSyncExistingLocation existingLocation = new iLocationSync$TiLocationSyncExistingLocation(v11, v12, v13, v14);
					v3 = iLocationSync$TiLocationSyncLocationEntry.EiLocationSyncLocationStateExisting(existingLocation);
				}
					break;
				case 2: {
					String v11 = proxyBuf.readUtf8String(36);
					iLocationSync$TiLocationSyncTime v12 = readTime(proxyBuf);
					iLocationSync$TiLocationSyncRemovedLocation removedLocation = new iLocationSync$TiLocationSyncRemovedLocation(v11, v12);
					v3 = iLocationSync$TiLocationSyncLocationEntry.EiLocationSyncLocationStateRemoved(removedLocation);
				}
					break;
				default:
					break;
				}
				// A set flag followed by any tag other than 1 or 2 is treated as malformed and not
				// forwarded.
				if (v3 == null) {
					throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
				}
			}
			peer.Location(v1, v2, v3);
		}
			break;
		// Code 12 (Locations): two optional lists, each preceded by a presence bool. The first
		// list is passed as removedLocations and the second as updatedLocations; an absent list
		// arrives as null.
		case 12: {
			int v1 = proxyBuf.readInt32();
			short v2 = proxyBuf.readUint8();
			iLocationSync$TiLocationSyncChangedLocation[] v3 = null;
			iLocationSync$TiLocationSyncChangedLocation[] v4 = null;
			if (proxyBuf.readBool()) {
				v3 = readChangedLocations(proxyBuf);
			}
			if (proxyBuf.readBool()) {
				v4 = readChangedLocations(proxyBuf);
			}
			peer.Locations(v1, v2, v3, v4);
		}
			break;
		// Code 22 is a notification. It carries no functionId, only the UUID and a uint16
		// revision.
		case 22: {
			String v1 = proxyBuf.readUtf8String(36);
			int v2 = proxyBuf.readUint16();
			peer.NotifyNewOrUpdatedLocation(v1, v2);
		}
			break;
		// Code 23 has the same layout as 22 but reports a removal.
		case 23: {
			String v1 = proxyBuf.readUtf8String(36);
			int v2 = proxyBuf.readUint16();
			peer.NotifyRemovedLocation(v1, v2);
		}
			break;
		// Code 3 (Result): functionId as int32 and status as uint8.
		case 3: {
			int v1 = proxyBuf.readInt32();
			short v2 = proxyBuf.readUint8();
			peer.Result(v1, v2);
		}
			break;
		// Any code not handled above is rejected, and no peer method is called.
		default:
			throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
		}
		// The returned count lets the caller see how much of the buffer this message used.
		return proxyBuf.bytesConsumed();
	}

}
