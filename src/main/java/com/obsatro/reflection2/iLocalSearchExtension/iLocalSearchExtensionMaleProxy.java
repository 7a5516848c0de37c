/*
 * Encodes outgoing local-search requests into binary messages and decodes incoming replies for a
 * bound peer. Each request method rewrites the one shared outBuffer from its start. It writes a
 * fixed 16-bit value 172, a one-byte function id, then the arguments in a fixed order, and hands
 * the buffer to __postMessage. Incoming messages go through __handleMessage, which reads a
 * function id byte, decodes the matching fields and calls the matching method on the peer set by
 * __bindPeer. __bindPeer must run before any message arrives, or handling fails as inactive, and
 * optional values travel as a boolean presence flag followed by the value only when the flag is
 * true.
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

/**
 * Requests come in through its own iLocalSearchExtensionMale methods, and decoded replies go out
 * to an iLocalSearchExtensionFemale peer.
 */
public final class iLocalSearchExtensionMaleProxy
	extends
		ReflectionProxyHandler
	implements
		iLocalSearchExtensionMale
{
	/**
	 * Reused by every request method, so each begins with resetPosition and overwrites the
	 * previous message; getSize after writing supplies the length handed to __postMessage.
	 */
	private ReflectionBufferOut outBuffer;
	/**
	 * Receiver of decoded replies; it stays null until __bindPeer runs, and while it is null
	 * __handleMessage rejects every message.
	 */
	private iLocalSearchExtensionFemale peer;
	
	public iLocalSearchExtensionMaleProxy(final ReflectionFramework framework)
	{
		super(framework);
		this.peer = null;
		this.outBuffer = new ReflectionBufferOut();
	}
	
	/**
	 * Writes latitude then longitude as two signed 32-bit values, eight bytes per pair. A null
	 * pair throws ReflectionBadParameterException, which leaves outBuffer partly written and the
	 * message not posted, since the exception leaves the caller before __postMessage.
	 */
	private static void writeCoordinatePair(ReflectionBufferOut b, final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair value)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (value == null) {
			throw new ReflectionBadParameterException();
		}
		b.writeInt32(value.latitudeMicroDegrees);
		b.writeInt32(value.longitudeMicroDegrees);
	}
	
	/**
	 * Prefixes the pairs with a one-byte count, so at most 255 fit. For example, three pairs take
	 * 1 + 3 × 8 = 25 bytes, while a null array or 256 pairs throw before anything is written; a
	 * null element throws partway through.
	 */
	private static void writeCoordinatePairs(ReflectionBufferOut b, final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair value[])
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (value == null) {
			throw new ReflectionBadParameterException();
		}
		if (value.length > 255) {
			throw new ReflectionBadParameterException();
		}
		b.writeUint8(value.length);
		for (int i = 0; i < value.length; i++)
			writeCoordinatePair(b, value[i]);
	}
	
	/**
	 * Reads a one-byte result count and then that many results. Each result is 21 fields in fixed
	 * order, each preceded by a presence flag, and an absent field becomes null: a result carrying
	 * only a name reads true, the name, then 20 false flags. The read order must match the sender
	 * exactly, because no field tags exist to resynchronise on.
	 */
	private static iLocalSearchExtension$TiLocalSearchExtensionSearchResult[] readSearchResults(ReflectionBufferIn b)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		int len = b.readUint8();
		if (len > 255) {
			throw new ReflectionMarshalFailureException();
		}
		iLocalSearchExtension$TiLocalSearchExtensionSearchResult ret[] = new iLocalSearchExtension$TiLocalSearchExtensionSearchResult[len];
		for (int i = 0; i < len; i++) {
			String v1_name = null;
			if (b.readBool()) {
				// Text fields are read with a bound of 256, except the country code, which is
				// bounded at 3.
				v1_name = b.readUtf8String(256);
			}
			iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair v2_coordinatePair = null;
			if (b.readBool()) {
				final int t1_latitudeMicroDegrees = b.readInt32();
				final int t1_longitudeMicroDegrees = b.readInt32();
				// Latitude is read before longitude, the same order writeCoordinatePair uses.
				v2_coordinatePair = new iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair(t1_latitudeMicroDegrees, t1_longitudeMicroDegrees);
			}
			Long v3_distance = null;
			if (b.readBool()) {
				// The distance arrives as an unsigned 32-bit value and is kept in a Long, so
				// values above Integer.MAX_VALUE are not lost.
				v3_distance = b.readUint32();
			}
			String v4_street = null;
			if (b.readBool()) {
				v4_street = b.readUtf8String(256);
			}
			String v5_houseNumber = null;
			if (b.readBool()) {
				v5_houseNumber = b.readUtf8String(256);
			}
			String v6_postalCode = null;
			if (b.readBool()) {
				v6_postalCode = b.readUtf8String(256);
			}
			String v7_city = null;
			if (b.readBool()) {
				v7_city = b.readUtf8String(256);
			}
			String v8_district = null;
			if (b.readBool()) {
				v8_district = b.readUtf8String(256);
			}
			String v9_county = null;
			if (b.readBool()) {
				v9_county = b.readUtf8String(256);
			}
			String v10_region = null;
			if (b.readBool()) {
				v10_region = b.readUtf8String(256);
			}
			String v11_countryCode = null;
			if (b.readBool()) {
				v11_countryCode = b.readUtf8String(3);
			}
			String v12_phone = null;
			if (b.readBool()) {
				v12_phone = b.readUtf8String(256);
			}
			String v13_url = null;
			if (b.readBool()) {
				v13_url = b.readUtf8String(256);
			}
			String v14_category = null;
			if (b.readBool()) {
				v14_category = b.readUtf8String(256);
			}
			String v15_brand = null;
			if (b.readBool()) {
				v15_brand = b.readUtf8String(256);
			}
			Short v16_importance = null;
			if (b.readBool()) {
				// The unsigned byte arrives as a short in the range 0 to 255 and is boxed so that
				// absence can be null.
				v16_importance = b.readUint8();
			}
			String v17_addressLine = null;
			if (b.readBool()) {
				v17_addressLine = b.readUtf8String(256);
			}
			String v18_label = null;
			if (b.readBool()) {
				v18_label = b.readUtf8String(256);
			}
			String v19_note = null;
			if (b.readBool()) {
				v19_note = b.readUtf8String(256);
			}
			String v20_remark = null;
			if (b.readBool()) {
				v20_remark = b.readUtf8String(256);
			}
			iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair v21_additionalInfo[] = null;
			if (b.readBool()) {
				// The flag gates the whole key/value list, not single pairs; when it is false,
				// additionalInfo stays null rather than empty.
				v21_additionalInfo = readKeyValuePairs(b);
			}
			
			ret[i] = new iLocalSearchExtension$TiLocalSearchExtensionSearchResult(
					v1_name, 
					v2_coordinatePair, 
					v3_distance, 
					v4_street, 
					v5_houseNumber, 
					v6_postalCode, 
					v7_city, 
					v8_district, 
					v9_county, 
					v10_region, 
					v11_countryCode, 
					v12_phone, 
					v13_url, 
					v14_category, 
					v15_brand, 
					v16_importance,
					v17_addressLine,
					v18_label,
					v19_note,
					v20_remark,
					v21_additionalInfo);
		}
		return ret; 
	}
	
	/**
	 * Reads a one-byte count followed by that many key/value string pairs. Neither string has a
	 * presence flag, so both are always read. A count of 0 yields an empty array, not null.
	 */
	private static iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair[] readKeyValuePairs(ReflectionBufferIn b)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		int len = b.readUint8();
		if (len > 255) {
			throw new ReflectionMarshalFailureException();
		}
		
		iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair ret[] = new iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair[len];
		for (int i = 0; i < len; i++) {
			String v1_key = b.readUtf8String(256);
			String v2_value = b.readUtf8String(256);
			ret[i] = new iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair(v1_key, v2_value);
		}
		return ret; 
	}
	
	/**
	 * Function id 5 carries two unsigned 32-bit values, handle then query id, for 2 + 1 + 4 + 4 =
	 * 11 bytes of header and arguments.
	 */
	@Override
	public final void CloseQuery(final long queryHandle, final long queryId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(172);
		outBuffer.writeUint8(5); /* function id */
		outBuffer.writeUint32(queryHandle);
		outBuffer.writeUint32(queryId);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/**
	 * Function id 1 carries only the query handle and no query id.
	 */
	@Override
	public final void GetStatus(final long queryHandle)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(172);
		outBuffer.writeUint8(1); /* function id */
		outBuffer.writeUint32(queryHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/**
	 * Function id 4 carries handle and query id, then writes pageNumber as a single unsigned byte.
	 */
	@Override
	public final void NextPage(final long queryHandle, final long queryId, final short pageNumber)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(172);
		outBuffer.writeUint8(4); /* function id */
		outBuffer.writeUint32(queryHandle);
		outBuffer.writeUint32(queryId);
		outBuffer.writeUint8(pageNumber);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/**
	 * Function id 3. After the handle, a 16-bit query id and a one-byte maxResults come the query
	 * struct's fields: query string, search area type byte and its payload, language code, search
	 * order byte, then four optional filters. A null query or a null search area throws before
	 * anything is posted.
	 */
	@Override
	public final void Query(final long queryHandle, final int queryId, final short maxResults, final iLocalSearchExtension$TiLocalSearchExtensionQuery query)
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(172);
		outBuffer.writeUint8(3); /* function id */
		outBuffer.writeUint32(queryHandle);
		outBuffer.writeUint16(queryId);
		outBuffer.writeUint8(maxResults);
		{
			final ReflectionBufferOut b = outBuffer;
			
			final iLocalSearchExtension$TiLocalSearchExtensionQuery t1 = query;
			if (t1 == null) {
				throw new ReflectionBadParameterException();
			}
			b.writeUtf8String(t1.queryString, 256);
			final iLocalSearchExtension$TiLocalSearchExtensionSearchArea t2 = t1.searchArea;
			if (t2 == null) {
				throw new ReflectionBadParameterException();
			}
			b.writeUint8(t2.type);
			// The type byte selects the payload: 0 writes a city name and a 3-character country
			// code, 1 writes a 32-bit maximum distance then one coordinate pair, and 2 writes a
			// counted polygon. Any other type writes no payload, so the language code follows the
			// type byte directly.
			switch(t2.type) {
				case 0:
				{
					final iLocalSearchExtension$TiLocalSearchExtensionCity t3 = t2.getEiLocalSearchExtensionSearchAreaTypeCity();
					if (t3 == null) {
						throw new ReflectionBadParameterException();
					}
					b.writeUtf8String(t3.city, 256);
					b.writeUtf8String(t3.countryCode, 3);
				}
				break;
				case 1:
				{
					final iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair t3 = t2.getEiLocalSearchExtensionSearchAreaTypeAroundCoordinatePair();
					if (t3 == null) {
						throw new ReflectionBadParameterException();
					}
					b.writeUint32(t3.maximumDistanceMeters);
					writeCoordinatePair(b, t3.coordinatePair);
				}
				break;
				case 2:
				{
					// Needs no null check here, because writeCoordinatePairs rejects a null array
					// itself.
					final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair t3[] = t2.getEiLocalSearchExtensionSearchAreaTypePolygon();
					writeCoordinatePairs(b, t3);
				}
				break;
			}
			b.writeUtf8String(t1.searchLanguageCode, 16);
			b.writeUint8(t1.searchOrder);
			// Each filter is optional: null becomes a single false flag, otherwise a true flag
			// followed by the string, the same flag-then-value form readSearchResults decodes.
			if (t1.filterSearchId == null) {
				b.writeBool(false);
			}
			else {
				b.writeBool(true);
				b.writeUtf8String(t1.filterSearchId, 256);
			}
			if (t1.filterCategoryId == null) {
				b.writeBool(false);
			}
			else {
				b.writeBool(true);
				b.writeUtf8String(t1.filterCategoryId, 256);
			}
			if (t1.filterKeywordId == null) {
				b.writeBool(false);
			}
			else {
				b.writeBool(true);
				b.writeUtf8String(t1.filterKeywordId, 256);
			}
			if (t1.filterLocationId == null) {
				b.writeBool(false);
			}
			else {
				b.writeBool(true);
				b.writeUtf8String(t1.filterLocationId, 256);
			}
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/**
	 * Dispatches on the first byte. Id 2 passes handle and status to peer.Status, id 6 passes
	 * handle and query id to peer.QueryHandle, and id 7 decodes a full result page for
	 * peer.Result. Any other id throws ReflectionUnknownFunctionException, and after decoding the
	 * method returns data.bytesConsumed().
	 */
	@Override
	public final int __handleMessage(final ReflectionBufferIn data, final long timestamp)
		throws 
				ReflectionBadParameterException, 
				ReflectionChannelFailureException, 
				ReflectionInactiveInterfaceException, 
				ReflectionMarshalFailureException, 
				ReflectionOutOfDataException, 
				ReflectionUnknownFunctionException
	{
		// The peer is checked before anything is read, so an unbound proxy consumes no input.
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iLocalSearchExtension is inactive");
		}
		switch(data.readUint8())
		{
			case 2:
			{
				final long t1_queryHandle = data.readUint32();
				final short t1_queryStatus = data.readUint8();
				peer.Status(t1_queryHandle, t1_queryStatus);
				break;
			}
			case 6:
			{
				final long t1_queryHandle = data.readUint32();
				final long t1_queryId = data.readUint32();
				peer.QueryHandle(t1_queryHandle, t1_queryId);
				break;
			}
			case 7:
			{
				final long t1_queryHandle = data.readUint32();
				final long t1_queryId = data.readUint32();
				final short t1_queryStatus = data.readUint8();
				{
					final ReflectionBufferIn t2 = data;
					// The page header's total, current page and page count are signed values with
					// no presence flag. Four optional strings follow, and the language code among
					// them is bounded at 16.
					final int v1_totalResults = t2.readInt32();
					final short v2_currentPage = t2.readInt16();
					final short v3_numberOfPages = t2.readInt16();
					String v4_summary = null;
					if (t2.readBool()) {
						v4_summary = t2.readUtf8String(256);
					}
					String v5_details = null;
					if (t2.readBool()) {
						v5_details = t2.readUtf8String(256);
					}
					String v6_remark = null;
					if (t2.readBool()) {
						v6_remark = t2.readUtf8String(256);
					}
					String v7_searchLanguageCode = null;
					if (t2.readBool()) {
						v7_searchLanguageCode = t2.readUtf8String(16);
					}
					// The result list itself has no presence flag; readSearchResults always reads
					// its count byte.
					iLocalSearchExtension$TiLocalSearchExtensionSearchResult v8_results[] = readSearchResults(t2);
					
					final iLocalSearchExtension$TiLocalSearchExtensionResults results = new iLocalSearchExtension$TiLocalSearchExtensionResults(v1_totalResults
							,v2_currentPage
							,v3_numberOfPages
							,v4_summary
							,v5_details
							,v6_remark
							,v7_searchLanguageCode
							,v8_results
							);
				peer.Result(t1_queryHandle, t1_queryId, t1_queryStatus, results);
				}
				break;
			}
			default:
				throw new ReflectionUnknownFunctionException();
		}
		return data.bytesConsumed();
	}
	
	@Override
	public final void __bindPeer(final ReflectionHandler peer)
	{
		// The cast throws ClassCastException if the handler is not an iLocalSearchExtensionFemale.
		// Passing null unbinds the peer, so __handleMessage rejects messages again.
		this.peer = (iLocalSearchExtensionFemale) peer;
	}
}
