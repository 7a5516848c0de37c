package com.obsatro.reflection2.iSpeechLocation;

/**
 * This structure holds information about a country
 */
public final class iSpeechLocation$TiSpeechLocationCountryMetadata {
	
	/**
	 * Each field's note is written after the declaration. The constructor stores all seven values
	 * as given, with no null or length checks. The ISO code fields are bounded by the
	 * KiSpeechLocation*ISOCodeMaxLength constants.
	 */
	public final long countryHandle; 	/** Internal handle of the country */
	
	public final String countryName; 	/** Name of country */
	
	public final long languageCode; 	/** Language of country name */
	
	public final String countryISOCode; /** ISO code of country is - as available */
	
	public final String languageISOCode; /** ISO code of country name language - as available */
	
	public final String scriptISOCode; /** ISO code of country name script - as available */
	
	public final String countryNameISOCode; /** ISO code of country name country - as available  */

	public iSpeechLocation$TiSpeechLocationCountryMetadata(long countryHandle2, String countryName2, long languageCode2,
			String countryISOCode2, String languageISOCode2, String scriptISOCode2, String countryNameISOCode2) {
		super();
		this.countryHandle = countryHandle2;
		this.countryName = countryName2;
		this.languageCode = languageCode2;
		this.countryISOCode = countryISOCode2;
		this.languageISOCode = languageISOCode2;
		this.scriptISOCode = scriptISOCode2;
		this.countryNameISOCode = countryNameISOCode2;
	}
}
