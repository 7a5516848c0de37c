/*
 * Encodes outgoing iLocalSearchExtension calls into a byte buffer and decodes incoming ones for a
 * bound peer. Each send method resets the shared outBuffer, writes interface id 172 as uint16,
 * then a function byte and the arguments in a fixed order, and hands the buffer and its size to
 * __postMessage. Incoming data takes the reverse path: __handleMessage reads a function byte,
 * decodes that call's arguments by the same rules, and invokes the matching method on the peer set
 * through __bindPeer, which must be called first. Optional fields travel as a bool flag, followed
 * by the value only when the flag is true.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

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

public final class iLocalSearchExtensionFemaleProxy extends ReflectionProxyHandler implements iLocalSearchExtensionFemale {

	/**
	 * Every send method reuses this buffer and rewinds it with resetPosition, so each message is
	 * fully built and posted before the next one overwrites it.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	/**
	 * Stays null until __bindPeer runs, and __handleMessage refuses all incoming data while it is
	 * null.
	 */
	private iLocalSearchExtensionMale  malePeer = null;


	public iLocalSearchExtensionFemaleProxy(ReflectionFramework framework) {
		super(framework);
	}


	/**
	 * Reads one coordinate as two signed int32 values, latitude first and then longitude, which is
	 * the order writeSearchResults uses for a location: 8 bytes in all.
	 */
	private static iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair readWgs84CoordinatePair(ReflectionBufferIn inBuffer) throws ReflectionOutOfDataException {
		int latitudeMicroDegrees  = inBuffer.readInt32();
		int longitudeMicroDegrees = inBuffer.readInt32();

		return new iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
	}

	/**
	 * Writes a count byte, then each pair's key and value as UTF-8 strings with bound 256. A null
	 * array or a null element throws ReflectionBadParameterException, and an empty array writes
	 * only a zero count.
	 */
	private static void writeKeyValuePairs(ReflectionBufferOut outBuffer, iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair keyValuePairs[]) throws ReflectionBadParameterException, ReflectionMarshalFailureException {

		if(keyValuePairs == null) {
			throw new ReflectionBadParameterException();
		}

		// The count goes out as a single uint8, so 255 is the largest length it can carry, and 256
		// pairs throw here.
		if(keyValuePairs.length > 255) {
			throw new ReflectionBadParameterException();
		}

		outBuffer.writeUint8(keyValuePairs.length);

		for(int keyValuePairsIndex = 0; keyValuePairsIndex < keyValuePairs.length; keyValuePairsIndex++) {
			iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair keyValuePair = keyValuePairs[keyValuePairsIndex];

			if(keyValuePair == null) {
				throw new ReflectionBadParameterException();
			}

			outBuffer.writeUtf8String(keyValuePair.key, 256);
			outBuffer.writeUtf8String(keyValuePair.value, 256);

		}
	}

	/**
	 * Writes a count byte and then, for each result, 21 optional fields in a fixed order, each as
	 * a presence flag plus its value. A reader must consume them in exactly this sequence.
	 */
	private static void writeSearchResults(ReflectionBufferOut outBuffer, iLocalSearchExtension$TiLocalSearchExtensionSearchResult searchResults[]) throws ReflectionBadParameterException, ReflectionMarshalFailureException {

		if(searchResults == null) {
			throw new ReflectionBadParameterException();
		}

		// The same one-byte count limit applies here, so more than 255 results is rejected before
		// anything of the list is written.
		if(searchResults.length > 255) {
			throw new ReflectionBadParameterException();
		}

		outBuffer.writeUint8(searchResults.length);

		for(int searchResultsIndex = 0; searchResultsIndex < searchResults.length; searchResultsIndex++) {
			iLocalSearchExtension$TiLocalSearchExtensionSearchResult searchResult = searchResults[searchResultsIndex];

			if(searchResult == null) {
				throw new ReflectionBadParameterException();
			}

			// A null businessId writes just a false flag, while a present one writes true followed
			// by the string, so an absent field costs only its flag.
			if(searchResult.businessId == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.businessId, 256);
			}

			if(searchResult.location == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair location = searchResult.location;

				if(location == null) {
					throw new ReflectionBadParameterException();
				}

				// Latitude is written before longitude, the order readWgs84CoordinatePair expects.
				outBuffer.writeInt32(location.latitudeMicroDegrees);
				outBuffer.writeInt32(location.longitudeMicroDegrees);

			}

			if(searchResult.distance == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				// distance is sent as an unsigned 32-bit value.
				outBuffer.writeUint32(searchResult.distance);
			}

			if(searchResult.businessName == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.businessName, 256);
			}

			if(searchResult.logoUri == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.logoUri, 256);
			}

			if(searchResult.street == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.street, 256);
			}

			if(searchResult.houseNumber == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.houseNumber, 256);
			}

			if(searchResult.postalCode == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.postalCode, 256);
			}

			if(searchResult.city == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.city, 256);
			}

			if(searchResult.province == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.province, 256);
			}

			if(searchResult.countryCode == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				// countryCode alone uses bound 3 instead of 256.
				outBuffer.writeUtf8String(searchResult.countryCode, 3);
			}

			if(searchResult.formattedAddress == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.formattedAddress, 256);
			}

			if(searchResult.phoneNumber == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.phoneNumber, 256);
			}

			if(searchResult.categoryName == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.categoryName, 256);
			}

			if(searchResult.categoryId == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.categoryId, 256);
			}

			if(searchResult.rating == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				// rating is narrowed with shortValue() and written as a single uint8.
				outBuffer.writeUint8(searchResult.rating.shortValue());
			}

			if(searchResult.dataSourceId == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.dataSourceId, 256);
			}

			if(searchResult.dataSourceName == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.dataSourceName, 256);
			}

			if(searchResult.dataSourceCopyrightNotice == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.dataSourceCopyrightNotice, 256);
			}

			if(searchResult.dataSourceLogoUri == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(searchResult.dataSourceLogoUri, 256);
			}

			if(searchResult.locationDetails == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				// locationDetails nests a complete counted key-value list behind its flag, so a
				// null element inside it still throws from writeKeyValuePairs.
				writeKeyValuePairs(outBuffer, searchResult.locationDetails);
			}

		}
	}

	/**
	 * Reads a uint8 count, then that many coordinates. For example, a count of 3 consumes one byte
	 * plus 3 × 8 = 24 bytes and returns a three-element array, and a count of 0 returns an empty
	 * array.
	 */
	private static iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair[] readWgs84CoordinatePairs(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		short wgs84CoordinatePairsCount = inBuffer.readUint8();
		iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair wgs84CoordinatePairs[];

		if(wgs84CoordinatePairsCount <= 255) {
			wgs84CoordinatePairs = new iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair[wgs84CoordinatePairsCount];
		}
		else {
			throw new ReflectionMarshalFailureException();
		}

		for(int wgs84CoordinatePairsIndex = 0; wgs84CoordinatePairsIndex < wgs84CoordinatePairsCount; wgs84CoordinatePairsIndex++) {
			wgs84CoordinatePairs[wgs84CoordinatePairsIndex] = readWgs84CoordinatePair(inBuffer);
		}
		return wgs84CoordinatePairs;
	}

	/**
	 * Function 6: queryId and queryHandle follow the header as two uint32 values.
	 */
	public final void QueryHandle(long queryId, long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		// The header is interface id 172 as uint16, then the function number as uint8.
		outBuffer.writeUint16(172);
		outBuffer.writeUint8(6);
		outBuffer.writeUint32(queryId);
		outBuffer.writeUint32(queryHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 7: after the two ids and the result byte, results is flattened as
	 * totalNumberOfResults (int32), pageStart and pageResults (int16 each), four optional strings,
	 * and then the search result list.
	 */
	public final void Result(long queryId, long resultsHandle, short result, iLocalSearchExtension$TiLocalSearchExtensionResults results) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(172);
		outBuffer.writeUint8(7);
		outBuffer.writeUint32(queryId);
		outBuffer.writeUint32(resultsHandle);
		outBuffer.writeUint8(result);
		// This check runs after the header and first fields are already written. A throw leaves a
		// partial message that is never posted, and the next send rewinds the buffer.
		if(results == null) {
			throw new ReflectionBadParameterException();
		}

		outBuffer.writeInt32(results.totalNumberOfResults);

		outBuffer.writeInt16(results.pageStart);

		outBuffer.writeInt16(results.pageResults);

		if(results.searchId == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			outBuffer.writeUtf8String(results.searchId, 256);
		}

		if(results.locationId == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			outBuffer.writeUtf8String(results.locationId, 256);
		}

		if(results.keywordId == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			outBuffer.writeUtf8String(results.keywordId, 256);
		}

		if(results.languageCode == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			// languageCode uses bound 16 rather than 256.
			outBuffer.writeUtf8String(results.languageCode, 16);
		}

		// Throws ReflectionBadParameterException when searchResults is null, has more than 255
		// entries or contains a null element, and in that case __postMessage is not reached.
		writeSearchResults(outBuffer, results.searchResults);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 2: requestId as uint32, then status as one uint8.
	 */
	public final void Status(long requestId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(172);
		outBuffer.writeUint8(2);
		outBuffer.writeUint32(requestId);
		outBuffer.writeUint8(status);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void 	 __bindPeer(ReflectionHandler peer) {
		// The cast throws ClassCastException for a handler that does not implement
		// iLocalSearchExtensionMale, and the previous peer then stays in place.
		this.malePeer = (iLocalSearchExtensionMale) peer;
	}


	/**
	 * Decodes one incoming call and returns the count that bytesConsumed reports, so the caller
	 * knows how much of inBuffer was read. The peer is invoked only after all of a call's
	 * arguments are decoded, and any decode or peer exception propagates.
	 */
	@Override
	public final int __handleMessage(ReflectionBufferIn inBuffer, long peerId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		//----------------------------------------------------------------------
		// Check peer.
		//----------------------------------------------------------------------
		if (malePeer == null) {
			// Nothing is read from inBuffer while no peer is bound.
			throw new ReflectionInactiveInterfaceException("iLocalSearchExtension is inactive");
		}
		//----------------------------------------------------------------------
		// Decode function number and dispatch to the peer.
		//----------------------------------------------------------------------
		int function = inBuffer.readUint8();
		// The handled function numbers are 1, 3, 4 and 5, while 2, 6 and 7 are the outgoing ones
		// built above. Any other value throws ReflectionUnknownFunctionException.
		switch (function) {
		case 1: {
			/*iLocalSearchExtension::GetStatus*/

			long requestId =  inBuffer.readUint32();

			// GetStatus carries only the uint32 requestId.
			malePeer.GetStatus(requestId);

			break;
		}

		case 3: {
			/*iLocalSearchExtension::Query*/

			long requestId =  inBuffer.readUint32();

			// pageSize comes as uint16 and sortOrder as uint8, then languageCode with bound 256.
			int pageSize =  inBuffer.readUint16();

			short sortOrder =  inBuffer.readUint8();

			String languageCode = inBuffer.readUtf8String(256);

			iLocalSearchExtension$TiLocalSearchExtensionSearchArea area = null;
			// A uint8 tag selects the area shape: 0 reads a city and a country with bound 3, 1
			// reads a uint32 radius and one coordinate, and 2 reads a counted polygon. Any other
			// tag matches no case and leaves area null.
			switch (inBuffer.readUint8()) {
			case 0:
				String city;
				String country;
				city = inBuffer.readUtf8String(256);

				country = inBuffer.readUtf8String(3);

				iLocalSearchExtension$TiLocalSearchExtensionCity areaTypeCity_s1 = new iLocalSearchExtension$TiLocalSearchExtensionCity(city, country);
				area = iLocalSearchExtension$TiLocalSearchExtensionSearchArea.EiLocalSearchExtensionSearchAreaTypeCity(areaTypeCity_s1) ;
				break;

			case 1:
				long radius;
				iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair coordinate;
				radius = inBuffer.readUint32();

				coordinate = readWgs84CoordinatePair(inBuffer);

				iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair areaTypeCoordinatePair_s2 = new iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair(radius, coordinate);
				area = iLocalSearchExtension$TiLocalSearchExtensionSearchArea.EiLocalSearchExtensionSearchAreaTypeAroundCoordinatePair(areaTypeCoordinatePair_s2) ;
				break;

			case 2:
				iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair polygon[];
				polygon = readWgs84CoordinatePairs(inBuffer);

				area = iLocalSearchExtension$TiLocalSearchExtensionSearchArea.EiLocalSearchExtensionSearchAreaTypePolygon(polygon) ;
				break;

			}
			// Rejects the unmatched-tag case, so the peer never receives a query without an area.
			if(area == null) {
				throw new ReflectionMarshalFailureException();
			}

			// keywords follows the area and is read with bound 16.
			String keywords = inBuffer.readUtf8String(16);

			short queryType =  inBuffer.readUint8();

			String queryTypeString;
			// The four trailing strings are optional: a false flag yields null and reads nothing
			// more for that field.
			if(inBuffer.readBool()) {
				queryTypeString = inBuffer.readUtf8String(256);
			}
			else {
				queryTypeString = null;
			}

			String businessid;
			if(inBuffer.readBool()) {
				businessid = inBuffer.readUtf8String(256);
			}
			else {
				businessid = null;
			}

			String locationid;
			if(inBuffer.readBool()) {
				locationid = inBuffer.readUtf8String(256);
			}
			else {
				locationid = null;
			}

			String categoryCodes;
			if(inBuffer.readBool()) {
				categoryCodes = inBuffer.readUtf8String(256);
			}
			else {
				categoryCodes = null;
			}

			// The query fields are passed in the order they were read, while requestId, pageSize
			// and sortOrder go to Query as separate arguments.
			iLocalSearchExtension$TiLocalSearchExtensionQuery query = new iLocalSearchExtension$TiLocalSearchExtensionQuery(languageCode, area, keywords, queryType, queryTypeString, businessid, locationid, categoryCodes);
			malePeer.Query(requestId, pageSize, sortOrder, query);

			break;
		}

		case 4: {
			/*iLocalSearchExtension::NextPage*/

			long requestId =  inBuffer.readUint32();

			long queryHandle =  inBuffer.readUint32();

			// page is a single uint8, so it ranges from 0 to 255.
			short page =  inBuffer.readUint8();

			malePeer.NextPage(requestId, queryHandle, page);

			break;
		}

		case 5: {
			/*iLocalSearchExtension::CloseQuery*/

			long queryId =  inBuffer.readUint32();

			long queryHandle =  inBuffer.readUint32();

			// CloseQuery receives the two uint32 values in wire order: queryId, then queryHandle.
			malePeer.CloseQuery(queryId, queryHandle);

			break;
		}
		default:
	    	throw new ReflectionUnknownFunctionException();
	    }
		// Reached only after a successful dispatch, since every handled case ends with break.
		return inBuffer.bytesConsumed();
	}

}
