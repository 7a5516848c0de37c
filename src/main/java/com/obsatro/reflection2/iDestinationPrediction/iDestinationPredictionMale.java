package com.obsatro.reflection2.iDestinationPrediction;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 *
 * iDestinationPrediction Male Interface.
 *
 */
public interface iDestinationPredictionMale extends iDestinationPrediction {

	/**
	 * Must equal the female side's ID, because both proxies tag their messages with it.
	 */
	final int __INTERFACE_ID = 166;
	final String __INTERFACE_NAME = "iDestinationPrediction";

	/**
	 * The male side receives DestinationPrediction replies and matches them to requests by
	 * iRequestID.
	 */
	final boolean __IS_MALE = true;
	final boolean __IS_FEMALE = false;

	/**
	 *
	 * Most probable destinations for the current situation
	 *
	 * @param iRequestID The ID of the PredictDestination request
	 * @param iPredictions List of predicted locations
	 * @param iResult Result
	 * @MethodID 3
	 *
	 */
	void DestinationPrediction(int iRequestID, iDestinationPrediction.TiDestinationPrediction[] iPredictions, short iResult) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException ;

}
