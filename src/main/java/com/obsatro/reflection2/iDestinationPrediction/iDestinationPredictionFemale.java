package com.obsatro.reflection2.iDestinationPrediction;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 *
 * iDestinationPrediction Female Interface.
 *
 */
public interface iDestinationPredictionFemale extends iDestinationPrediction {

	/**
	 * Written as the 16-bit header of every message, so it must equal the male side's ID.
	 */
	final int __INTERFACE_ID = 166;
	final String __INTERFACE_NAME = "iDestinationPrediction";

	/**
	 * The female side handles PredictDestination (method 1). Its answers go back as
	 * DestinationPrediction calls to the male side.
	 */
	final boolean __IS_MALE = false;
	final boolean __IS_FEMALE = true;

	/**
	 *
	 * Get the most probable locations where the user will arrive
	 *
	 * @param iRequestID A unique ID to track the function call
	 * @param iMaxReturnCount Maximum number of returned locations (Max is KiMaxPredictedDestinations)
	 * @param iCurrentTimeUTC Current timestamp, or null when not available
	 * @param iCurrentPosition Current vehicle position (latitude and longitude), or null when not available
	 * @MethodID 1
	 *
	 */
	void PredictDestination(int iRequestID, short iMaxReturnCount, Long iCurrentTimeUTC, wgs84CoordinatePair iCurrentPosition) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException ;

}
