/*
 * Encodes the male side of the iVehicleProfile interface into binary messages, and decodes
 * incoming messages into calls on a bound female peer. Each send method resets the one shared
 * output buffer, writes the value 202 as a uint16, then its own function code (14 to 20) as a
 * uint8, then its arguments in parameter order, and posts the buffer. __handleMessage reads
 * function codes 7 to 13 and calls the matching peer method. __bindPeer must run before any
 * incoming message is handled. The private helpers encode and decode the result structure and the
 * key/value pair lists that several messages share.
 */
package com.obsatro.reflection2.iVehicleProfile;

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

public final class iVehicleProfileMaleProxy 
	extends com.obsatro.reflection2.ReflectionProxyHandler
	implements iVehicleProfileMale
{
	private iVehicleProfileFemale peer = null;
	/**
	 * All send methods share this buffer, and each calls resetPosition before writing, so every
	 * message is written from the start of the buffer over the previous one.
	 */
	private ReflectionBufferOut out = new ReflectionBufferOut();
	
	public iVehicleProfileMaleProxy(ReflectionFramework reflectionFramework)
	{
		super(reflectionFramework);
	}
	
	
	/**
	 * Writes the result code as a uint8 and then the reason string, passing 255 as its limit. A
	 * null result throws before either field is written, and the caller then never reaches
	 * __postMessage.
	 */
	private static void writeResult(ReflectionBufferOut out, iVehicleProfile$TiVehicleProfileResult param)
		throws ReflectionBadParameterException,
			ReflectionMarshalFailureException
	{
		if (param == null) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint8(param.result);
		out.writeUtf8String(param.reason,255);
		
	}
	
	
	/**
	 * The list layout is a uint8 count, then for each pair its key string, a uint8 type tag, and a
	 * payload chosen by that tag. For example, two pairs with an int32 and a boolean give count 2,
	 * then key, 2, four bytes, then key, 4, a bool. The 255 limit keeps the count within one
	 * uint8.
	 */
	private static void writePairs(ReflectionBufferOut out, iVehicleProfile$TiVehicleProfileKeyValuePair[] param)
		throws ReflectionBadParameterException,
			ReflectionMarshalFailureException
	{
		if (param == null) {
			throw new ReflectionBadParameterException();
		}
		if (param.length > 255) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint8(param.length);
		for ( int index = 0; index < param.length; index++)
		{
			iVehicleProfile$TiVehicleProfileKeyValuePair pair = param[index];
			// A null pair or a null value throws partway through the list, so the half-written
			// buffer is not posted.
			if (pair == null) {
				throw new ReflectionBadParameterException();
			}
			out.writeUtf8String(pair.key,255);
			iVehicleProfile$TiVehicleProfileAttributeValue value = pair.value;
			if (value == null) {
				throw new ReflectionBadParameterException();
			}
			// Only tags 1 to 4 get a payload after the tag byte.
			out.writeUint8(value.type);
			// 1 = string, 2 = int32, 3 = unsigned int32, 4 = boolean
			switch (value.type) {
			case 1: 
					out.writeUtf8String(value.getEiVehicleProfileAttributeTypeString(),255);
					break;
			case 2: 
					out.writeInt32(value.getEiVehicleProfileAttributeTypeInt32());
					break;
			case 3: 
					out.writeUint32(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
					break;
			case 4: 
					out.writeBool(value.getEiVehicleProfileAttributeTypeBoolean());
					break;
			}
		}
			
	}
	
	/**
	 * Reverses writePairs: it reads the count and then each key, tag and payload, in the same
	 * order. A count of zero gives an empty array, not null. Each string is read with the same 255
	 * limit the writer uses.
	 */
	private static iVehicleProfile$TiVehicleProfileKeyValuePair[] readPairs(ReflectionBufferIn in)
		throws com.obsatro.reflection2.ReflectionMarshalFailureException, 
			com.obsatro.reflection2.ReflectionOutOfDataException
	{
		short count = in.readUint8();
		iVehicleProfile$TiVehicleProfileKeyValuePair[] param = null;
		if (count <= 255) {
			param = new iVehicleProfile$TiVehicleProfileKeyValuePair[count];
		} else { throw new com.obsatro.reflection2.ReflectionMarshalFailureException(); }
		for ( int index = 0; index < count; index++) 
		{
			String key = new String();
			key = in.readUtf8String(255);
			iVehicleProfile$TiVehicleProfileAttributeValue value = null;
			short type = in.readUint8();
			// Unknown attribute types leave the value null and are rejected below
			switch (type) {
			case 1: 
				String stringValue = new String();
				stringValue = in.readUtf8String(255);
				value = iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(stringValue);
				break;
			case 2: 
				int intValue = 0;
				intValue = in.readInt32();
				value = iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeInt32(intValue);
				break;
			case 3: 
				long unsignedValue = 0;
				unsignedValue = in.readUint32();
				value = iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(unsignedValue);
				break;
			case 4: 
				boolean boolValue = false;
				boolValue = in.readBool();
				value = iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeBoolean(boolValue);
				break;
			}
			if (value == null) {
				throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
			}
			iVehicleProfile$TiVehicleProfileKeyValuePair pair = new iVehicleProfile$TiVehicleProfileKeyValuePair(
				key,
				value
			);
			// Each slot is filled in order, so a returned array never holds null entries.
			param[index] = pair;
		}
		return param;
	}
 public final void ActiveProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
 {
		out.resetPosition();
		// Every outgoing message starts with this same uint16 value, followed by a function code
		// that differs per method.
		out.writeUint16(202);
		out.writeUint8(20);
		out.writeUint32(requestId);
		writeResult(out, result);
		// The field order must match the receiver exactly: requestId, result, then profileId.
		out.writeUint32(profileId);
		__postMessage(out, out.getSize());
 }
 
 
 public final void ProfileActivated(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
 {
		out.resetPosition();
		out.writeUint16(202);
		out.writeUint8(19);
		out.writeUint32(requestId);
		writeResult(out, result);
		out.writeUint32(profileId);
		__postMessage(out, out.getSize());
 }
 
 
 public final void ProfileData(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId, iVehicleProfile$TiVehicleProfileKeyValuePair[] pairs)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
 {
		out.resetPosition();
		out.writeUint16(202);
		out.writeUint8(16);
		out.writeUint32(requestId);
		writeResult(out, result);
		out.writeUint32(profileId);
		// ProfileData is the only send method with this field order that appends the pair list
		// after profileId.
		writePairs(out, pairs);
		__postMessage(out, out.getSize());
 }
 
 
 public final void ProfileDeleted(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
 {
		out.resetPosition();
		out.writeUint16(202);
		out.writeUint8(17);
		out.writeUint32(requestId);
		writeResult(out, result);
		out.writeUint32(profileId);
		__postMessage(out, out.getSize());
 }
 
 
 /**
  * The header and the result are written before profileIds is checked. A null array or one with
  * more than 32 ids throws, and nothing is posted.
  */
 public final void ProfileList(long requestId, iVehicleProfile$TiVehicleProfileResult result, long[] profileIds)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
 {
		out.resetPosition();
		out.writeUint16(202);
		out.writeUint8(15);
		out.writeUint32(requestId);
		writeResult(out, result);
		if (profileIds == null) {
			throw new ReflectionBadParameterException();
		}
		if (profileIds.length > 32) {
			throw new ReflectionBadParameterException();
		}
		// The id count goes out as one uint8, followed by one uint32 per id. For example, {5, 9}
		// writes 2, then 5 and 9 as uint32 values.
		out.writeUint8(profileIds.length);
		for ( int index = 0; index < profileIds.length; index++)
		{
			long id = profileIds[index];
			out.writeUint32(id);
		}
			
		__postMessage(out, out.getSize());
 }
 
 
 public final void ProfileUpdated(long requestId, long profileId, iVehicleProfile$TiVehicleProfileResult result, iVehicleProfile$TiVehicleProfileKeyValuePair[] pairs)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
 {
		out.resetPosition();
		out.writeUint16(202);
		out.writeUint8(18);
		out.writeUint32(requestId);
		// Unlike the other result messages, profileId comes before result here, which follows this
		// method's parameter order.
		out.writeUint32(profileId);
		writeResult(out, result);
		writePairs(out, pairs);
		__postMessage(out, out.getSize());
 }
 
 
 public final void VehicleProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
 {
		out.resetPosition();
		out.writeUint16(202);
		out.writeUint8(14);
		out.writeUint32(requestId);
		writeResult(out, result);
		out.writeUint32(profileId);
		__postMessage(out, out.getSize());
 }
 

	/**
	 * The cast throws ClassCastException if the handler does not implement iVehicleProfileFemale.
	 * After binding, __handleMessage stops throwing the inactive-interface error.
	 */
	public final void __bindPeer(ReflectionHandler interfaceFemale)
	{
		peer = (com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale)interfaceFemale;
	}
	
	/**
	 * Reads one function code and decodes that function's arguments in wire order before calling
	 * the peer. It returns the total bytes the input buffer reports as consumed.
	 */
	public final int __handleMessage(ReflectionBufferIn in, long interfaceId)
		throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException,
			ReflectionOutOfDataException,
			ReflectionUnknownFunctionException
	{
		// An unbound proxy rejects every incoming message before reading any byte.
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iVehicleProfile is inactive");
		}
		int message = in.readUint8();
		switch (message) {
			case 7: {
						long requestId = 0;
						requestId = in.readUint32();
						iVehicleProfile$TiVehicleProfileKeyValuePair[] pairs = null;
						// The pair list follows requestId directly. A list with an unknown type
						// tag fails in readPairs, so CreateProfile is never called.
						pairs = readPairs(in);
						peer.CreateProfile(requestId, pairs);
						break;
					}
			case 8: {
						long requestId = 0;
						requestId = in.readUint32();
						peer.GetProfileList(requestId);
						break;
					}
			case 9: {
						long requestId = 0;
						requestId = in.readUint32();
						long profileId = 0;
						profileId = in.readUint32();
						peer.GetProfileData(requestId, profileId);
						break;
					}
			case 10: {
						long requestId = 0;
						requestId = in.readUint32();
						long profileId = 0;
						profileId = in.readUint32();
						peer.DeleteProfile(requestId, profileId);
						break;
					}
			case 11: {
						long requestId = 0;
						requestId = in.readUint32();
						long profileId = 0;
						profileId = in.readUint32();
						iVehicleProfile$TiVehicleProfileKeyValuePair[] pairs = null;
						// Here profileId comes before the pair list, the same order as the
						// outgoing ProfileUpdated message.
						pairs = readPairs(in);
						peer.UpdateProfile(requestId, profileId, pairs);
						break;
					}
			case 12: {
						long requestId = 0;
						requestId = in.readUint32();
						long profileId = 0;
						profileId = in.readUint32();
						peer.ActivateProfile(requestId, profileId);
						break;
					}
			case 13: {
						long requestId = 0;
						requestId = in.readUint32();
						peer.GetActiveProfile(requestId);
						break;
					}
			// Codes outside 7 to 13 throw after only the code byte has been read, and no peer
			// method is called.
			default: 
				throw new ReflectionUnknownFunctionException();
		}
		// The count is read only after the peer call returns, so it covers the code byte and every
		// argument that was decoded.
		return in.bytesConsumed(); 
	}
}
