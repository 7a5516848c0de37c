/*
 * Bridges iSafetyLocationReportCollector onto a message channel in both directions. Each outgoing
 * Female call rewinds the shared outBuffer, writes interface id, function id, token and arguments,
 * then hands the buffer to __postMessage. Incoming messages reach __handleMessage, which reads a
 * function id, decodes arguments with the static read helpers and invokes the Male peer.
 * __bindPeer must run before any message arrives, or every message is rejected as inactive.
 */
package com.obsatro.reflection2.iSafetyLocationReportCollector;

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

public final class iSafetyLocationReportCollectorFemaleProxy extends ReflectionProxyHandler implements iSafetyLocationReportCollectorFemale 
{
	/**
	 * Receiver of decoded incoming calls; it stays null until __bindPeer runs.
	 */
	private iSafetyLocationReportCollectorMale peer = null;

	/**
	 * Shared by every outgoing call; each call resets its position before writing, so a message
	 * never carries leftover bytes at its start.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iSafetyLocationReportCollectorFemaleProxy(ReflectionFramework refw) 
	{
		super(refw);
	}


	/**
	 * Reads company, name and version in that fixed order, each UTF-8 capped at 512; reordering
	 * these reads would misalign every later field of the report.
	 */
	private static iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor readVendor(ReflectionBufferIn inBuffer)
		throws ReflectionMarshalFailureException, 
			ReflectionOutOfDataException
	{
		String company;
		String name;
		String version;
		company = inBuffer.readUtf8String(iSafetyLocationReportCollector.KiSafetyLocationReportCollectorNameLength);
		name = inBuffer.readUtf8String(iSafetyLocationReportCollector.KiSafetyLocationReportCollectorNameLength);
		version = inBuffer.readUtf8String(iSafetyLocationReportCollector.KiSafetyLocationReportCollectorNameLength);
		return new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor(company, name, version);
	}


	/**
	 * Wire layout is a 16-bit count, that many single bytes of OpenLR data, a 16-bit bearing, then
	 * latitude and longitude as 32-bit ints. A count of 600 throws before new short[600] is
	 * reached, and a count of 0 yields an empty array.
	 */
	private static iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition readPosition(ReflectionBufferIn inBuffer)
		throws ReflectionMarshalFailureException, 
			ReflectionOutOfDataException
	{
		int len;
		short openLR[];
		//length of array before elements
		int bearing;
		int latitudeMicroDegrees;
		int longitudeMicroDegrees;
		len = inBuffer.readUint16();
		if (len > iSafetyLocationReportCollector.KiSafetyLocationReportCollectorMaxOpenLRLength) {
			throw new ReflectionMarshalFailureException();
		}
		openLR = new short[len];
		for (int i = 0; i < len; i++) {
			openLR[i] = inBuffer.readUint8();
		}
		bearing = inBuffer.readUint16();
		latitudeMicroDegrees = inBuffer.readInt32();
		longitudeMicroDegrees = inBuffer.readInt32();
		iSafetyLocationReportCollector$TiSafetyLocationReportCollectorWGS84CoordinatePair location = new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
		iSafetyLocationReportCollector$TiSafetyLocationReportCollectorGeometry geometry = new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorGeometry(bearing, location);
		return new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition(openLR, geometry);
	}


	/**
	 * Location id first, as ASCII capped at 64, then a full position; deletion and confirmation
	 * bodies share this layout.
	 */
	private static iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation readExistingLocation(ReflectionBufferIn inBuffer)
		throws ReflectionMarshalFailureException, 
			ReflectionOutOfDataException
	{
		String id;
		id = inBuffer.readAsciiString(iSafetyLocationReportCollector.KiSafetyLocationReportCollectorLocationIdMaxSize);
		iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition position;
		position = readPosition(inBuffer);
		return new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation(id, position);
	}

	
	/**
	 * Sends function 2: type as a byte, cost and quality as 32 bits each, then name as UTF-8
	 * capped at 512.
	 */
	public final void FeedInfo(int token, iSafetyLocationReportCollector$TiSafetyLocationReportCollectorInfo info)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSafetyLocationReportCollectorFemale.__INTERFACE_ID);	
		outBuffer.writeUint8(2);
		outBuffer.writeUint16(token);
		
		// By this point the header is already in outBuffer, but nothing has been posted; the next
		// call's resetPosition discards it.
		if (info == null) {
			throw new ReflectionBadParameterException();
		}
		outBuffer.writeUint8(info.type);
		outBuffer.writeUint32(info.cost);
		outBuffer.writeUint32(info.quality);
		outBuffer.writeUtf8String(info.name, iSafetyLocationReportCollector.KiSafetyLocationReportCollectorNameLength);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Sends function 6 with the status as one byte, for example 3 for ready.
	 */
	public final void FeedStatus(int token, short feedStatus)
		throws ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSafetyLocationReportCollectorFemale.__INTERFACE_ID);	
		outBuffer.writeUint8(6);
		outBuffer.writeUint16(token);
		
		outBuffer.writeUint8(feedStatus);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Sends function 4: report id as 32 bits, then one DeliveryStatus byte. Taking the id as a
	 * long lets the whole unsigned 32-bit range pass.
	 */
	public final void ReportedSafetyLocationsStatus(int token, long reportIdentifier, short deliveryStatus)
		throws ReflectionChannelFailureException, 
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSafetyLocationReportCollectorFemale.__INTERFACE_ID);	
		outBuffer.writeUint8(4);
		outBuffer.writeUint16(token);
		
		outBuffer.writeUint32(reportIdentifier);
		outBuffer.writeUint8(deliveryStatus);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	

	/**
	 * The cast means a handler of any other type fails here with ClassCastException, not later
	 * when a message arrives.
	 */
	public final void __bindPeer(ReflectionHandler handler)
	{
		peer = (iSafetyLocationReportCollectorMale)handler;
	}


	/**
	 * Reads the function id as the first byte, then a 16-bit token and the function's arguments,
	 * and dispatches to the peer. Returns bytesConsumed for the caller.
	 */
	public final int __handleMessage(ReflectionBufferIn inBuffer, long sequence)
		throws ReflectionBadParameterException, 
			ReflectionChannelFailureException, 
			ReflectionInactiveInterfaceException, 
			ReflectionMarshalFailureException, 
			ReflectionOutOfDataException, 
			ReflectionUnknownFunctionException
	{
		short functionId;
		// Checked before any read, so an unbound proxy consumes no bytes.
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iSafetyLocationReportCollector is inactive");
		}

		functionId = inBuffer.readUint8();
		switch(functionId) {
			// Functions 1 and 5 carry only a token.
			case(1): {
				int token;
				token = inBuffer.readUint16();
				peer.GetFeedInfo(token);
				break;
			}
			case(5): {
				int token;
				token = inBuffer.readUint16();
				peer.GetFeedStatus(token);
				break;
			}
			// Function 3 layout: token, 32-bit report id, 32-bit date, reporter as UTF-8 capped at
			// 512, application vendor, map vendor, one kind selector byte, then the body for that
			// kind.
			case(3): {
				int token;
				long reportIdentifier;
				long reportedDate;
				String reporter;
				iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor application;
				iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor map;
				iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport report;
				// Starts null so an unmatched selector can be detected after the switch.
				iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType reportType = null;
				token = inBuffer.readUint16();
				reportIdentifier = inBuffer.readUint32();
				reportedDate = inBuffer.readUint32();
				reporter = inBuffer.readUtf8String(iSafetyLocationReportCollector.KiSafetyLocationReportCollectorTextFieldLength);
				application = readVendor(inBuffer);
				map = readVendor(inBuffer);
				short reportTypeSelection;
				reportTypeSelection = inBuffer.readUint8();
				// Selector 7, for example, matches no case, leaves reportType null and triggers
				// ReflectionMarshalFailureException below, so the peer is never called.
				switch(reportTypeSelection) {
					case(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorKind.EiSafetyLocationReportCollectorAddition): {
						iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition addPosition;
						short addType;
						int addSpeed;
						// The addition body is a position followed by a type byte and a 16-bit
						// speed.
						addPosition = readPosition(inBuffer);
						addType = inBuffer.readUint8();
						addSpeed = inBuffer.readUint16();
						iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd addition = new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd(addPosition, addType, addSpeed);
						reportType = iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType.EiSafetyLocationReportCollectorAddition(addition);
						break;
					}
					case(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorKind.EiSafetyLocationReportCollectorDeletion): {
						reportType = iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType.EiSafetyLocationReportCollectorDeletion(readExistingLocation(inBuffer));
						break;
					}
					case(iSafetyLocationReportCollector$TiSafetyLocationReportCollectorKind.EiSafetyLocationReportCollectorConfirmation): {
						reportType = iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType.EiSafetyLocationReportCollectorConfirmation(readExistingLocation(inBuffer));
						break;
					}
				}
				if (reportType == null) {
					throw new ReflectionMarshalFailureException();
				}
				report = new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport(reportIdentifier, reportedDate, reporter, application, map, reportType);
				peer.ReportSafetyLocations(token, report);
				break;
			}
			// Any other id is rejected, including 2, 4 and 6, which this proxy uses only for
			// outgoing calls.
			default: {
				throw new ReflectionUnknownFunctionException();
			}
		}

		return inBuffer.bytesConsumed();
	}

}
