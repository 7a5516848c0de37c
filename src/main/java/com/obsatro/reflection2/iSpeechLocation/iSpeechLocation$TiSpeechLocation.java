package com.obsatro.reflection2.iSpeechLocation;

/**
 * This structure specifies address information of location
 */
public final class iSpeechLocation$TiSpeechLocation {
	/**
	 * Bitfield of address part flags indicating valid attributes of the address location
	 */
	public final int addressParts;
	
	/**
	 * Country identifier of location
	 */
	public final long countryId;
	
	/**
	 * City identifier of location in the country
	 */
	public final long cityId;
	
	/**
	 * Street identifier of location in the city
	 */
	public final long streetId;
	
	/**
	 * Crossing identifier of location on the street
	 */
	public final long crossingId;
	
	/**
	 * House number
	 */
	public final long houseNumber;

	/**
	 * Takes addressParts as a bitfield built from the KiSpeechLocationAddressPart flags. It marks
	 * which ID fields are valid. For example, 0x06 means city and street. Values are stored
	 * without checks.
	 */
	public iSpeechLocation$TiSpeechLocation(int addressParts2, long countryId2, long cityId2, long streetId2, long crossingId2,
			long houseNumber2) {
		this.addressParts = addressParts2;
		this.countryId = countryId2;
		this.cityId = cityId2;
		this.streetId = streetId2;
		this.crossingId = crossingId2;
		this.houseNumber = houseNumber2;
	}
}
