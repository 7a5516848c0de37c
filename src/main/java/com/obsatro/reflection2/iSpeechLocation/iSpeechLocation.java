package com.obsatro.reflection2.iSpeechLocation;

/**
 * Address-part flags are single distinct bits and combine by OR. For example,
 * City|Street|HouseNumber gives 0x0E.
 */
public interface iSpeechLocation {

	/**
	 * Address part bit flags
	 */
	byte KiSpeechLocationAddressPartCity     = 0x0002;
	
	byte KiSpeechLocationAddressPartCrossing = 0x0010;
	
	byte KiSpeechLocationAddressPartHouseNumber = 0x0008;
	
	byte KiSpeechLocationAddressPartState    = 0x0001;
	
	byte KiSpeechLocationAddressPartStreet   = 0x0004;

	/**
	 * Maximum lengths of the ISO code strings.
	 */
	byte KiSpeechLocationCountryISOCodeMaxLength = 3;
	
	/**
	 * 0x00FF is 255 entries.
	 */
	short KiSpeechLocationCountryListMaxLength = 0x00FF;
	
	short KiSpeechLocationCrossingListMaxLength = 0x00FF;
	
	byte KiSpeechLocationHouseNumMaxLength = 32;
	
	byte KiSpeechLocationLanguageISOCodeMaxLength = 3;
	
	short KiSpeechLocationMaxList = 0x00FF;
	
	short KiSpeechLocationNameMaxLength = 0x00FF;
	
	byte KiSpeechLocationScriptISOCodeMaxLength = 4;
	
	short KiSpeechLocationTTSStringMaxLength = 1024;
	
	short KiSpeechLocationURIMaxLength = 1024;
	
}
