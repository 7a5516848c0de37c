package com.obsatro.reflection2.iSpeechLocation;

/**
 * This structure holds information about a crossing
 */
public final class iSpeechLocation$TiSpeechLocationCrossingInfo {
	/**
	 * The internal id of the crossing street
	 */
	public final long streetId;
	
	/**
	 * The name of the crossing street
	 */
	public final String streetName;

	/**
	 * Stores both values unchecked. Names are bounded by KiSpeechLocationNameMaxLength, which is
	 * 255.
	 */
	public iSpeechLocation$TiSpeechLocationCrossingInfo(long streetId2, String streetName2) {
		this.streetId = streetId2;
		this.streetName = streetName2;
	}
}
