package com.obsatro.reflection2.iSpeechLocation;

/**
 * This structure holds information about a country
 */
public final class iSpeechLocation$TiSpeechLocationCountryInfo {
	/**
	 * The internal id of the country
	 */
	public final long countryId;
	
	/**
	 * The ISO country code of the country
	 */
	public final String ISOCode;
	
	/**
	 * The name of the country as it should be displayed in list
	 */
	public final String displayName;

	/**
	 * Stores the values as given, with no length checks. ISOCode is bounded elsewhere by
	 * KiSpeechLocationCountryISOCodeMaxLength.
	 */
	public iSpeechLocation$TiSpeechLocationCountryInfo(long countryId2, String iSOCode2, String displayName2) {
		this.countryId = countryId2;
		this.ISOCode = iSOCode2;
		this.displayName = displayName2;
	}
}
