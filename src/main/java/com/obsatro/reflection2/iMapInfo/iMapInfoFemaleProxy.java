/*
 * One end of the iMapInfo channel. Query encodes a request into the single reusable outBuffer and
 * posts it. __handleMessage decodes incoming Result messages (message number 2) through
 * readAttributeTable, readAttributeRow and readAttribute into a row-by-attribute table, and passes
 * it to the male handler set by __bindPeer. __bindPeer must run before any message arrives, or
 * __handleMessage throws ReflectionInactiveInterfaceException. The layout read here mirrors what
 * iMapInfoMaleProxy writes, and the Query layout mirrors what it reads, so field order and widths
 * must change on both sides together.
 */
package com.obsatro.reflection2.iMapInfo;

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
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;

final public class iMapInfoFemaleProxy extends ReflectionProxyHandler implements iMapInfoFemale
{
	/**
	 * Receiver of decoded Result calls; it stays null until __bindPeer, which is why
	 * __handleMessage checks it before reading anything.
	 */
	private iMapInfoMale maleHandler = null;
	/**
	 * Shared by every Query call: resetPosition rewinds it, and a new buffer is not allocated per
	 * message.
	 */
	private ReflectionBufferOut outBuffer = null;
	
	/**
	 * Reads a one-byte row count, then that many rows. A count of 0 yields an empty array, and a
	 * count above KiMapInfoMaxRows is treated as a malformed message, not a bad parameter.
	 */
	private static iCommonAttributeTypes$TiCommonAttribute[][] readAttributeTable(ReflectionBufferIn buffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		int length;
		
		length = buffer.readUint8();
		if (length>iMapInfo.KiMapInfoMaxRows)
		{
			throw new ReflectionMarshalFailureException();
		}
		
		iCommonAttributeTypes$TiCommonAttribute[][] result = new iCommonAttributeTypes$TiCommonAttribute[length][];
		
		for (int i=0; i<length; ++i)
		{
			result[i] = readAttributeRow(buffer);
		}
		
		return result;
	}
	
	/**
	 * Same shape one level down: a one-byte attribute count, capped at KiMapInfoMaxAttributes,
	 * then each attribute in turn.
	 */
	private static iCommonAttributeTypes$TiCommonAttribute[] readAttributeRow(ReflectionBufferIn buffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		int length;
		
		length = buffer.readUint8();
		if (length>iMapInfo.KiMapInfoMaxAttributes)
		{
			throw new ReflectionMarshalFailureException();
		}
		
		iCommonAttributeTypes$TiCommonAttribute[] result = new iCommonAttributeTypes$TiCommonAttribute[length];
		
		for (int i=0; i<length; ++i)
		{
			result[i] = readAttribute(buffer);
		}
		
		return result;
	}
	
	/**
	 * Decodes one tagged attribute: a type byte selects the payload layout, and array tags carry
	 * their own one-byte element count. The tags must match what writeAttribute in
	 * iMapInfoMaleProxy emits; for example, tag 7 followed by count 2 reads two int32 values into
	 * an int32-array attribute.
	 */
	private static iCommonAttributeTypes$TiCommonAttribute readAttribute(ReflectionBufferIn buffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		int type;
		int length;
		long[] longArray;
		
		iCommonAttributeTypes$TiCommonAttribute result = null;
		
		type = buffer.readUint8();

		// Tags 1 through 11 each have a case. Any other tag leaves result null and is rejected
		// below, so an unknown type never yields a partially read attribute.
		switch (type)
		{
		case 1: // nil
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeNil();
			break;
			
		case 2: // string
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeString(buffer.readUtf8String(iMapInfo.KiMapInfoMaxQueryPartLength));
			break;

		case 11: // string array
			length = buffer.readUint8();
			if (length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionMarshalFailureException();
			}
			
			String[] stringArray = new String[length];
			
			for (int i=0; i<length; ++i) {
				stringArray[i] = buffer.readUtf8String(iMapInfo.KiMapInfoMaxQueryPartLength);
			}
			
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeArrayString(stringArray);
			break;
		
		case 5: // unsigned int32
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeUnsignedInt32(buffer.readUint32());
			break;
			
		case 4: // int32
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(buffer.readInt32());
			break;

		case 10: // boolean
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeBoolean(buffer.readBool());
			break;

		case 3: // location handle
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeLocationHandle(buffer.readUint32());
			break;

		case 6: // hyper
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeHyper(buffer.readInt64());
			break;
			
		case 8: // unsigned int32 array
			length = buffer.readUint8();
			if (length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionMarshalFailureException();
			}
			longArray = new long[length];
			for (int i = 0; i<length; ++i) {
				longArray[i] = buffer.readUint32();
			}
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeArrayUnsignedInt32(longArray);
			break;
			
		case 7: // int32 array
			length = buffer.readUint8();
			if (length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionMarshalFailureException();
			}
			int[] intArray = new int[length];
			for (int i = 0; i<length; ++i) {
				intArray[i] = buffer.readInt32();
			}
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeArrayInt32(intArray);
			break;
			
		case 9: // hyper array
			length = buffer.readUint8();
			if (length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionMarshalFailureException();
			}
			longArray = new long[length];
			for (int i = 0; i<length; ++i) {
				longArray[i] = buffer.readInt64();
			}
			result = iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeArrayHyper(longArray);
			break;
		}

		if (result==null) {
			throw new ReflectionMarshalFailureException();
		}
		
		return result;
	}
	
	public iMapInfoFemaleProxy(ReflectionFramework framework) 
	{
		super(framework);
		this.outBuffer = new ReflectionBufferOut();
	}


	public void __bindPeer(ReflectionHandler peer) 
	{
		maleHandler = (iMapInfoMale)peer;
	}
	
	public int __handleMessage(ReflectionBufferIn buffer, long msgLen)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		if (maleHandler==null) throw new ReflectionInactiveInterfaceException("iMapInfo is inactive");

		// Message number 2 is the only one this side accepts. Anything else, including Query's own
		// number 1, raises ReflectionUnknownFunctionException.
		int message = buffer.readUint8();
		switch (message) {
			case 2: {
				long requestId = buffer.readUint32();
				// The status byte is handed to the handler as read; it is not validated here.
				short replyStatus = buffer.readUint8();
				iCommonAttributeTypes$TiCommonAttribute[][] payload = readAttributeTable(buffer);

				maleHandler.Result(requestId, replyStatus, payload);

				break;
			}

			default:
				throw new ReflectionUnknownFunctionException();
		}
		// Tells the framework how many bytes the decode consumed.
		return buffer.bytesConsumed();
	}
	
	/**
	 * Wire layout: uint16 interface id 182 (the value of iMapInfoMale.__INTERFACE_ID), uint8
	 * message 1, uint32 requestId, uint8 typeSelector, then three UTF-8 strings, each bounded by
	 * KiMapInfoMaxQueryPartLength, then uint16 fromRow and uint16 numRows.
	 * iMapInfoMaleProxy.__handleMessage reads the fields back in exactly this order.
	 */
	public final void Query( long requestId, short typeSelector, String where, String orderBy, String ascending, int fromRow, int numRows ) 
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Rewinding first keeps bytes from the previous message out of this one; the posted size
		// is taken from the buffer after all fields are written.
		outBuffer.resetPosition();
		outBuffer.writeUint16(182);
		outBuffer.writeUint8(1); 
		outBuffer.writeUint32( requestId ); 
		outBuffer.writeUint8( typeSelector ); 
		outBuffer.writeUtf8String( where, iMapInfo.KiMapInfoMaxQueryPartLength ); 
		outBuffer.writeUtf8String( orderBy, iMapInfo.KiMapInfoMaxQueryPartLength ); 
		outBuffer.writeUtf8String( ascending, iMapInfo.KiMapInfoMaxQueryPartLength ); 
		outBuffer.writeUint16( fromRow ); 
		outBuffer.writeUint16( numRows ); 
		__postMessage( outBuffer, outBuffer.getSize() );
	}

}
