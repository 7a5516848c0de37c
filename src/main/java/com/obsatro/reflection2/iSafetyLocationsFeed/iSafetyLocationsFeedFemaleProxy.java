/*
 * Turns the female side's calls on the safety-locations feed into byte messages, and passes
 * incoming messages to a bound male peer. Each send method (FeedInfo, FeedStatus, SafetyLocations)
 * resets the shared output buffer and writes a header of interface id, function id byte and feed
 * id. It then appends its payload through the static write helpers and posts the whole buffer.
 * __handleMessage goes the other way: it reads a function id, decodes the arguments and calls the
 * peer stored by __bindPeer, which must be bound first or every message is refused. Optional
 * fields throughout are encoded as a presence bool, followed by the value only when it is present.
 */
package com.obsatro.reflection2.iSafetyLocationsFeed;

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
import com.obsatro.reflection2.iSafetyLocationsFeedTypes.iSafetyLocationsFeedTypes;

public final class iSafetyLocationsFeedFemaleProxy extends ReflectionProxyHandler implements iSafetyLocationsFeedFemale {
	@Override
	public final void FeedInfo(int feedId, iSafetyLocationsFeed$TiSafetyLocationsFeedInfo info)
			throws ReflectionBadParameterException,
				   ReflectionChannelFailureException, 
				   ReflectionMarshalFailureException {
		// outBuffer is reused by every send method, so its position is reset before the header is
		// written; without this the previous message's bytes would still lead the new one.
		outBuffer.resetPosition();
		// The header carries the male interface id (168, from iSafetyLocationsFeedMale), then a
		// one-byte function id, then the feed id as a uint16.
		outBuffer.writeUint16(iSafetyLocationsFeedMale.__INTERFACE_ID);
		// function id of FeedInfo
		outBuffer.writeUint8(2);
		outBuffer.writeUint16(feedId);
		// A null info throws ReflectionBadParameterException here, after the header is written but
		// before __postMessage, so nothing is sent for a bad argument.
		writeTiSafetyLocationsFeedInfo(outBuffer, info);
		// getSize gives the number of bytes written since the reset, so exactly header plus
		// payload is posted.
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void FeedStatus(int feedId, iSafetyLocationsFeed$TiSafetyLocationsFeedStatus status)
			throws ReflectionBadParameterException,
				   ReflectionChannelFailureException, 
				   ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSafetyLocationsFeedMale.__INTERFACE_ID);
		// function id of FeedStatus
		outBuffer.writeUint8(4);
		outBuffer.writeUint16(feedId);
		// A null status, or a status whose interestAreasRequested is null, throws before posting.
		writeTiSafetyLocationsFeedStatus(outBuffer, status);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void SafetyLocations(int feedId, short sequenceNumber,
			iSafetyLocationsFeedTypes.TiSLFTSafetyLocation[] locations, String[] asciiStrings)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
					ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSafetyLocationsFeedMale.__INTERFACE_ID);
		// function id of SafetyLocations
		outBuffer.writeUint8(10);
		outBuffer.writeUint16(feedId);
		// sequenceNumber is held as a short but sent as a single unsigned byte.
		outBuffer.writeUint8(sequenceNumber);
		// The locations come first and then the string table; each array is capped at 1024
		// entries, and a null array throws before anything is posted.
		writeTiSLFTSafetyLocationArray(outBuffer, locations);
		writeAsciiStrings(outBuffer, asciiStrings);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(ReflectionHandler peerHandler) {
		// peerHandler must implement iSafetyLocationsFeedMale or the cast throws
		// ClassCastException; the peer stored here receives every decoded incoming call.
		peer = (iSafetyLocationsFeedMale)peerHandler;
	}
	
	@Override
	public final int __handleMessage(ReflectionBufferIn inBuffer, long time)
		throws ReflectionBadParameterException,
				ReflectionChannelFailureException,
				ReflectionInactiveInterfaceException,
				ReflectionMarshalFailureException,
				ReflectionOutOfDataException,
				ReflectionUnknownFunctionException {
		// Until __bindPeer has run, every message is refused as inactive instead of being decoded.
		if (null == peer)
			throw new ReflectionInactiveInterfaceException("iSafetyLocationsFeed is inactive");
		// The function id is the first byte this method reads; the incoming ids 1, 3, 5, 6 and 7
		// differ from the outgoing ids 2, 4 and 10.
		int functionId = inBuffer.readUint8();
		switch (functionId) {
		case 1: // GetFeedInfo
		{
			int feedId = inBuffer.readUint16();
			peer.GetFeedInfo(feedId);
			break;
		}
		case 3: // GetFeedStatus
		{
			int feedId = inBuffer.readUint16();
			peer.GetFeedStatus(feedId);
			break;
		}
		case 5: // SetInterestAreas
		{
			int feedId = inBuffer.readUint16();
			// The whole array is decoded before the peer is called, so a malformed array raises
			// ReflectionMarshalFailureException and SetInterestAreas is never invoked.
			iSafetyLocationsFeedTypes.TiSLFTInterestArea[] interestAreas = readTiSLFTInterestAreaArray(inBuffer);
			peer.SetInterestAreas(feedId, interestAreas);
			break;
		}
		case 6: // Subscribe
		{
			int feedId = inBuffer.readUint16();
			peer.Subscribe(feedId);
			break;
		}
		case 7: // Unsubscribe
		{
			int feedId = inBuffer.readUint16();
			peer.Unsubscribe(feedId);
			break;
		}
		default:
			// Any other id, including the outgoing ids 2, 4 and 10, is refused.
			throw new ReflectionUnknownFunctionException();
		}
		// Reports how many bytes of inBuffer this message used: the function id, the feed id and
		// any argument bytes.
		return inBuffer.bytesConsumed();
	}
	
	public iSafetyLocationsFeedFemaleProxy(ReflectionFramework framework) {
		super(framework);
	}
	/**
	 * Stays null until __bindPeer; __handleMessage checks it first.
	 */
	private iSafetyLocationsFeedMale peer = null;
	/**
	 * One buffer per proxy instance, allocated once and rewritten for each outgoing message.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	/**
	 * Writes six optional fields in a fixed order: year as a uint16, then month, day, hour, minute
	 * and second as uint8. For example, a time point with only hour 7 and minute 30 set writes
	 * false, false, false, true, 7, true, 30, false.
	 */
	private static void writeTimePoint(ReflectionBufferOut buf, iSafetyLocationsFeedTypes.TiSLFTTimePoint timePoint)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == timePoint) throw new ReflectionBadParameterException();
		if (null == timePoint.year) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint16(timePoint.year);
		}
		if (null == timePoint.month) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint8(timePoint.month.shortValue());
		}
		if (null == timePoint.day) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint8(timePoint.day.shortValue());
		}
		if (null == timePoint.hour) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint8(timePoint.hour.shortValue());
		}
		if (null == timePoint.minute) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint8(timePoint.minute.shortValue());
		}
		if (null == timePoint.second) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint8(timePoint.second.shortValue());
		}
	}

	/**
	 * Latitude is written before longitude, both as signed 32-bit microdegree values;
	 * readTiSLFTInterestAreaArray reads them back in the same order.
	 */
	private static void writeCoordinate(ReflectionBufferOut buf, iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate coordinate)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == coordinate) throw new ReflectionBadParameterException();
		buf.writeInt32(coordinate.latitudeMicroDegrees);
		buf.writeInt32(coordinate.longitudeMicroDegrees);
	}

	/**
	 * Rejects null or more than 1024 bytes. It writes a uint16 length and then each byte as int8,
	 * so an empty array produces only a zero length.
	 */
	private static void writeBytes(ReflectionBufferOut buf, byte[] bytes)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == bytes)
			throw new ReflectionBadParameterException();
		if (bytes.length > 1024)
			throw new ReflectionBadParameterException();
		buf.writeUint16(bytes.length);
		for (int bytesIter = 0; bytesIter < bytes.length; ++bytesIter) {
			buf.writeInt8(bytes[bytesIter]);
		}
	}

	/**
	 * cost and quality are optional uint32 values and name is a UTF-8 string with a limit of 1024.
	 * A null value throws before any field is written.
	 */
	private static void writeTiSafetyLocationsFeedInfo(ReflectionBufferOut buf, iSafetyLocationsFeed$TiSafetyLocationsFeedInfo value)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == value) throw new ReflectionBadParameterException();
		if (null == value.cost) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint32(value.cost);
		}
		if (null == value.quality) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			buf.writeUint32(value.quality);
		}
		buf.writeUtf8String(value.name, 1024);
	}

	/**
	 * feedStatus, detailedStatusCode and subscribed are always written. interestAreasRequested is
	 * mandatory and throws inside writeInterestAreaArray if null, while interestAreasServed is
	 * preceded by a presence flag.
	 */
	private static void writeTiSafetyLocationsFeedStatus(ReflectionBufferOut buf, iSafetyLocationsFeed$TiSafetyLocationsFeedStatus value)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == value) throw new ReflectionBadParameterException();
		buf.writeUint8(value.feedStatus);
		buf.writeUint16(value.detailedStatusCode);
		buf.writeBool(value.subscribed);
		writeInterestAreaArray(buf, value.interestAreasRequested);
		if (null == value.interestAreasServed) {
			buf.writeBool(false);
		} else {
			buf.writeBool(true);
			writeInterestAreaArray(buf, value.interestAreasServed);
		}
	}

	/**
	 * Writes a uint16 count of at most 1024, then for each area its type byte and payload: type 0
	 * writes one coordinate, type 1 writes bottomLeft then topRight. This matches the layout that
	 * readTiSLFTInterestAreaArray decodes for incoming messages.
	 */
	private static void writeInterestAreaArray(ReflectionBufferOut buf, iSafetyLocationsFeedTypes.TiSLFTInterestArea[] values)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == values) throw new ReflectionBadParameterException();
		if (values.length > 1024) throw new ReflectionBadParameterException();
		buf.writeUint16(values.length);
		for (int valuesIter = 0; valuesIter < values.length; ++valuesIter) {
			iSafetyLocationsFeedTypes.TiSLFTInterestArea value = values[valuesIter];
			if (null == value) throw new ReflectionBadParameterException();
			buf.writeUint8(value.type);
			switch(value.type) {
			case 0: // single point
			{
				// No null check is needed here, because writeCoordinate throws on a null
				// coordinate.
				iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate TiSLFTWGS84Coordinate = value.getEiSLFTInterestAreaSinglePoint();
				writeCoordinate(buf, TiSLFTWGS84Coordinate);
				break;
			}
			case 1: // rectangle
			{
				iSafetyLocationsFeedTypes.TiSLFTInterestAreaRectangle TiSLFTInterestAreaRectangle = value.getEiSLFTInterestAreaRectangle();
				if (null == TiSLFTInterestAreaRectangle) throw new ReflectionBadParameterException();
				writeCoordinate(buf, TiSLFTInterestAreaRectangle.bottomLeft);
				writeCoordinate(buf, TiSLFTInterestAreaRectangle.topRight);
				break;
			}
			}
		}
	}

	/**
	 * At most 10 entries with a one-byte count. Each entry is a locale code limited to 255 and a
	 * text limited to 65535, and a null entry throws.
	 */
	private static void writeLocalisedLongStringArray(ReflectionBufferOut buf, iSafetyLocationsFeedTypes.TiSLFTLocalisedLongString[] values)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == values) throw new ReflectionBadParameterException();
		if (values.length > 10) throw new ReflectionBadParameterException();
		buf.writeUint8(values.length);
		for (int valuesIter = 0; valuesIter < values.length; ++valuesIter) {
			iSafetyLocationsFeedTypes.TiSLFTLocalisedLongString value = values[valuesIter];
			if (null == value) throw new ReflectionBadParameterException();
			buf.writeUtf8String(value.localeCode, 255);
			buf.writeUtf8String(value.text, 65535);
		}
	}

	/**
	 * At most 64 limits with a one-byte count. Per limit, the order is variableSpeedLimit,
	 * optional speed (uint32), optional time toolkit, optional lane number, optional vehicle type
	 * and optional weather condition.
	 */
	private static void writeSpeedLimitArray(ReflectionBufferOut buf, iSafetyLocationsFeedTypes.TiSLFTSpeedLimit[] values)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == values) throw new ReflectionBadParameterException();
		if (values.length > 64) throw new ReflectionBadParameterException();
		buf.writeUint8(values.length);
		for (int valuesIter = 0; valuesIter < values.length; ++valuesIter) {
			iSafetyLocationsFeedTypes.TiSLFTSpeedLimit value = values[valuesIter];
			if (null == value) throw new ReflectionBadParameterException();
			buf.writeBool(value.variableSpeedLimit);
			if (null == value.speed) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				buf.writeUint32(value.speed);
			}
			if (null == value.timeToolkit) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				iSafetyLocationsFeedTypes.TiSLFTTimeToolkit TiSLFTTimeToolkit = value.timeToolkit;
				if (null == TiSLFTTimeToolkit) throw new ReflectionBadParameterException();
				// Inside the toolkit, startTime, stopTime, duration, specialDay and weekDays are
				// each optional and written in that order. Each time point goes through
				// writeTimePoint.
				if (null == TiSLFTTimeToolkit.startTime) {
					buf.writeBool(false);
				} else {
					buf.writeBool(true);
					writeTimePoint(buf, TiSLFTTimeToolkit.startTime);
				}
				if (null == TiSLFTTimeToolkit.stopTime) {
					buf.writeBool(false);
				} else {
					buf.writeBool(true);
					writeTimePoint(buf, TiSLFTTimeToolkit.stopTime);
				}
				if (null == TiSLFTTimeToolkit.duration) {
					buf.writeBool(false);
				} else {
					buf.writeBool(true);
					iSafetyLocationsFeedTypes.TiSLFTDuration TiSLFTDuration = TiSLFTTimeToolkit.duration;
					if (null == TiSLFTDuration) throw new ReflectionBadParameterException();
					// The duration has six optional parts, each written as a single uint8,
					// including years, unlike the uint16 year of a time point.
					if (null == TiSLFTDuration.years) {
						buf.writeBool(false);
					} else {
						buf.writeBool(true);
						buf.writeUint8(TiSLFTDuration.years.shortValue());
					}
					if (null == TiSLFTDuration.months) {
						buf.writeBool(false);
					} else {
						buf.writeBool(true);
						buf.writeUint8(TiSLFTDuration.months.shortValue());
					}
					if (null == TiSLFTDuration.days) {
						buf.writeBool(false);
					} else {
						buf.writeBool(true);
						buf.writeUint8(TiSLFTDuration.days.shortValue());
					}
					if (null == TiSLFTDuration.hours) {
						buf.writeBool(false);
					} else {
						buf.writeBool(true);
						buf.writeUint8(TiSLFTDuration.hours.shortValue());
					}
					if (null == TiSLFTDuration.minutes) {
						buf.writeBool(false);
					} else {
						buf.writeBool(true);
						buf.writeUint8(TiSLFTDuration.minutes.shortValue());
					}
					if (null == TiSLFTDuration.seconds) {
						buf.writeBool(false);
					} else {
						buf.writeBool(true);
						buf.writeUint8(TiSLFTDuration.seconds.shortValue());
					}
				}
				if (null == TiSLFTTimeToolkit.specialDay) {
					buf.writeBool(false);
				} else {
					buf.writeBool(true);
					buf.writeUint8(TiSLFTTimeToolkit.specialDay.shortValue());
				}
				if (null == TiSLFTTimeToolkit.weekDays) {
					buf.writeBool(false);
				} else {
					buf.writeBool(true);
					iSafetyLocationsFeedTypes.TiSLFTWeekDays TiSLFTWeekDays = TiSLFTTimeToolkit.weekDays;
					if (null == TiSLFTWeekDays) throw new ReflectionBadParameterException();
					// The weekdays are sent as one byte bitArray; the lane number below uses a
					// 16-bit bitArray.
					buf.writeUint8(TiSLFTWeekDays.bitArray);
				}
			}
			if (null == value.laneNumber) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				iSafetyLocationsFeedTypes.TiSLFTLaneNumber TiSLFTLaneNumber = value.laneNumber;
				if (null == TiSLFTLaneNumber) throw new ReflectionBadParameterException();
				buf.writeUint16(TiSLFTLaneNumber.bitArray);
			}
			if (null == value.vehicleType) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				buf.writeUint8(value.vehicleType.shortValue());
			}
			if (null == value.weatherCondition) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				buf.writeUint8(value.weatherCondition.shortValue());
			}
		}
	}

	/**
	 * For each location the order is: ascii id up to 64, type byte, location reference (type byte
	 * plus data via writeBytes), uint32 expiryTime. Then come the optional confidenceLevel,
	 * speedLimits, subdivisionCountryCode and additionalInformation, each behind a presence flag.
	 * This field order is the message layout.
	 */
	private static void writeTiSLFTSafetyLocationArray(ReflectionBufferOut buf, iSafetyLocationsFeedTypes.TiSLFTSafetyLocation[] values)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == values) throw new ReflectionBadParameterException();
		if (values.length > 1024) throw new ReflectionBadParameterException();
		buf.writeUint16(values.length);
		for (int valuesIter = 0; valuesIter < values.length; ++valuesIter) {
			iSafetyLocationsFeedTypes.TiSLFTSafetyLocation value = values[valuesIter];
			if (null == value) throw new ReflectionBadParameterException();
			buf.writeAsciiString(value.id, 64);
			buf.writeUint8(value.type);
			iSafetyLocationsFeedTypes.TiSLFTLocationReference TiSLFTLocationReference = value.location;
			// The location reference is mandatory; a null one fails the whole call.
			if (null == TiSLFTLocationReference) throw new ReflectionBadParameterException();
			buf.writeUint8(TiSLFTLocationReference.type);
			writeBytes(buf, TiSLFTLocationReference.data);
			buf.writeUint32(value.expiryTime);
			if (null == value.confidenceLevel) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				buf.writeUint8(value.confidenceLevel.shortValue());
			}
			if (null == value.speedLimits) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				writeSpeedLimitArray(buf, value.speedLimits);
			}
			if (null == value.subdivisionCountryCode) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				iSafetyLocationsFeedTypes.TiSLFTSubdivisionCountryCode TiSLFTSubdivisionCountryCode = value.subdivisionCountryCode;
				if (null == TiSLFTSubdivisionCountryCode) throw new ReflectionBadParameterException();
				// The country code is mandatory once the subdivision block is present, while
				// subdivisionCode has its own presence flag; both use a limit of 2.
				buf.writeUtf8String(TiSLFTSubdivisionCountryCode.countryCode, 2);
				if (null == TiSLFTSubdivisionCountryCode.subdivisionCode) {
					buf.writeBool(false);
				} else {
					buf.writeBool(true);
					buf.writeUtf8String(TiSLFTSubdivisionCountryCode.subdivisionCode, 2);
				}
			}
			if (null == value.additionalInformation) {
				buf.writeBool(false);
			} else {
				buf.writeBool(true);
				writeLocalisedLongStringArray(buf, value.additionalInformation);
			}
		}
	}

	/**
	 * Writes a uint16 count of at most 1024, then each string as ASCII with a limit of 64.
	 */
	private static void writeAsciiStrings(ReflectionBufferOut buf, String[] strings)
			throws ReflectionBadParameterException,
					ReflectionMarshalFailureException {
		if (null == strings)
			throw new ReflectionBadParameterException();
		if (strings.length > 1024)
			throw new ReflectionBadParameterException();
		buf.writeUint16(strings.length);
		for (int stringsIter = 0; stringsIter < strings.length; ++stringsIter) {
			buf.writeAsciiString(strings[stringsIter], 64);
		}
	}

	/**
	 * Reads what writeInterestAreaArray writes: a uint16 count, then per entry a type byte and one
	 * (type 0) or two (type 1) latitude/longitude pairs.
	 */
	private static iSafetyLocationsFeedTypes.TiSLFTInterestArea[] readTiSLFTInterestAreaArray(ReflectionBufferIn buf)
			throws ReflectionMarshalFailureException,
					ReflectionOutOfDataException {
		int arrayLength = buf.readUint16();
		// A count above 1024 is refused before the result array is allocated.
		if (arrayLength > 1024) throw new ReflectionMarshalFailureException();
		iSafetyLocationsFeedTypes.TiSLFTInterestArea[] result = new iSafetyLocationsFeedTypes.TiSLFTInterestArea[arrayLength];
		for (int resultIter = 0; resultIter < arrayLength; ++resultIter) {
			int iSLFTInterestAreaValue = buf.readUint8();
			iSafetyLocationsFeedTypes.TiSLFTInterestArea TiSLFTInterestAreaResult = null;
			switch (iSLFTInterestAreaValue) {
			case 0: // single point
			{
				iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate EiSLFTInterestAreaSinglePointResult;
				{
					int TiSLFTWGS84CoordinateResultLatitudeMicroDegrees = buf.readInt32();
					int TiSLFTWGS84CoordinateResultLongitudeMicroDegrees = buf.readInt32();
					EiSLFTInterestAreaSinglePointResult = new iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate(TiSLFTWGS84CoordinateResultLatitudeMicroDegrees, TiSLFTWGS84CoordinateResultLongitudeMicroDegrees);
				}
				TiSLFTInterestAreaResult = iSafetyLocationsFeedTypes.TiSLFTInterestArea.EiSLFTInterestAreaSinglePoint(EiSLFTInterestAreaSinglePointResult);
				break;
			}
			case 1: // rectangle
			{
				iSafetyLocationsFeedTypes.TiSLFTInterestAreaRectangle EiSLFTInterestAreaRectangleResult;
				{
					iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate bottomLeft;
					{
						int TiSLFTWGS84CoordinateResultLatitudeMicroDegrees = buf.readInt32();
						int TiSLFTWGS84CoordinateResultLongitudeMicroDegrees = buf.readInt32();
						bottomLeft = new iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate(TiSLFTWGS84CoordinateResultLatitudeMicroDegrees, TiSLFTWGS84CoordinateResultLongitudeMicroDegrees);
					}
					iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate topRight;
					{
						int TiSLFTWGS84CoordinateResultLatitudeMicroDegrees = buf.readInt32();
						int TiSLFTWGS84CoordinateResultLongitudeMicroDegrees = buf.readInt32();
						topRight = new iSafetyLocationsFeedTypes.TiSLFTWGS84Coordinate(TiSLFTWGS84CoordinateResultLatitudeMicroDegrees, TiSLFTWGS84CoordinateResultLongitudeMicroDegrees);
					}
					EiSLFTInterestAreaRectangleResult = new iSafetyLocationsFeedTypes.TiSLFTInterestAreaRectangle(bottomLeft, topRight);
				}
				TiSLFTInterestAreaResult = iSafetyLocationsFeedTypes.TiSLFTInterestArea.EiSLFTInterestAreaRectangle(EiSLFTInterestAreaRectangleResult);
				break;
			}
			}
			// A type byte other than 0 or 1, for example 2, leaves the result null and fails the
			// whole decode. In that case its payload length is unknown, so later bytes could not
			// be read.
			if (null == TiSLFTInterestAreaResult) throw new ReflectionMarshalFailureException();
			result[resultIter] = TiSLFTInterestAreaResult;
		}
		return result;
	}
}
