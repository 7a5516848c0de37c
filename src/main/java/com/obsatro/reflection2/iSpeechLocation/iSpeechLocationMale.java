/*
 * Declares the callbacks a peer implements to receive decoded replies and broadcasts for the
 * speech location interface, along with constants that identify the interface.
 * iSpeechLocationFemaleProxy calls these methods from __handleMessage after reading each message's
 * fields, and writes __INTERFACE_ID at the head of every message it sends.
 */
package com.obsatro.reflection2.iSpeechLocation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iSpeechLocationMale extends iSpeechLocation {

	public final static String __INTERFACE_NAME = "iSpeechLocation";
	/**
	 * Written as uint16 at the start of each outgoing proxy message, so changing it changes how
	 * every message from the proxy is addressed.
	 */
	public final static int __INTERFACE_ID = 114;
	public final static boolean __IS_FEMALE = false;
	public final static boolean __IS_MALE = true;

	/**
	 * houseNumbers holds uint32 values widened to long and has at most 255 entries, because the
	 * proxy reads it with a one-byte count.
	 */
	public void ResultClosestHouseNumbersOnStreet(int requestId, short status, long[] houseNumbers)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

	public void ResultIdsByLocation(int requestId, short status, TiSpeechLocation ids)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

	/**
	 * Neither broadcast carries a status, and this one carries only the map count.
	 */
	public void BroadcastMapUpdateEnded(long nbMaps) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

	public void BroadcastMapUpdateStarted(int requestId, long nbMaps) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

	public void ResultGetCrossingsInStreet(int requestId, short status, long streetId,
			TiSpeechLocationCrossingInfo[] crossings) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultGetCountries(int requestId, short status, TiSpeechLocationCountryInfo[] countries)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

	public void ResultPoiBrandTTSString(int requestId, short status, String ttsString)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultPoiCategoryTTSString(int requestId, short status, String ttsString)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultGetTTSString(int requestId, short status, String ttsString)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * The proxy passes the string it reads as street into postalCode and the crossing string into
	 * txt.
	 */
	public void ResultAddressFromIds(int requestId, short status, String country, String city, String twinCity,
			String postalCode, String txt) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * ids is a single uint32 value, not a location, even though the matching request sent a full
	 * TiSpeechLocation.
	 */
	public void ResultLocationByIds(int requestId, short status, long ids) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * isInStreet is null when the message flags the value as absent.
	 */
	public void ResultIsHouseNumberInStreet(int requestId, short status, Boolean isInStreet)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultIsStreetInCity(int requestId, short status, boolean isInCity)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultStreetHasHouseNumbers(int requestId, short status, boolean hasHouseNumbers)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultCrossingsHavePhonetics(int requestId, short status, boolean hasPhonetics)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultStreetsHavePhonetics(int requestId, short status, boolean hasPhonetics)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * cityId is null when the message flags it as absent, while countryId is always present.
	 */
	public void ResultCountryCityIdFromCoordinates(int requestId, short status, long countryId, Long cityId)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ResultAddressPartTTSString(int requestId, short status, String ttsString)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * ids carries the metadata name and a country list of at most 255 entries.
	 */
	public void ResultCountryMetadata(int requestId, short status, TiSpeechLocationMetadata ids)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

}
