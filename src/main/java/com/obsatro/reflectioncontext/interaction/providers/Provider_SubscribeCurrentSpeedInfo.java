/*
 * Holds the state of a current-speed subscription that it shares with its driving-context listener
 * object, and tears that state down in unregister.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflectioncontext.interaction.listeners.CurrentSpeedListener;

/**
 * This provider class registers a MALE listener on the FEMALE DrivingContextInfo interface to
 * query the current speed and the maximum legal speed for the CurrentSpeedListener
 * 
 */
public class Provider_SubscribeCurrentSpeedInfo extends BaseProvider<CurrentSpeedListener> {

	private Provider_SubscribeCurrentSpeedInfo$DrivingContextInfoMale drivingContextInfoMale;
	/**
	 * The listener object writes queryId and the interface handle on activation, and clears the
	 * handle on deactivation.
	 */
	int queryId;
	iDrivingContextInfoFemale drivingContextInfoFemale;

	@Override
	protected void unregister() {

		// A null handle means the interface is not active, so there is no query to close; failures
		// while closing go to onFail.
		if (drivingContextInfoFemale != null) {
			try {
				drivingContextInfoFemale.CloseQuery(queryId);
			} catch (ReflectionBadParameterException e) {
				Logger2.error(e, "ReflectionBadParameterException: ");
				onFail("ReflectionBadParameterException");
			} catch (ReflectionMarshalFailureException e) {
				Logger2.error(e, "ReflectionMarshalFailureException: ");
				onFail("ReflectionMarshalFailureException");
			} catch (ReflectionChannelFailureException e) {
				Logger2.error(e, "ReflectionChannelFailureException: ");
				onFail("ReflectionChannelFailureException");
			}
		}
		// The listener object is unsubscribed whether or not closing the query succeeded.
		reflectionListenerRegistry.unsubscribe(drivingContextInfoMale);
	}

	protected Provider_SubscribeCurrentSpeedInfo() {
		super(null, null);
	}
}
