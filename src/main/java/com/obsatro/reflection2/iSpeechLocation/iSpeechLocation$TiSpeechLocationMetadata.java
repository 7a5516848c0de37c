package com.obsatro.reflection2.iSpeechLocation;

/**
 * This structure holds information about a map
 */
public final class iSpeechLocation$TiSpeechLocationMetadata {
	/** The country URI */
	public final String countryURI;
	
	/** List of country info of the map */
	public final iSpeechLocation$TiSpeechLocationCountryMetadata[] countryItems;
	
	/**
	 * Keeps the passed array itself, so later changes to it by the caller show through
	 * countryItems.
	 */
	public iSpeechLocation$TiSpeechLocationMetadata(String countryURI2, iSpeechLocation$TiSpeechLocationCountryMetadata[] countryItems2) {
		this.countryURI = countryURI2;
		this.countryItems = countryItems2;
	}
}
