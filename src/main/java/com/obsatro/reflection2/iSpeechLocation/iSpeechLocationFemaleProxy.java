/*
 * Turns calls on the iSpeechLocationFemale interface into binary messages, and turns incoming
 * binary messages back into callbacks on a bound iSpeechLocationMale peer. Each outgoing method
 * resets the single shared outBuffer, writes the interface id, a function id and its arguments in
 * a fixed order, then hands the buffer to __postMessage. Incoming traffic enters through
 * __handleMessage, which reads a one-byte function id, decodes the fields for that case with the
 * private read helpers, and calls the matching method on the peer. __bindPeer must run before any
 * message is handled, because the peer reference starts out null.
 */
package com.obsatro.reflection2.iSpeechLocation;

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
 * Outgoing function ids run from 1 to 19 and incoming ids from 102 to 120. For requests 2 to 14
 * the matching result id is the request id plus 100, e.g. RequestCountryCityIdFromCoordinates
 * sends 4 and ResultCountryCityIdFromCoordinates is decoded from 104. Later pairs do not keep that
 * offset: RequestCountryMetadata sends 16 and its result is 117.
 */
final public class iSpeechLocationFemaleProxy extends ReflectionProxyHandler implements iSpeechLocationFemale {

	/**
	 * The framework goes to the superclass; the peer is not known yet and is attached later
	 * through __bindPeer.
	 */
	public iSpeechLocationFemaleProxy(ReflectionFramework reflectionFramework) {
		super(reflectionFramework);
	}

	/**
	 * Serializes a location as six fields in a fixed order: addressParts as uint16, then country,
	 * city, street, crossing and house number as uint32. Case 113 of __handleMessage reads the
	 * same layout back.
	 */
	private static void writeLocation(ReflectionBufferOut out, TiSpeechLocation value)
			throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		// A null location is rejected before any of its fields are written, so the message is
		// never posted. The header the caller already wrote stays in outBuffer until the next
		// resetPosition.
		if (null == value) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint16(value.addressParts);
		out.writeUint32(value.countryId);
		out.writeUint32(value.cityId);
		out.writeUint32(value.streetId);
		out.writeUint32(value.crossingId);
		out.writeUint32(value.houseNumber);
	}

	/**
	 * Reads a count byte followed by that many country records, each an id then two strings read
	 * with limits 3 and 255. A count of zero yields an empty array, not null.
	 */
	private static TiSpeechLocationCountryInfo[] readCountryInfos(ReflectionBufferIn in)
			throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		// The count is one unsigned byte, so a list carries at most 255 entries.
		short l = in.readUint8();
		if (l > 255) {
			throw new ReflectionMarshalFailureException();
		}
		TiSpeechLocationCountryInfo[] value = new TiSpeechLocationCountryInfo[l];
		for (int i = 0; i < l; ++i) {
			// Java evaluates constructor arguments left to right, so the reads happen in wire
			// order: id, then the 3-limit string, then the 255-limit string.
			value[i] = new TiSpeechLocationCountryInfo(in.readUint32(), in.readUtf8String(3), in.readUtf8String(255));
		}
		return value;
	}

	/**
	 * Uses the same count-prefixed layout as readCountryInfos, with each crossing encoded as a
	 * uint32 id followed by a string read with limit 255. Used by case 111.
	 */
	private static TiSpeechLocationCrossingInfo[] readCrossingInfos(ReflectionBufferIn in)
			throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		short l = in.readUint8();
		if (l > 255) {
			throw new ReflectionMarshalFailureException();
		}
		TiSpeechLocationCrossingInfo[] value = new TiSpeechLocationCrossingInfo[l];
		for (int i = 0; i < l; ++i) {
			value[i] = new TiSpeechLocationCrossingInfo(in.readUint32(), in.readUtf8String(255));
		}
		return value;
	}

	/**
	 * Reads a one-byte count and then that many uint32 values into longs, since a uint32 can
	 * exceed int range. Used for the house numbers in case 114.
	 */
	private static long[] readUint32Array(ReflectionBufferIn in) throws ReflectionMarshalFailureException,
			ReflectionOutOfDataException {
		short l = in.readUint8();
		if (l > 255) {
			throw new ReflectionMarshalFailureException();
		}
		long[] value = new long[l];
		for (int i = 0; i < l; ++i) {
			value[i] = in.readUint32();
		}
		return value;
	}

	/**
	 * Reads the count-prefixed country metadata list for case 117. Each entry is read as uint32,
	 * string(255), uint32, then four short strings with limits 3, 3, 4 and 3, relying on
	 * left-to-right argument evaluation to keep wire order.
	 */
	private static TiSpeechLocationCountryMetadata[] readCountryMetadatas(ReflectionBufferIn in)
			throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		short l = in.readUint8();
		if (l > 255) {
			throw new ReflectionMarshalFailureException();
		}
		TiSpeechLocationCountryMetadata[] value = new TiSpeechLocationCountryMetadata[l];
		for (int i = 0; i < l; ++i) {
			value[i] = new TiSpeechLocationCountryMetadata(in.readUint32(), in.readUtf8String(255), in.readUint32(),
					in.readUtf8String(3), in.readUtf8String(3), in.readUtf8String(4), in.readUtf8String(3));
		}
		return value;
	}

	/**
	 * Sends function id 15 with just a request id and no further payload.
	 */
	@Override
	public void AcknowledgementMapUpdate(int requestId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// Every sender starts with resetPosition because outBuffer is one shared instance.
		// Skipping it would append to the previous message, and two sends running at once would
		// mix their bytes.
		outBuffer.resetPosition();
		// The interface id comes from iSpeechLocationMale (114), so outgoing messages carry the
		// same constant that the peer interface declares.
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(15);
		outBuffer.writeUint16(requestId);
		// Only the bytes written so far are posted, as reported by getSize after the last write.
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Unlike the other senders, this one has no request id; the payload is a one-byte count and
	 * that many uint32 ids. For example, poiIdList {7, 9} is written as 114, 1, 2, 7, 9.
	 */
	@Override
	public void Release(long[] poiIdList) throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(1);
		ReflectionBufferOut out = outBuffer;
		// Null and overlong lists are rejected after the header is written, so nothing is posted
		// in those cases.
		if (null == poiIdList) {
			throw new ReflectionBadParameterException();
		}
		// The length must fit the one-byte count written next, so a list of 256 or more ids is
		// refused rather than truncated.
		if (poiIdList.length > 255) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint8(poiIdList.length);
		for (int i = 0; i < poiIdList.length; ++i) {
			out.writeUint32(poiIdList[i]);
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Writes function id 3, the request id, then the six location fields through writeLocation. A
	 * null location throws before __postMessage is reached.
	 */
	@Override
	public void RequestAddressFromIds(int requestId, TiSpeechLocation location)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(3);
		outBuffer.writeUint16(requestId);
		writeLocation(outBuffer, location);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestAddressPartTTSString(int requestId, TiSpeechLocation location)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(17);
		outBuffer.writeUint16(requestId);
		writeLocation(outBuffer, location);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 14 carries four uint32 values after the request id; case 114 decodes the reply as a
	 * list of house numbers.
	 */
	@Override
	public void RequestClosestHouseNumbersOnStreet(int requestId, long countryId, long cityId, long streetId,
			long houseNumber) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(14);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		outBuffer.writeUint32(cityId);
		outBuffer.writeUint32(streetId);
		outBuffer.writeUint32(houseNumber);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Coordinates go out as signed int32, unlike the ids the other requests send as uint32, so
	 * negative latitude and longitude values survive encoding.
	 */
	@Override
	public void RequestCountryCityIdFromCoordinates(int requestId, int latitude, int longitude)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(4);
		outBuffer.writeUint16(requestId);
		outBuffer.writeInt32(latitude);
		outBuffer.writeInt32(longitude);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 16 carries one country id; case 117 decodes the reply into a
	 * TiSpeechLocationMetadata.
	 */
	@Override
	public void RequestCountryMetadata(int requestId, long countryId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(16);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestCrossingsHavePhonetics(int requestId, long countryId, long cityId, long streetId)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(6);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		outBuffer.writeUint32(cityId);
		outBuffer.writeUint32(streetId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestGetCountries(int requestId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(10);
		outBuffer.writeUint16(requestId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 11 writes five uint32 values in this order: country, city, street, streetLetter,
	 * crossing. Case 111 decodes the reply.
	 */
	@Override
	public void RequestGetCrossingsInStreet(int requestId, long countryId, long cityId, long streetId,
			long streetLetter, long crossing) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(11);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		outBuffer.writeUint32(cityId);
		outBuffer.writeUint32(streetId);
		outBuffer.writeUint32(streetLetter);
		outBuffer.writeUint32(crossing);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestGetTTSString(int requestId, TiSpeechLocation location) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(12);
		outBuffer.writeUint16(requestId);
		writeLocation(outBuffer, location);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestIdsByLocation(int requestId, long locationId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(13);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(locationId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestIsHouseNumberInStreet(int requestId, long countryId, long cityId, long streetId, long rawStreet)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(9);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		outBuffer.writeUint32(cityId);
		outBuffer.writeUint32(streetId);
		outBuffer.writeUint32(rawStreet);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestIsStreetInCity(int requestId, long countryId, long cityId, long streetId)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(8);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		outBuffer.writeUint32(cityId);
		outBuffer.writeUint32(streetId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 2 sends a whole location, yet its reply in case 102 carries a single uint32 id.
	 */
	@Override
	public void RequestLocationByIds(int requestId, TiSpeechLocation location) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(2);
		outBuffer.writeUint16(requestId);
		writeLocation(outBuffer, location);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 19 mixes encodings: handle, locale and category go out as signed int32, and the
	 * string table handle as uint32.
	 */
	@Override
	public void RequestPoiBrandTTSString(int requestId, int handle, int locale, int category, long stringTableHandle)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(19);
		outBuffer.writeUint16(requestId);
		outBuffer.writeInt32(handle);
		outBuffer.writeInt32(locale);
		outBuffer.writeInt32(category);
		outBuffer.writeUint32(stringTableHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 18 sends its locale as uint32, whereas RequestPoiBrandTTSString sends its locale as
	 * int32.
	 */
	@Override
	public void RequestPoiCategoryTTSString(int requestId, long locale) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(18);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(locale);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestStreetHasHouseNumbers(int requestId, long countryId, long cityId, long streetId)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(7);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		outBuffer.writeUint32(cityId);
		outBuffer.writeUint32(streetId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestStreetsHavePhonetics(int requestId, long countryId, long cityId)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iSpeechLocationMale.__INTERFACE_ID);
		outBuffer.writeUint8(5);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(countryId);
		outBuffer.writeUint32(cityId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * The cast throws ClassCastException if the peer does not implement iSpeechLocationMale. Until
	 * this runs, __handleMessage rejects every message.
	 */
	@Override
	public void __bindPeer(ReflectionHandler peer) {
		male = (iSpeechLocationMale) peer;
	}

	/**
	 * Decodes one incoming message whose next byte is the function id, calls the matching peer
	 * method with the decoded fields, and returns the bytes consumed from inBuffer. Fields must be
	 * read in the exact order the sender wrote them; reading one out of order shifts every later
	 * field.
	 */
	@Override
	public int __handleMessage(ReflectionBufferIn inBuffer, long msgSize)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		if (null == male) {
			throw new ReflectionInactiveInterfaceException("iSpeechLocation is inactive");
		}

		// Any id without a case below falls to the default case and raises
		// ReflectionUnknownFunctionException.
		int functionId = inBuffer.readUint8();
		switch (functionId) {
		case 102: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			long poiId = inBuffer.readUint32();
			male.ResultLocationByIds(requestId, status, poiId);
			break;
		}

		case 103: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			String country = inBuffer.readUtf8String(255);
			String city = inBuffer.readUtf8String(255);
			String twinCity = inBuffer.readUtf8String(255);
			String street = inBuffer.readUtf8String(32);
			String crossing = inBuffer.readUtf8String(255);
			male.ResultAddressFromIds(requestId, status, country, city, twinCity, street, crossing);
			break;
		}

		case 104: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			long countryId = inBuffer.readUint32();
			// This value is optional: a bool flag comes first, and when the flag is false no
			// uint32 follows and the peer receives null instead of a number.
			Long cityId = inBuffer.readBool() ? inBuffer.readUint32() : null;
			male.ResultCountryCityIdFromCoordinates(requestId, status, countryId, cityId);
			break;
		}

		case 105: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			boolean hasPhonetics = inBuffer.readBool();
			male.ResultStreetsHavePhonetics(requestId, status, hasPhonetics);
			break;
		}

		case 106: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			boolean hasPhonetics = inBuffer.readBool();
			male.ResultCrossingsHavePhonetics(requestId, status, hasPhonetics);
			break;
		}

		case 107: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			boolean hasHouseNumbers = inBuffer.readBool();
			male.ResultStreetHasHouseNumbers(requestId, status, hasHouseNumbers);
			break;
		}

		case 108: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			boolean isInCity = inBuffer.readBool();
			male.ResultIsStreetInCity(requestId, status, isInCity);
			break;
		}

		case 109: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			// Uses the same optional pattern with a bool payload: the first bool says whether a
			// value is present and the second is the value, so the peer sees true, false or null.
			Boolean isHouseNumberInStreet = inBuffer.readBool() ? inBuffer.readBool() : null;
			male.ResultIsHouseNumberInStreet(requestId, status, isHouseNumberInStreet);
			break;
		}

		case 110: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			TiSpeechLocationCountryInfo[] countries = readCountryInfos(inBuffer);
			male.ResultGetCountries(requestId, status, countries);
			break;
		}

		case 111: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			long streetId = inBuffer.readUint32();
			TiSpeechLocationCrossingInfo[] crossings = readCrossingInfos(inBuffer);
			male.ResultGetCrossingsInStreet(requestId, status, streetId, crossings);
			break;
		}

		case 112: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			String ttsString = inBuffer.readUtf8String(1024);
			male.ResultGetTTSString(requestId, status, ttsString);
			break;
		}

		case 113: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			int addressPartsMask = inBuffer.readUint16();
			long countryId = inBuffer.readUint32();
			long cityId = inBuffer.readUint32();
			long streetId = inBuffer.readUint32();
			long crossingId = inBuffer.readUint32();
			long houseNumber = inBuffer.readUint32();
			// Rebuilds a TiSpeechLocation from the same six fields, in the same order, that
			// writeLocation emits.
			TiSpeechLocation ids = new TiSpeechLocation(addressPartsMask, countryId, cityId, streetId, crossingId,
					houseNumber);
			male.ResultIdsByLocation(requestId, status, ids);
			break;
		}

		case 114: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			long[] houseNumbers = readUint32Array(inBuffer);
			male.ResultClosestHouseNumbersOnStreet(requestId, status, houseNumbers);
			break;
		}

		// Broadcast messages 115 and 116 carry no status byte, and 116 has no request id either.
		case 115: {
			int requestId = inBuffer.readUint16();
			long nbMaps = inBuffer.readUint32();
			male.BroadcastMapUpdateStarted(requestId, nbMaps);
			break;
		}

		case 116: {
			long nbMaps = inBuffer.readUint32();
			male.BroadcastMapUpdateEnded(nbMaps);
			break;
		}

		case 117: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			// The metadata name is read before the country list, and both are then wrapped into
			// one TiSpeechLocationMetadata for the peer.
			String name = inBuffer.readUtf8String(1024);
			TiSpeechLocationCountryMetadata[] countries = readCountryMetadatas(inBuffer);
			TiSpeechLocationMetadata metadata = new TiSpeechLocationMetadata(name, countries);
			male.ResultCountryMetadata(requestId, status, metadata);
			break;
		}

		case 118: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			String string = inBuffer.readUtf8String(1024);
			male.ResultAddressPartTTSString(requestId, status, string);
			break;
		}

		case 119: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			String string = inBuffer.readUtf8String(1024);
			male.ResultPoiCategoryTTSString(requestId, status, string);
			break;
		}

		case 120: {
			int requestId = inBuffer.readUint16();
			short status = inBuffer.readUint8();
			String string = inBuffer.readUtf8String(1024);
			male.ResultPoiBrandTTSString(requestId, status, string);
			break;
		}

		default: {
			throw new ReflectionUnknownFunctionException();
		}
		}
		// The returned count reflects every field read above; msgSize itself is not compared
		// against it here.
		return inBuffer.bytesConsumed();
	}

	/**
	 * Set only by __bindPeer; while it is null, every incoming message is rejected as inactive.
	 */
	private iSpeechLocationMale male = null;
	/**
	 * A single reusable output buffer shared by all senders; each send overwrites it from the
	 * start.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
}
