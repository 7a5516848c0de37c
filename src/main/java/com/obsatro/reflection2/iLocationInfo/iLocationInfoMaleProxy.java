package com.obsatro.reflection2.iLocationInfo;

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
 * The male compoment of the <i>iLocationInfo</i> interface. This class assumes the role of 
 * proxy for the remote side that implemented the interface (i.e. the female side).
 */
public final class iLocationInfoMaleProxy extends ReflectionProxyHandler implements iLocationInfoMale {
	/** Reference to the peer of this component. */
	private iLocationInfoFemale peer = null;
	/** Buffer used to write outgoing messages. */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	
	/** The maximum length for EiLocationInfoSearchAreaTypePolygon */
	private static final int maxLength_EiLocationInfoSearchAreaTypePolygon = 255;
	/** The maximum length for EiLocationInfoAttributeTypeArrayInt32 */
	private static final int maxLength_EiLocationInfoAttributeTypeArrayInt32 = 255;
	/** The maximum length for EiLocationInfoAttributeTypeArrayUnsignedInt32 */
	private static final int maxLength_EiLocationInfoAttributeTypeArrayUnsignedInt32 = 255;
	/** The maximum length for EiLocationInfoAttributeTypeArrayHyper */
	private static final int maxLength_EiLocationInfoAttributeTypeArrayHyper = 255;
	/** The maximum length for TiLocationInfoKeyValuePairs */
	private static final int maxLength_TiLocationInfoKeyValuePairs = 255;
	/** The maximum length for EiLocationInfoAttributeTypeArrayString */
	private static final int maxLength_EiLocationInfoAttributeTypeArrayString = 255;
	/** The maximum length for TiLocationInfoAttributeValue */
	private static final int maxLength_TiLocationInfoAttributeValue = 255;
	/** The maximum length for UILocationIds */
	private static final int maxLength_UILocationIds = 255;
	/** The maximum length for TiLocationInfoRoadShield */
	private static final int maxLength_TiLocationInfoRoadShield = 16;
	/** The maximum length for TiLocationInfoRoadShieldAffix */
	private static final int maxLength_TiLocationInfoRoadShieldAffix = 4;
	
	/** 
	 * Constructor.
	 * @param fw Reference to the framework instance associated with this component.
	 */
	public iLocationInfoMaleProxy(ReflectionFramework fw) {
		super(fw);
	}
	
	/**
	 * Helper function to unmarshal iLocationInfo$TiLocationInfoWGS84CoordinatePair.
	 * @param in Reference to the input buffer.
	 * @return The coordinate pair read from the buffer.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static iLocationInfo$TiLocationInfoWGS84CoordinatePair readCoordinatePair(ReflectionBufferIn in) throws ReflectionOutOfDataException {
		
		// Latitude is read before longitude. Every writer of a coordinate pair, including case 11
		// of writeAttributeValue, must use the same order.
		int latitudeMicroDegrees = in.readInt32();
		
		int longitudeMicroDegrees = in.readInt32();
		
		return new iLocationInfo$TiLocationInfoWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
	}
	

	/**
	 * Helper function to marshal iLocationInfo$TiLocationInfoAttributeValue.
	 * @param out Reference to the output buffer.
	 * @param in The value to marshal.
	 * @throws ReflectionBadParameterException One or more values specified in <i>in</i> are not
	 *         within the defined bounds (type range /string length / array length).
	 * @throws ReflectionMarshalFailureException The data provided could not be marshalled.
	 */
	@SuppressWarnings("unused")
	private static void writeAttributeValue(ReflectionBufferOut out, iLocationInfo$TiLocationInfoAttributeValue in) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		
		if (in == null) {
			throw new ReflectionBadParameterException();
		}
		
		// The type tag goes out before the payload, and each case below must write exactly the
		// payload readAttributeValue expects for that tag. Example: the int32 array {1, 2, 3} is
		// tag 7, count 3, then three 4-byte values: 1 + 1 + 12 = 14 bytes.
		out.writeUint8(in.type);
		
		switch (in.type) {
		case 1: // nil
			break;
		case 2: // string
			out.writeUtf8String(in.getEiLocationInfoAttributeTypeString(), 16383);
			break;
		case 3: // location handle
			out.writeUint32(in.getEiLocationInfoAttributeTypeLocationHandle());
			break;
		case 4: // int32
			out.writeInt32((in.getEiLocationInfoAttributeTypeInt32()));
			break;
		case 5: // unsigned int32
			out.writeUint32((in.getEiLocationInfoAttributeTypeUnsignedInt32()));
			break;
		case 6: // hyper
			out.writeInt64((in.getEiLocationInfoAttributeTypeHyper()));
			break;
		case 7: // int32 array
			{
				// The count is written as a single byte, so more than 255 elements cannot be
				// represented. The check must come before the count is written.
				if (in.getEiLocationInfoAttributeTypeArrayInt32().length > maxLength_EiLocationInfoAttributeTypeArrayInt32) {
					throw new ReflectionBadParameterException();
				}
				out.writeUint8((short) in.getEiLocationInfoAttributeTypeArrayInt32().length);
				for (int i = 0; i < in.getEiLocationInfoAttributeTypeArrayInt32().length; i++) {
					out.writeInt32((in.getEiLocationInfoAttributeTypeArrayInt32()[i]));
				}
			}
			break;
		case 8: // unsigned int32 array
			{
				if (in.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length > maxLength_EiLocationInfoAttributeTypeArrayUnsignedInt32) {
					throw new ReflectionBadParameterException();
				}
				out.writeUint8((short) in.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length);
				for (int i = 0; i < in.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length; i++) {
					out.writeUint32((in.getEiLocationInfoAttributeTypeArrayUnsignedInt32()[i]));
				}
			}
			break;
		case 9: // hyper array
			{
				if (in.getEiLocationInfoAttributeTypeArrayHyper().length > maxLength_EiLocationInfoAttributeTypeArrayHyper) {
					throw new ReflectionBadParameterException();
				}
				out.writeUint8((short) in.getEiLocationInfoAttributeTypeArrayHyper().length);
				for (int i = 0; i < in.getEiLocationInfoAttributeTypeArrayHyper().length; i++) {
					out.writeInt64((in.getEiLocationInfoAttributeTypeArrayHyper()[i]));
				}
			}
			break;
		case 10: // boolean
			out.writeBool(in.getEiLocationInfoAttributeTypeBoolean());
			break;
		case 11: // coordinate pair
			{
				iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinatePair = in.getEiLocationInfoAttributeTypeCoordinatePair();
				
				// Latitude is written before longitude, the order readCoordinatePair reads them
				// back in.
				if (coordinatePair == null) {
					throw new ReflectionBadParameterException();
				}
				
				out.writeInt32(coordinatePair.latitudeMicroDegrees);
				out.writeInt32(coordinatePair.longitudeMicroDegrees);
			}
			break;
		case 12: // key/value pairs
			writeKeyValuePairs(out, in.getEiLocationInfoAttributeTypeKeyValuePairs());
			break;
		case 13: // unsigned int8
			out.writeUint8((in.getEiLocationInfoAttributeTypeUnsignedInt8()));
			break;
		case 14: // unsigned int16
			out.writeUint16((in.getEiLocationInfoAttributeTypeUnsignedInt16()));
			break;
		case 15: // string array
			
			writeStrings(out, in.getEiLocationInfoAttributeTypeArrayString());
			
			break;
		case 16: // road shield information
			
			writeRoadShieldInfo(out, in.getEiLocationInfoAttributeTypeRoadShieldInformation());
			
			break;
		default:
			break;
		}
	}
	

	/**
	 * Helper function to marshal iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield.
	 * @param out Reference to the output buffer.
	 * @param in The value to marshal.
	 * @throws ReflectionBadParameterException One or more values specified in <i>in</i> are not
	 *         within the defined bounds (type range /string length / array length).
	 * @throws ReflectionMarshalFailureException The data provided could not be marshalled.
	 */
	@SuppressWarnings("unused")
	private static void writeRoadShield(ReflectionBufferOut out, iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield in) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		
		if (in == null) {
			throw new ReflectionBadParameterException();
		}
		
		// The field order here is road number, road type, affix count, each affix's type and
		// content, then icon set id. It must match readRoadShield exactly, and the string limits
		// 16 and 512 are the ones readRoadShield applies.
		out.writeUtf8String(in.roadNumber, 16);
		
		out.writeInt16((in.roadType));
		
		// At most 4 affixes per shield are allowed. The check runs before the count byte is
		// written.
		if (in.affixes.length > maxLength_TiLocationInfoRoadShieldAffix) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint8((short) in.affixes.length);
		for (int i = 0; i < in.affixes.length; i++) {
			iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix temp = in.affixes[i];
			// A null affix is rejected rather than skipped, because the count byte has already
			// promised this many entries.
			if (temp == null) {
				throw new ReflectionBadParameterException();
			}
			
			out.writeInt16((temp.affixType));
			
			out.writeUtf8String(temp.affixContent, 16);
			
		}
		
		out.writeUtf8String(in.iconSetId, 512);
		
	}
	

	/**
	 * Helper function to marshal iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo.
	 * @param out Reference to the output buffer.
	 * @param in The value to marshal.
	 * @throws ReflectionBadParameterException One or more values specified in <i>in</i> are not
	 *         within the defined bounds (type range /string length / array length).
	 * @throws ReflectionMarshalFailureException The data provided could not be marshalled.
	 */
	@SuppressWarnings("unused")
	private static void writeRoadShieldInfo(ReflectionBufferOut out, iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo in) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		
		if (in == null) {
			throw new ReflectionBadParameterException();
		}
		
		// Country and state code are each limited to 3, the same limits readRoadShieldInfo uses,
		// and they precede the shield count.
		out.writeUtf8String(in.country, 3);
		
		out.writeUtf8String(in.stateCode, 3);
		
		// At most 16 shields are allowed. Each one goes through writeRoadShield, which rejects a
		// null element.
		if (in.roadShields.length > maxLength_TiLocationInfoRoadShield) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint8((short) in.roadShields.length);
		for (int i = 0; i < in.roadShields.length; i++) {
			
			writeRoadShield(out, in.roadShields[i]);
			
		}
		
	}
	

	/**
	 * Helper function to marshal iLocationInfo$TiLocationInfoKeyValuePairs.
	 * @param out Reference to the output buffer.
	 * @param in The pairs to marshal.
	 * @throws ReflectionBadParameterException One or more values specified in <i>in</i> are not
	 *         within the defined bounds (type range /string length / array length).
	 * @throws ReflectionMarshalFailureException The data provided could not be marshalled.
	 */
	@SuppressWarnings("unused")
	private static void writeKeyValuePairs(ReflectionBufferOut out, iLocationInfo$TiLocationInfoKeyValuePair[] in) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		
		// A null array is rejected rather than sent as empty. An empty array is sent as a single
		// zero count byte.
		if (in == null) {
			throw new ReflectionBadParameterException();
		}
		
		if (in.length > maxLength_TiLocationInfoKeyValuePairs) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint8((short) in.length);
		for (int i = 0; i < in.length; i++) {
			iLocationInfo$TiLocationInfoKeyValuePair temp = in[i];
			// A null pair is rejected because the count byte has already been written for it.
			if (temp == null) {
				throw new ReflectionBadParameterException();
			}
			
			// Key and value each use the 16383 limit that readKeyValuePairs applies when reading
			// them back.
			out.writeUtf8String(temp.key, 16383);
			
			out.writeUtf8String(temp.value, 16383);
			
		}
		
	}
	

	/**
	 * Helper function to marshal Strings.
	 * @param out Reference to the output buffer.
	 * @param in The strings to marshal.
	 * @throws ReflectionBadParameterException One or more values specified in <i>in</i> are not
	 *         within the defined bounds (type range /string length / array length).
	 * @throws ReflectionMarshalFailureException The data provided could not be marshalled.
	 */
	@SuppressWarnings("unused")
	private static void writeStrings(ReflectionBufferOut out, String[] in) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		
		// A null array is rejected. An empty array encodes as one zero count byte.
		if (in == null) {
			throw new ReflectionBadParameterException();
		}
		
		if (in.length > maxLength_EiLocationInfoAttributeTypeArrayString) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint8((short) in.length);
		for (int i = 0; i < in.length; i++) {
			
			out.writeUtf8String(in[i], 16383);
			
		}
		
	}
	

	/**
	 * Helper function to unmarshal iLocationInfo$TiLocationInfoWGS84CoordinatePair[].
	 * @param in Reference to the input buffer.
	 * @return The coordinate pairs read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static iLocationInfo$TiLocationInfoWGS84CoordinatePair[] readCoordinatePairs(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		// The array below is allocated from len before any element is read, so this bound caps the
		// allocation. readUint8 already limits len to 255, so with a limit of 255 the check takes
		// effect only if the limit is lowered. Example: 255 pairs of two int32 values is 2040
		// bytes of payload.
		short len = in.readUint8();
		if (len > maxLength_EiLocationInfoSearchAreaTypePolygon) {
			throw new ReflectionMarshalFailureException();
		}
		iLocationInfo$TiLocationInfoWGS84CoordinatePair[] tmp = new iLocationInfo$TiLocationInfoWGS84CoordinatePair[len];
		
		for (int i = 0; i < len; i++) {
			tmp[i] = readCoordinatePair(in);
		}
		return tmp;
	}
	

	/**
	 * Helper function to unmarshal iLocationInfo$TiLocationInfoAttribute[].
	 * @param in Reference to the input buffer.
	 * @return The attributes read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static iLocationInfo$TiLocationInfoAttribute[] readAttributes(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		short len = in.readUint8();
		if (len > maxLength_TiLocationInfoAttributeValue) {
			throw new ReflectionMarshalFailureException();
		}
		iLocationInfo$TiLocationInfoAttribute[] tmp = new iLocationInfo$TiLocationInfoAttribute[len];
		
		for (int i = 0; i < len; i++) {
			// Attribute keys are read with a limit of 255, far below the 16383 used for string
			// values.
			String key = in.readUtf8String(255);
			// Each attribute is a key followed by a tagged value, so an unknown value tag fails
			// the whole list.
			iLocationInfo$TiLocationInfoAttributeValue value = readAttributeValue(in);
			tmp[i] = new iLocationInfo$TiLocationInfoAttribute(key, value);
		}
		return tmp;
	}
	

	/**
	 * Helper function to unmarshal iLocationInfo$TiLocationInfoAttributeValue.
	 * @param in Reference to the input buffer.
	 * @return The attribute value read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static iLocationInfo$TiLocationInfoAttributeValue readAttributeValue(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		iLocationInfo$TiLocationInfoAttributeValue tmp = null;
		
		// These tag numbers match the cases in writeAttributeValue. A new attribute type needs a
		// matching case on both sides, or the stream goes out of step.
		switch (in.readUint8()) {
		
			case 1: // nil
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeNil();
				break;
			case 2: // string
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(
					in.readUtf8String(16383)
					);
				break;
			case 3: // location handle
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(
					in.readUint32()
					);
				break;
			case 4: // int32
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeInt32(
					in.readInt32()
					);
				break;
			case 5: // unsigned int32
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(
					in.readUint32()
					);
				break;
			case 6: // hyper
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeHyper(
					in.readInt64()
					);
				break;
			case 7: // int32 array
				{
					// Each array has its own one-byte count, and the array is allocated only after
					// the count passes the check.
					short len = in.readUint8();
					if (len > maxLength_EiLocationInfoAttributeTypeArrayInt32) {
						throw new ReflectionMarshalFailureException();
					}
					int[] value = new int[len];
					
					for (int i = 0; i < len; i++) {
						value[i] = in.readInt32();
					}

					tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayInt32(value);
				}
				break;
			case 8: // unsigned int32 array
				{
					short len = in.readUint8();
					if (len > maxLength_EiLocationInfoAttributeTypeArrayUnsignedInt32) {
						throw new ReflectionMarshalFailureException();
					}
					long[] value = new long[len];
					
					for (int i = 0; i < len; i++) {
						// Unsigned 32-bit values are held in long so that values above
						// Integer.MAX_VALUE stay positive.
						value[i] = in.readUint32();
					}

					tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayUnsignedInt32(value);
				}
				break;
			case 9: // hyper array
				{
					short len = in.readUint8();
					if (len > maxLength_EiLocationInfoAttributeTypeArrayHyper) {
						throw new ReflectionMarshalFailureException();
					}
					long[] value = new long[len];
					
					for (int i = 0; i < len; i++) {
						value[i] = in.readInt64();
					}

					tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayHyper(value);
				}
				break;
			case 10: // boolean
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeBoolean(
					in.readBool()
					);
				break;
			case 11: // coordinate pair
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
					readCoordinatePair(in)
					);
				break;
			case 12: // key/value pairs
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeKeyValuePairs(
					readKeyValuePairs(in)
					);
				break;
			case 13: // unsigned int8
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt8(
					in.readUint8()
					);
				break;
			case 14: // unsigned int16
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt16(
					in.readUint16()
					);
				break;
			case 15: // string array
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayString(
					readStrings(in)
					);
				break;
			case 16: // road shield information
				tmp = iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeRoadShieldInformation(
					readRoadShieldInfo(in)
					);
				break;
			default:
				// Unknown type: rejected by the check below.
				break;
		}
		if (tmp == null) {
			throw new ReflectionMarshalFailureException();
		}
		return tmp;
	}
	

	/**
	 * Helper function to unmarshal iLocationInfo$TiLocationInfoKeyValuePairs.
	 * @param in Reference to the input buffer.
	 * @return The key/value pairs read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static iLocationInfo$TiLocationInfoKeyValuePair[] readKeyValuePairs(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		short len = in.readUint8();
		if (len > maxLength_TiLocationInfoKeyValuePairs) {
			throw new ReflectionMarshalFailureException();
		}
		iLocationInfo$TiLocationInfoKeyValuePair[] tmp = new iLocationInfo$TiLocationInfoKeyValuePair[len];
		
		for (int i = 0; i < len; i++) {
			String key = in.readUtf8String(16383);
			String value = in.readUtf8String(16383);
			tmp[i] = new iLocationInfo$TiLocationInfoKeyValuePair(key, value);
		}
		return tmp;
	}
	

	/**
	 * Helper function to unmarshal Strings.
	 * @param in Reference to the input buffer.
	 * @return The strings read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static String[] readStrings(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		short len = in.readUint8();
		if (len > maxLength_EiLocationInfoAttributeTypeArrayString) {
			throw new ReflectionMarshalFailureException();
		}
		String[] tmp = new String[len];
		
		for (int i = 0; i < len; i++) {
			tmp[i] = in.readUtf8String(16383);
		}
		return tmp;
	}
	

	/**
	 * Helper function to unmarshal iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo.
	 * @param in Reference to the input buffer.
	 * @return The road shield information read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		// Country and state code are read before the shield count, the order writeRoadShieldInfo
		// uses.
		String country = in.readUtf8String(3);
		String stateCode = in.readUtf8String(3);
		short len = in.readUint8();
		// The shield limit is 16, which a one-byte count can exceed, so this check does reject
		// real input.
		if (len > maxLength_TiLocationInfoRoadShield) {
			throw new ReflectionMarshalFailureException();
		}
		iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[] roadShields = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[len];
		
		for (int i = 0; i < len; i++) {
			roadShields[i] = readRoadShield(in);
		}
		return new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo(country, stateCode, roadShields);
	}
	

	/**
	 * Helper function to unmarshal iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield.
	 * @param in Reference to the input buffer.
	 * @return The road shield read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield readRoadShield(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		String roadNumber = in.readUtf8String(16);
		short roadType = in.readInt16();
		short len = in.readUint8();
		// The affix limit is 4. A larger count is reported as a marshalling failure rather than as
		// a bad parameter.
		if (len > maxLength_TiLocationInfoRoadShieldAffix) {
			throw new ReflectionMarshalFailureException();
		}
		iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] affixes = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[len];
		
		for (int i = 0; i < len; i++) {
			short affixType = in.readInt16();
			String affixContent = in.readUtf8String(16);
			affixes[i] = new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix(affixType, affixContent);
		}
		// The icon set id comes after all the affixes, matching writeRoadShield.
		String iconSetId = in.readUtf8String(512);
		return new iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield(roadNumber, roadType, affixes, iconSetId);
	}
	

	/**
	 * Helper function to unmarshal long[].
	 * @param in Reference to the input buffer.
	 * @return The unsigned 32-bit values read from the buffer.
	 * @throws ReflectionMarshalFailureException Data provided could not be marshalled.
	 * @throws ReflectionOutOfDataException There was not enough data present in the buffer provided.
	 */
	@SuppressWarnings("unused")
	private static long[] readUint32Array(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		
		// This reads a counted list of up to 255 unsigned 32-bit values, bounded by the
		// UILocationIds limit.
		short len = in.readUint8();
		if (len > maxLength_UILocationIds) {
			throw new ReflectionMarshalFailureException();
		}
		long[] tmp = new long[len];
		
		for (int i = 0; i < len; i++) {
			tmp[i] = in.readUint32();
		}
		return tmp;
	}
	

	/**
	 * Sends the result of an AddLocation operation to the peer.
	 *
	 * @param listId The unique identifier of the list in which the locationHandles have been
	 *               stored.
	 * @param numberOfLocationsTotal The total number of locationHandles in the list.
	 * @param statusCode Status of the AddLocation operation, or null if none is sent.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void AddLocationResult(long listId, short numberOfLocationsTotal, Long statusCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Every send method reuses the single outBuffer, so each one rewinds it before writing
		// anything. If a call throws part-way, nothing is posted and the next call's reset
		// discards the partial bytes.
		outBuffer.resetPosition();
		
		// Each outgoing message starts with the same 16-bit value, then a one-byte function id.
		// The id picks the function on the receiving side, so it has to stay in step with that
		// side.
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x09);
		
		outBuffer.writeUint32(listId);
		
		outBuffer.writeUint8(numberOfLocationsTotal);
		
		// Optional values are sent as a boolean presence flag, followed by the value only when it
		// is present. A null statusCode costs one byte.
		if (statusCode == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			
			outBuffer.writeUint32(statusCode);
			
		}
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Notifies the peer that the data of a location has changed.
	 *
	 * @param locationHandle The unique identifier of the location for which data has changed.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void Changed(long locationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x06);
		
		outBuffer.writeUint32(locationHandle);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Sends the result of a clone operation to the peer.
	 *
	 * @param locationHandle The handle of the source location.
	 * @param clonedLocationHandle The handle of the cloned location, or null if none is sent.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void Clone(long locationHandle, Long clonedLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x0d);
		
		outBuffer.writeUint32(locationHandle);
		
		if (clonedLocationHandle == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			
			outBuffer.writeUint32(clonedLocationHandle);
			
		}
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Sends the result of a label operation to the peer.
	 *
	 * @param listId The unique identifier of the list in which the locationHandles have been
	 *               stored.
	 * @param statusCode Status of the label operation.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void LabelResult(long listId, short statusCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x13);
		
		outBuffer.writeUint32(listId);
		
		outBuffer.writeUint8(statusCode);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Sends the labels of a list to the peer.
	 *
	 * @param listId The unique identifier of the list in which the locationHandles have been
	 *               stored.
	 * @param statusCode Status of the getLabel operation.
	 * @param labels The labels, or null if none are sent.
	 *
	 * @throws ReflectionBadParameterException One or more parameters are not within 
	 *               the defined bounds (type range / string length / array length).
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void Labels(long listId, short statusCode, String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x12);
		
		outBuffer.writeUint32(listId);
		
		outBuffer.writeUint8(statusCode);
		
		if (labels == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			
			// Labels go through writeStrings, so there are at most 255 of them, each up to 16383.
			// A null array is sent as absent, not as empty.
			writeStrings(outBuffer, labels);
			
		}
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Notifies the peer that a location was added.
	 * 
	 * @param locationId The locationId of the location.
	 * @param sortingKey The sorting key which was used to start a query or subscription.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void LocationAdded(String locationId, int sortingKey) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x19);
		
		// Location ids are limited to 36, the same limit the UpdateLocation case in
		// __handleMessage uses when reading one.
		outBuffer.writeUtf8String(locationId, 36);
		
		// sortingKey is an int, so it can hold the full unsigned 16-bit range of 0 to 65535.
		outBuffer.writeUint16(sortingKey);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Notifies the peer that a location was removed.
	 * 
	 * @param locationId The locationId of the location.
	 * @param sortingKey The sorting key which was used to start a query or subscription.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void LocationRemoved(String locationId, int sortingKey) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x1b);
		
		outBuffer.writeUtf8String(locationId, 36);
		
		outBuffer.writeUint16(sortingKey);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Notifies the peer that a location was updated.
	 * 
	 * @param locationId The locationId of the location.
	 * @param sortingKey The sorting key which was used to start a query or subscription.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void LocationUpdated(String locationId, int sortingKey) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x1a);
		
		outBuffer.writeUtf8String(locationId, 36);
		
		outBuffer.writeUint16(sortingKey);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Sends the handle of a query to the peer.
	 *
	 * @param queryId The unique identifier of the query for which a handle is provided.
	 * @param queryHandle The handle of the query.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void QueryHandle(long queryId, long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x02);
		
		outBuffer.writeUint32(queryId);
		
		outBuffer.writeUint32(queryHandle);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Sends the query results to the peer.
	 *
	 * @param queryId The unique identifier of the query for which the result is returned.
	 * @param length The expected total length of the result-set.
	 * @param status The status code of the query.
	 * @param attributes The location attributes as returned by the query.
	 *
	 * @throws ReflectionBadParameterException One or more parameters are not within 
	 *               the defined bounds (type range / string length / array length).
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void Result(long queryId, long length, short status, iLocationInfo$TiLocationInfoAttributeValue[] attributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x03);
		
		outBuffer.writeUint32(queryId);
		
		outBuffer.writeUint32(length);
		
		outBuffer.writeUint8(status);
		
		// These checks run after the header and the scalar fields are already in outBuffer.
		// Throwing here posts nothing, and the next send rewinds the buffer.
		if (attributes == null) {
			throw new ReflectionBadParameterException();
		}
		
		if (attributes.length > maxLength_TiLocationInfoAttributeValue) {
			throw new ReflectionBadParameterException();
		}

		// The count is written as one byte, which is why the limit above is 255. Each element
		// carries its own type tag, so one result can mix values of different types.
		outBuffer.writeUint8((short) attributes.length);

		for (int i = 0; i < attributes.length; i++) {
			
			writeAttributeValue(outBuffer, attributes[i]);
			
		}
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Sends the result of a subscribe operation to the peer.
	 *
	 * @param listId The unique identifier of the subscription for which the result is returned.
	 * @param statusCode Status of the subscribe operation.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void SubscribeResult(long listId, short statusCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x18);
		
		outBuffer.writeUint32(listId);
		
		outBuffer.writeUint8(statusCode);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Sends the result of an UpdateLocation operation to the peer.
	 *
	 * @param listId The unique identifier of the list in which the locationHandles have been
	 *               stored.
	 * @param statusCode Status of the UpdateLocation operation.
	 *
	 * @throws ReflectionChannelFailureException Failed to post the message.
	 * @throws ReflectionMarshalFailureException Marshalling of the function parameters failed.
	 */
	@Override
	public final void UpdateLocationResult(long listId, short statusCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		
		outBuffer.writeUint16((short) 0x82);
		outBuffer.writeUint8((short) 0x15);
		
		outBuffer.writeUint32(listId);
		
		outBuffer.writeUint8(statusCode);
		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * Helper function to bind a peer to this component.
	 * @param female Reference to the peer.
	 */
	@Override
	public final void __bindPeer(ReflectionHandler female) {
		// Passing a handler that is not an iLocationInfoFemale throws ClassCastException here.
		// Until a peer is bound, __handleMessage refuses every message.
		peer = (iLocationInfoFemale) female;
	}

	/**
	 * Demarshals the buffer and calls the actual method.
	 * @see com.obsatro.reflection2.ReflectionHandler
	 */
	@Override
	public final int __handleMessage(ReflectionBufferIn in, long inFdCount) 
			throws ReflectionBadParameterException,
				ReflectionChannelFailureException, 
				ReflectionInactiveInterfaceException, 
				ReflectionMarshalFailureException,
				ReflectionOutOfDataException, 
				ReflectionUnknownFunctionException {

		// Messages that arrive before __bindPeer are refused with
		// ReflectionInactiveInterfaceException before the function id is read.
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iLocationInfo is inactive");
		}

		// The first byte selects the function. Each case must read its arguments in exactly the
		// order and width the sender wrote them, because the fields are read back by position
		// only.
		switch (in.readUint8()) {

			case 0x07:
				{
					long listId = in.readUint32();
					long locationCount = in.readUint32();
					short startingLocation = in.readUint8();
					
					peer.Requery(listId ,  locationCount ,  startingLocation);
					
				}
				break;
			case 0x0a:
				{
					long[] listId = readUint32Array(in);
					
					peer.RemoveAndReleaseLocations(listId);
					
				}
				break;
			case 0x0b:
				{
					long[] listId = readUint32Array(in);
					
					peer.ReleaseLocationHandles(listId);
					
				}
				break;
			case 0x0c:
				{
					long listId = in.readUint32();
					long clonedlistId = in.readUint32();
					
					peer.GetClone(listId ,  clonedlistId);
					
				}
				break;
			case 0x0e:
				{
					long listId = in.readUint32();
					// readUint16 returns an int, so sorting keys from 32768 to 65535 stay
					// positive.
					int sortingKey = in.readUint16();
					
					peer.GetLabels(listId ,  sortingKey);
					
				}
				break;
			case 0x10:
				{
					long listIdSource = in.readUint32();
					int sortingKey = in.readUint16();
					String labelSource = in.readUtf8String(16383);
					String labelDestination = in.readUtf8String(16383);
					
					peer.RenameLabel(listIdSource ,  sortingKey ,  labelSource ,  labelDestination);
					
				}
				break;
			case 0x04:
				{
					long queryId = in.readUint32();
					long queryHandle = in.readUint32();
					short locationCount = in.readUint8();
					
					peer.NextPage(queryId ,  queryHandle ,  locationCount);
					
				}
				break;
			case 0x17:
				{
					int sortingKey = in.readUint16();
					
					peer.Unsubscribe(sortingKey);
					
				}
				break;
			case 0x16:
				{
					long listId = in.readUint32();
					int sortingKey = in.readUint16();
					
					peer.Subscribe(listId ,  sortingKey);
					
				}
				break;
			case 0x05:
				{
					long queryId = in.readUint32();
					long queryHandle = in.readUint32();
					
					peer.CloseQuery(queryId ,  queryHandle);
					
				}
				break;
			case 0x0f:
				{
					long listId = in.readUint32();
					int sortingKey = in.readUint16();
					String label = in.readUtf8String(16383);
					
					peer.AddLabel(listId ,  sortingKey ,  label);
					
				}
				break;
			case 0x14:
				{
					long listId = in.readUint32();
					String locationId = in.readUtf8String(36);
					// The location id and the attribute list are read in this order.
					// readAttributes fails the call on a bad count or an unknown value tag.
					iLocationInfo$TiLocationInfoAttribute[] tags = readAttributes(in);
					
					peer.UpdateLocation(listId ,  locationId ,  tags);
					
				}
				break;
			case 0x08:
				{
					long listId = in.readUint32();
					int sortingKey = in.readUint16();
					iLocationInfo$TiLocationInfoAttribute[] tags = readAttributes(in);
					
					peer.AddLocation(listId ,  sortingKey ,  tags);
					
				}
				break;
			case 0x11:
				{
					long listId = in.readUint32();
					int sortingKey = in.readUint16();
					String label = in.readUtf8String(16383);
					
					peer.RemoveLabel(listId ,  sortingKey ,  label);
					
				}
				break;
			case 0x1c:
				{
					long listId = in.readUint32();
					int sortingKey = in.readUint16();
					String pattern = in.readUtf8String(16383);
					String queryString = in.readUtf8String(16383);
					String label = in.readUtf8String(16383);
					iLocationInfo$TiLocationInfoSearchArea searchArea = null;
					// The search area is optional: a presence flag, then a type tag. Its tag
					// numbers (1 location, 2 coordinate pair, 3 route, 4 polygon) are separate
					// from the attribute type tags.
					if (in.readBool() == true) {
						
						switch (in.readUint8()) {
						
							case 4: // polygon
								searchArea = iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypePolygon(
									readCoordinatePairs(in)
									);
								break;
							case 3: // around route
								{
									long listId2 = in.readUint32();
									Long from = null;
									// From, via and to each have their own presence flag, and any
									// that are absent stay null.
									if (in.readBool() == true) {
										from=in.readUint32();
									}
									Long via = null;
									if (in.readBool() == true) {
										via=in.readUint32();
									}
									Long to = null;
									if (in.readBool() == true) {
										to=in.readUint32();
									}
									searchArea = iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundRoute(
										new iLocationInfo$TiLocationInfoAreaTypeRoute(
											listId2,
											from,
											via,
											to)
										);
								}
								break;
							case 2: // around coordinate pair
								{
									long listId2 = in.readUint32();
									iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinate = readCoordinatePair(in);
									searchArea = iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundCoordinatePair(
										new iLocationInfo$TiLocationInfoAreaTypeCoordinatePair(
											listId2,
											coordinate)
										);
								}
								break;
							case 1: // around location
								{
									long listId2 = in.readUint32();
									long radius = in.readUint32();
									searchArea = iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(
										new iLocationInfo$TiLocationInfoAreaTypeLocation(
											listId2,
											radius)
										);
								}
								break;
							default:
								// Unknown type: rejected by the check below.
								break;
						}

						// This is reached only when the presence flag was set. An unknown tag
						// leaves searchArea null and is rejected here. An absent search area is
						// passed to the peer as null.
						if (searchArea == null) {
							throw new ReflectionMarshalFailureException();
						}
					}
					// The reference point comes after the search area and has its own tag numbers:
					// 1 coordinate pair, 2 location handle.
					iLocationInfo$TiLocationInfoReferencePoint referencePoint = null;
					if (in.readBool() == true) {
						
						switch (in.readUint8()) {
						
							case 1: // coordinate pair
								referencePoint = iLocationInfo$TiLocationInfoReferencePoint.EiLocationInfoReferencePointTypeCoordinatePair(
									readCoordinatePair(in)
									);
								break;
							case 2: // location handle
								referencePoint = iLocationInfo$TiLocationInfoReferencePoint.EiLocationInfoReferencePointTypeLocationHandle(
									in.readUint32()
									);
								break;
							default:
								// Unknown type: rejected by the check below.
								break;
						}

						if (referencePoint == null) {
							throw new ReflectionMarshalFailureException();
						}
					}
					// These three fields come last, after both optional parts, and are always
					// present.
					long listId2 = in.readUint32();
					short inputMethod = in.readUint8();
					boolean usePages = in.readBool();
					peer.Query(listId ,  sortingKey ,  pattern ,  queryString ,  label ,  searchArea ,  referencePoint ,  listId2 ,  inputMethod ,  usePages );
					
				}
				break;
			default:
				// A function id with no case here is reported as unknown rather than skipped.
				throw new ReflectionUnknownFunctionException();
		}
		// The return value is the consumed-byte count of the input after every argument of the
		// call has been read.
		return in.bytesConsumed();
		
	}
}
