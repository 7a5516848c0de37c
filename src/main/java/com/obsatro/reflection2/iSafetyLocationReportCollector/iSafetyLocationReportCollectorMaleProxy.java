/*
 * Turns outgoing calls into binary messages and hands incoming messages to a bound peer.
 * GetFeedInfo, GetFeedStatus and ReportSafetyLocations each rewind the shared outBuffer and write
 * 174 as a uint16, a one-byte function code (1, 5 or 3), the uint16 request id and any payload,
 * then post it. The static write helpers nest, so a report is written depth-first in field order.
 * Incoming messages need __bindPeer first: __handleMessage reads a one-byte function code (2, 6 or
 * 4), decodes the fields in the same order the sender wrote them, and calls the matching peer
 * method.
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

/**
* Generated Reflection implementation for interface iSafetyLocationReportCollector.
*/
 public final class iSafetyLocationReportCollectorMaleProxy extends ReflectionProxyHandler implements iSafetyLocationReportCollectorMale
{

	/**
	 * The framework goes to the base handler, and outBuffer is created by its field initializer,
	 * so outgoing calls can run as soon as the proxy is built.
	 */
	public iSafetyLocationReportCollectorMaleProxy(ReflectionFramework framework)
	{
		super(framework);
	}

	/* (non-Javadoc)
	* @see com.obsatro.reflection2.iSafetyLocationReportCollector.iSafetyLocationReportCollectorMale#GetFeedInfo(final int requestId)
	*/
	@Override
	public final void GetFeedInfo(final int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Rewinds the shared buffer so this message is written from the start instead of after the
		// previous call's bytes.
		outBuffer.resetPosition();
		outBuffer.writeUint16(174);
		// Function code 1 for GetFeedInfo; for example, GetFeedInfo(7) writes 174, 1 and 7 as
		// uint16, uint8 and uint16, which is 5 bytes.
		outBuffer.writeUint8(1);
		outBuffer.writeUint16(requestId);

		// Posts only as many bytes as getSize reports for the buffer.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	/* (non-Javadoc)
	* @see com.obsatro.reflection2.iSafetyLocationReportCollector.iSafetyLocationReportCollectorMale#GetFeedStatus(final int requestId)
	*/
	@Override
	public final void GetFeedStatus(final int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(174);
		// Function code 5 marks a feed status request; the layout is otherwise the same as
		// GetFeedInfo.
		outBuffer.writeUint8(5);
		outBuffer.writeUint16(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}
	/* (non-Javadoc)
	* @see com.obsatro.reflection2.iSafetyLocationReportCollector.iSafetyLocationReportCollectorMale#ReportSafetyLocations(final int requestId, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport data)
	*/
	@Override
	public final void ReportSafetyLocations(final int requestId, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(174);
		// Function code 3, followed by the serialized report.
		outBuffer.writeUint8(3);
		outBuffer.writeUint16(requestId);
		// If any nested object is null, this throws before __postMessage runs, so nothing is
		// posted.
		writeTiSafetyLocationReportCollectorReport(outBuffer, data);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(final ReflectionHandler peer)
	{
		// The cast throws ClassCastException if the peer does not implement the female side of
		// this interface.
		this.peer = (iSafetyLocationReportCollectorFemale) peer;
	}

	@Override
	public final int __handleMessage(final ReflectionBufferIn inBuffer, final long receiveTime) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		// Until __bindPeer has run, every incoming message is rejected here before any byte is
		// read.
		if (peer == null) throw new ReflectionInactiveInterfaceException("iSafetyLocationReportCollector is inactive");

		// Only the one-byte function code is read here; the 174 prefix that outgoing calls write
		// is not read in this method.
		final short m = inBuffer.readUint8();
		switch (m)
		{
			case 2:
			{
				final int requestId = inBuffer.readUint16();
				// The info fields follow the request id directly, in the order
				// readTiSafetyLocationReportCollectorInfo reads them.
				final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorInfo info = readTiSafetyLocationReportCollectorInfo(inBuffer);

				peer.FeedInfo(requestId, info);
				break;
			}

			case 6:
			{
				final int requestId = inBuffer.readUint16();
				// The status is passed on as the raw byte value, with no range check.
				final short status = inBuffer.readUint8();

				peer.FeedStatus(requestId, status);
				break;
			}

			case 4:
			{
				final int requestId = inBuffer.readUint16();
				// A uint32 can exceed Integer.MAX_VALUE, so the report id is held in a long.
				final long reportId = inBuffer.readUint32();
				final short status = inBuffer.readUint8();

				peer.ReportedSafetyLocationsStatus(requestId, reportId, status);
				break;
			}

			default:
				// An unknown function code calls no peer method.
				throw new ReflectionUnknownFunctionException();
		}

		// Tells the caller how many bytes this message took, so it can advance past it.
		return inBuffer.bytesConsumed(); // return the bytes consumed during this message
	}

	/**
	 * Null until __bindPeer runs, and __handleMessage checks it on every incoming message.
	 */
	private iSafetyLocationReportCollectorFemale peer = null;
	/**
	 * A single buffer reused by every outgoing call, which is why each call begins by rewinding
	 * it.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	private static void writeTiSafetyLocationReportCollectorDetailedType(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorDetailedType data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();

		// union tag: 0 = addition, 1 = deletion, 2 = confirmation
		outBuffer.writeUint8(data.reportKind);
		// Only the variant that matches the tag is written: tag 0 needs the addition object, while
		// tags 1 and 2 both write an existing-location payload.
		switch (data.reportKind)
		{
			case 0:
			{
				final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd eiSafetyLocationReportCollectorAdd = data.getEiSafetyLocationReportCollectorAddition();
				if (eiSafetyLocationReportCollectorAdd != null)
				{
					writeTiSafetyLocationReportCollectorAdd(outBuffer, eiSafetyLocationReportCollectorAdd);
				}
				else
				{
					throw new ReflectionBadParameterException();
				}

				break;
			}

			case 1:
			{
				final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation eiSafetyLocationReportCollectorExistingLocation = data.getEiSafetyLocationReportCollectorDeletion();
				if (eiSafetyLocationReportCollectorExistingLocation != null)
				{
					writeTiSafetyLocationReportCollectorExistingLocation(outBuffer, eiSafetyLocationReportCollectorExistingLocation);
				}
				else
				{
					throw new ReflectionBadParameterException();
				}

				break;
			}

			case 2:
			{
				final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation eiSafetyLocationReportCollectorExistingLocation = data.getEiSafetyLocationReportCollectorConfirmation();
				if (eiSafetyLocationReportCollectorExistingLocation != null)
				{
					writeTiSafetyLocationReportCollectorExistingLocation(outBuffer, eiSafetyLocationReportCollectorExistingLocation);
				}
				else
				{
					throw new ReflectionBadParameterException();
				}

				break;
			}

			default:
				// Any other tag writes the tag byte and no payload, and no exception is thrown.
				break;
		}
	}

	private static iSafetyLocationReportCollector$TiSafetyLocationReportCollectorInfo readTiSafetyLocationReportCollectorInfo(final ReflectionBufferIn inBuffer) throws ReflectionBadParameterException, ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		final short maxNumSubmitsPerDay = inBuffer.readUint8();
		final long reportModulo = inBuffer.readUint32();
		final long maxReportListEntries = inBuffer.readUint32();
		// Reading stops at 512 for the accepted-types string; the read order here must match the
		// peer's write order exactly.
		final String acceptedTypes = inBuffer.readUtf8String(512);
		return new iSafetyLocationReportCollector$TiSafetyLocationReportCollectorInfo(maxNumSubmitsPerDay, reportModulo, maxReportListEntries, acceptedTypes);
	}

	private static void writeTiSafetyLocationReportCollectorExistingLocation(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorExistingLocation data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		// The id is written as ASCII with a limit of 64, and the position comes right after it.
		outBuffer.writeAsciiString(data.id, 64);
		writeTiSafetyLocationReportCollectorPosition(outBuffer, data.position);
	}

	private static void writeTiSafetyLocationReportCollectorWGS84CoordinatePair(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorWGS84CoordinatePair data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		// Coordinates are whole micro-degrees in signed 32 bits; for example, a latitude of 48.5
		// degrees is 48500000.
		outBuffer.writeInt32(data.latitudeMicroDegrees);
		outBuffer.writeInt32(data.longitudeMicroDegrees);
	}

	private static void writeTiSafetyLocationReportCollectorReport(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorReport data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		// The wire order is report id, reported date, reporter string, application vendor, map
		// vendor, then the tagged report body.
		outBuffer.writeUint32(data.reportId);
		outBuffer.writeUint32(data.reportedDate);
		outBuffer.writeUtf8String(data.reporter, 512);
		writeTiSafetyLocationReportCollectorVendor(outBuffer, data.application);
		writeTiSafetyLocationReportCollectorVendor(outBuffer, data.map);
		writeTiSafetyLocationReportCollectorDetailedType(outBuffer, data.report);
	}

	private static void writeTiSafetyLocationReportCollectorVendor(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorVendor data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		// The three vendor strings are each written with a limit of 512.
		outBuffer.writeUtf8String(data.company, 512);
		outBuffer.writeUtf8String(data.name, 512);
		outBuffer.writeUtf8String(data.version, 512);
	}

	private static void writeTiSafetyLocationReportCollectorPosition(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorPosition data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		// The OpenLR bytes come first, then the geometry.
		writeUint8Array(outBuffer, data.openLR);
		writeTiSafetyLocationReportCollectorGeometry(outBuffer, data.geometry);
	}

	private static void writeUint8Array(final ReflectionBufferOut outBuffer, final short[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		// More than 512 entries is rejected; for three entries it writes the uint16 count 3 and
		// then 3 single bytes, 5 bytes in all.
		if (data.length > 512) throw new ReflectionBadParameterException();
		outBuffer.writeUint16(data.length);
		for (int i = 0; i < data.length; i++) outBuffer.writeUint8(data[i]);
	}

	private static void writeTiSafetyLocationReportCollectorAdd(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorAdd data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		writeTiSafetyLocationReportCollectorPosition(outBuffer, data.position);
		// The position is written before the type byte and the uint16 speed, so the peer must read
		// them in that order.
		outBuffer.writeUint8(data.type);
		outBuffer.writeUint16(data.speed);
	}

	private static void writeTiSafetyLocationReportCollectorGeometry(final ReflectionBufferOut outBuffer, final iSafetyLocationReportCollector$TiSafetyLocationReportCollectorGeometry data) throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (data == null) throw new ReflectionBadParameterException();
		// The uint16 bearing is written first, then the latitude/longitude pair.
		outBuffer.writeUint16(data.bearing);
		writeTiSafetyLocationReportCollectorWGS84CoordinatePair(outBuffer, data.location);
	}
}
