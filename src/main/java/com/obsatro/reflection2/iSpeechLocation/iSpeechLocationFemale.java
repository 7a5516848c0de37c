package com.obsatro.reflection2.iSpeechLocation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Requests sent toward the female side. Every method returns nothing. Methods taking an array or a
 * TiSpeechLocation also declare ReflectionBadParameterException. Methods with only primitive
 * parameters declare just channel and marshal failures.
 */
public interface iSpeechLocationFemale extends iSpeechLocation {

	/**
	 * Marks this as the female half of the iSpeechLocation pair.
	 */
	public final static boolean __IS_MALE = false;
	public final static boolean __IS_FEMALE = true;
	/**
	 * Identifies iSpeechLocation to the framework. Both peers must agree on 114.
	 */
	public final static int __INTERFACE_ID = 114;
	public final static String __INTERFACE_NAME = "iSpeechLocation";

	//----------------------------------------------------------------------
	// Non-leave function: AcknowledgementMapUpdate
	//----------------------------------------------------------------------
	/**
	 * Acknowledges a map update.
	 * @param handle handle of the map update
	 */
	void AcknowledgementMapUpdate(final int handle)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: Release
	//----------------------------------------------------------------------
	/**
	 * This function will release the resources specified in the identifier array.
	 * @param identifiers of resources to be released
	 */
	void Release(final long[] identifiers)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestAddressFromIds
	//----------------------------------------------------------------------
	/**
	 * This function requests a full address that is specified by ids.
	 * @param ID is the request ID
	 * @param LocationInfo_In is the address
	 */
	void RequestAddressFromIds(final int ID, final iSpeechLocation.TiSpeechLocation LocationInfo_In)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestAddressPartTTSString
	//----------------------------------------------------------------------
	/**
	 * This function requests a TTS string that is tuned for spelling the
	 * address parts selected in the location's address part bitfield.
	 * @param ID is the request ID
	 * @param LocationInfo_In is the address
	 */
	void RequestAddressPartTTSString(final int ID, final iSpeechLocation.TiSpeechLocation LocationInfo_In)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestClosestHouseNumbersOnStreet
	//----------------------------------------------------------------------
	/**
	 * This function requests the closest valid house numbers to inputHouseNumber
	 * on the specified street.
	 * @param Id is the request ID
	 * @param inputHouseNumber is the house number to search around
	 */
	void RequestClosestHouseNumbersOnStreet(final int Id, final long countryID, final long cityID, final long streetID, final long inputHouseNumber)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestCountryCityIdFromCoordinates
	//----------------------------------------------------------------------
	/**
	 * This function requests the location (CountryID, CityID) in the map for
	 * given latitude and longitude coordinates.
	 * 
	 * @param ID is the request ID
	 * @param Latitude is the latitude coordinate to search for
	 * @param Longitude is the longitude coordinate to search for
	 */
	void RequestCountryCityIdFromCoordinates(final int ID, final int Latitude, final int Longitude)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestCountryMetadata
	//----------------------------------------------------------------------
	/**
	 * This function requests the metadata of the individual countries in the map.
	 * @param Id is the request ID
	 * @param LanguageCode is the language code
	 */
	void RequestCountryMetadata(final int Id, final long LanguageCode)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestCrossingsHavePhonetics
	//----------------------------------------------------------------------
	/**
	 * This function requests crossing info for the crossings of the specified city.
	 * @param Id is the request ID
	 */
	void RequestCrossingsHavePhonetics(final int Id, final long countryID, final long cityHandle, final long limits)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestGetCountries
	//----------------------------------------------------------------------
	/**
	 * This function requests all country info for the country database.
	 * @param ID is the request ID
	 */
	void RequestGetCountries(final int ID)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestGetCrossingsInStreet
	//----------------------------------------------------------------------
	/**
	 * This function requests crossing info for all crossings
	 * of the specified city street.
	 * @param Id is the request ID
	 */
	void RequestGetCrossingsInStreet(final int Id, final long countryID, final long cityID, final long streetID, final long doOffset, final long doPostCodeRemove)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestGetTTSString
	//----------------------------------------------------------------------
	/**
	 * This function requests a TTS string for the address that is tuned
	 * for spelling.
	 * @param ID is the request ID
	 * @param LocationInfo_In is the address
	 */
	void RequestGetTTSString(final int ID, final iSpeechLocation.TiSpeechLocation LocationInfo_In)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestIdsByLocation
	//----------------------------------------------------------------------
	/**
	 * This function requests the IDs for a specified location.
	 * @param ID is the request ID
	 * @param countryID is the country ID
	 */
	void RequestIdsByLocation(final int ID, final long countryID)
						throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestIsHouseNumberInStreet
	//----------------------------------------------------------------------
	/**
	 * This function requests whether inputHouseNumber is a house number
	 * on the specified street.
	 * @param Id is the request ID
	 * @param inputHouseNumber is the house number to check
	 */
	void RequestIsHouseNumberInStreet(final int Id, final long countryID, final long cityID, final long streetID, final long inputHouseNumber)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestIsStreetInCity
	//----------------------------------------------------------------------
	/**
	 * This function requests street information for the specified city.
	 * @param Id is the request ID
	 */
	void RequestIsStreetInCity(final int Id, final long countryID, final long cityHandle, final long limits)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestLocationByIds
	//----------------------------------------------------------------------
	/**
	 * This function requests meta information about search items specified by ids.
	 * @param ID is the request ID
	 * @param LocationInfo_In is the address
	 */
	void RequestLocationByIds(final int ID, final iSpeechLocation.TiSpeechLocation LocationInfo_In)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestPoiBrandTTSString
	//----------------------------------------------------------------------
	/**
	 * This function requests the TTS-string for the given POI brand id. It
	 * also uses a category ID to describe the category the POI is in.
	 * @param ID is the request ID
	 * @param BrandID is the ID of the brand
	 * @param CategoryID is the ID of the POI category
	 * @param LanguageId specifies the language that will be used for the TTS
	 * @param CountryID is the country ID
	 */
	void RequestPoiBrandTTSString(final int ID, final int BrandID, final int CategoryID, final int LanguageId, final long CountryID)
	 throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestPoiCategoryTTSString
	//----------------------------------------------------------------------
	/**
	 * This function requests the TTS-string for the given POI category.
	 * @param ID is the request ID
	 * @param CategoryID specifies the poi category ID for which the TTS is requested
	 */
	void RequestPoiCategoryTTSString(final int ID, final long CategoryID)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestStreetHasHouseNumbers
	//----------------------------------------------------------------------
	/**
	 * This function requests the house numbers in the given street.
	 * @param Id is the request ID
	 */
	void RequestStreetHasHouseNumbers(final int Id, final long countryID, final long cityID, final long streetID)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: RequestStreetsHavePhonetics
	//----------------------------------------------------------------------
	/**
	 * This function requests the metadata of all streets in the specified city
	 * belonging to the specified country.
	 * @param ID is the request ID
	 * @param CountryID is the Country Handle
	 * @param CityID is the City Handle
	 */
	void RequestStreetsHavePhonetics(final int ID, final long CountryID, final long CityID)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
