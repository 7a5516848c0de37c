/*
 * Shared constants and value types for both sides of the destination-prediction channel. Each
 * proxy passes these limits to its string and list encoding and decoding.
 */
package com.obsatro.reflection2.iDestinationPrediction;

public interface iDestinationPrediction {
	/**
	 * Passed as the maximum length to writeUtf8String and readUtf8String for every location ID.
	 */
	final short KiLocationIdMaxLength = 16383;
	/**
	 * Cap on the prediction list: the male proxy rejects a longer list before sending, and the
	 * female proxy rejects a larger decoded count.
	 */
	final byte KiMaxPredictedDestinations = 30;

	public final static class wgs84CoordinatePair {

	public final int latitudeMicroDegrees ;
	public final int longitudeMicroDegrees ;
	public wgs84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees) {
		this.latitudeMicroDegrees = latitudeMicroDegrees;
		this.longitudeMicroDegrees = longitudeMicroDegrees;
	}
};
	public final static class TiDestinationPredictionResult {

	/**
	 * Result codes travel as one unsigned byte, the last field of a method 3 message.
	 */
	public final static short EiDestinationPredictionResultOK = 0;
	public final static short EiDestinationPredictionResultNoData = 1;
	public final static short EiDestinationPredictionResultBadInput = 2;
	public final static short EiDestinationPredictionResultInternalError = 3;
	public final static short EiDestinationPredictionResultNoActiveMap = 4;
};
	public final static class TiDestinationPrediction {

	public final String iLocationId ;
	public final short iProbability ;
	public final short iTrustLevel ;
	public TiDestinationPrediction(String iLocationId, short iProbability, short iTrustLevel) {
		this.iLocationId = iLocationId;
		this.iProbability = iProbability;
		this.iTrustLevel = iTrustLevel;
	}
};
}
