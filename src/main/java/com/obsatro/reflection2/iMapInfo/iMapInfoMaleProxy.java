/*
 * The opposite end of the iMapInfo channel. __handleMessage decodes message 1, a query, field by
 * field and forwards it to the female handler set by __bindPeer. Result encodes a reply table into
 * the reusable outBuffer through writeAttributeRow and writeAttribute, then posts it. __bindPeer
 * must be called before messages are handled, or ReflectionInactiveInterfaceException is thrown.
 * Rows, attributes per row and array elements are each sent as a one-byte count checked against
 * the iMapInfo limits, matching the decoder in iMapInfoFemaleProxy.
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

final public class iMapInfoMaleProxy extends ReflectionProxyHandler implements iMapInfoMale
{
	/**
	 * Receiver of decoded Query calls; it stays null until __bindPeer, which is why
	 * __handleMessage checks it first.
	 */
	private iMapInfoFemale femaleHandler = null;
	/**
	 * Reused by every Result call and rewound at its start.
	 */
	private ReflectionBufferOut outBuffer = null;
	
	/**
	 * Writes the attribute's type byte, then the payload that type selects, in the tag and layout
	 * scheme readAttribute in iMapInfoFemaleProxy expects. A null attribute is a bad parameter,
	 * not an encoded nil; nil is type 1 with no payload.
	 */
	private static void writeAttribute(ReflectionBufferOut buffer, iCommonAttributeTypes$TiCommonAttribute attribute)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (attribute==null)
		{
			throw new ReflectionBadParameterException();
		}
		
		buffer.writeUint8(attribute.type);
		
		switch (attribute.type)
		{
		case 1: // nil
			break;
			
		case 2: // string
			buffer.writeUtf8String(attribute.getEiCommonAttributeTypeString(), iMapInfo.KiMapInfoMaxQueryPartLength);
			break;

		case 11: // string array
			// The element count goes out as one byte, so the array is checked against
			// KiMapInfoMaxAttributes before the count is written. For example, a two-element
			// string array writes tag 11, count 2, then the two strings.
			if (attribute.getEiCommonAttributeTypeArrayString().length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionBadParameterException();
			}
			buffer.writeUint8(attribute.getEiCommonAttributeTypeArrayString().length);
			for (int i=0; i<attribute.getEiCommonAttributeTypeArrayString().length; ++i)
			{
				buffer.writeUtf8String(attribute.getEiCommonAttributeTypeArrayString()[i], iMapInfo.KiMapInfoMaxQueryPartLength);
			}
			break;

		case 5: // unsigned int32
			buffer.writeUint32(attribute.getEiCommonAttributeTypeUnsignedInt32());
			break;

		case 4: // int32
			buffer.writeInt32(attribute.getEiCommonAttributeTypeInt32());
			break;
			
		case 10: // boolean
			buffer.writeBool(attribute.getEiCommonAttributeTypeBoolean());
			break;
			
		case 3: // location handle
			buffer.writeUint32(attribute.getEiCommonAttributeTypeLocationHandle());
			break;
			
		case 6: // hyper
			buffer.writeInt64(attribute.getEiCommonAttributeTypeHyper());
			break;
			
		case 8: // unsigned int32 array
			if (attribute.getEiCommonAttributeTypeArrayUnsignedInt32().length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionBadParameterException();
			}
			buffer.writeUint8(attribute.getEiCommonAttributeTypeArrayUnsignedInt32().length);
			for (int i=0; i<attribute.getEiCommonAttributeTypeArrayUnsignedInt32().length; ++i)
			{
				buffer.writeUint32(attribute.getEiCommonAttributeTypeArrayUnsignedInt32()[i]);
			}
			break;
			
		case 7: // int32 array
			if (attribute.getEiCommonAttributeTypeArrayInt32().length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionBadParameterException();
			}
			buffer.writeUint8(attribute.getEiCommonAttributeTypeArrayInt32().length);
			for (int i=0; i<attribute.getEiCommonAttributeTypeArrayInt32().length; ++i)
			{
				buffer.writeInt32(attribute.getEiCommonAttributeTypeArrayInt32()[i]);
			}
			break;
			
		case 9: // hyper array
			if (attribute.getEiCommonAttributeTypeArrayHyper().length>iMapInfo.KiMapInfoMaxAttributes)
			{
				throw new ReflectionBadParameterException();
			}
			buffer.writeUint8(attribute.getEiCommonAttributeTypeArrayHyper().length);
			for (int i=0; i<attribute.getEiCommonAttributeTypeArrayHyper().length; ++i)
			{
				buffer.writeInt64(attribute.getEiCommonAttributeTypeArrayHyper()[i]);
			}
			break;
		}
	}
	
	/**
	 * Row layout: a one-byte attribute count, then each attribute. A null row, or a null element
	 * inside it, raises ReflectionBadParameterException.
	 */
	private static void writeAttributeRow(ReflectionBufferOut buffer, iCommonAttributeTypes$TiCommonAttribute[] attributeRow)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (attributeRow==null)
		{
			throw new ReflectionBadParameterException();
		}
		
		if (attributeRow.length>iMapInfo.KiMapInfoMaxAttributes)
		{
			throw new ReflectionBadParameterException();
		}

		buffer.writeUint8(attributeRow.length);
		for (int i=0; i<attributeRow.length; ++i)
		{
			writeAttribute(buffer, attributeRow[i]);
		}
	}
	
	public iMapInfoMaleProxy(ReflectionFramework framework) 
	{
		super(framework);
		this.outBuffer = new ReflectionBufferOut();
	}


	public void __bindPeer(ReflectionHandler peer) 
	{
		femaleHandler = (iMapInfoFemale)peer;
	}
	
	public int __handleMessage(ReflectionBufferIn buffer, long msgLen)
		throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		if (femaleHandler==null) throw new ReflectionInactiveInterfaceException("iMapInfo is inactive");

		int message = buffer.readUint8();
		switch (message) {
			// Fields are read in the order Query in iMapInfoFemaleProxy writes them; fromRow and
			// numRows are uint16, so they arrive in the range 0 to 65535.
			case 1: {
				long requestId = buffer.readUint32();
				short typeSelector = buffer.readUint8();
				String where = buffer.readUtf8String(iMapInfo.KiMapInfoMaxQueryPartLength);
				String orderBy = buffer.readUtf8String(iMapInfo.KiMapInfoMaxQueryPartLength);
				String ascending = buffer.readUtf8String(iMapInfo.KiMapInfoMaxQueryPartLength);
				int fromRow = buffer.readUint16();
				int numRows = buffer.readUint16();

				femaleHandler.Query(requestId, typeSelector, where, orderBy, ascending, fromRow, numRows);

				break;
			}

			default:
				throw new ReflectionUnknownFunctionException();
		}
		return buffer.bytesConsumed();
	}
	
	public final void Result( long requestId, short replyStatus, iCommonAttributeTypes$TiCommonAttribute payload[][] ) 
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// The header and status are written before payload is validated. If a check or an
		// attribute write throws, __postMessage is never reached, and the next call's
		// resetPosition discards the partial bytes.
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapInfoMale.__INTERFACE_ID);
		outBuffer.writeUint8(2); 
		outBuffer.writeUint32( requestId ); 
		outBuffer.writeUint8( replyStatus ); 
		if (payload==null)
		{
			throw new ReflectionBadParameterException();
		}
		
		if (payload.length>iMapInfo.KiMapInfoMaxRows)
		{
			throw new ReflectionBadParameterException();
		}
		
		// For example, a reply of two rows whose first row holds one int32 attribute begins with
		// count 2, then row count 1, tag 4 and the int32 value.
		outBuffer.writeUint8(payload.length);
		for (int i=0; i<payload.length; ++i)
		{
			writeAttributeRow(outBuffer, payload[i]);
		}
		__postMessage( outBuffer, outBuffer.getSize() );
	}

}
