/*
 * Holds the state for a driving-context subscription whose callbacks arrive through the inner
 * DrivingContextInfoMale listener. That listener sets drivingContextFemale and queryId when the
 * interface activates and clears the handler on deactivation. unregister uses both to close the
 * running query before unsubscribing the listener.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflectioncontext.interaction.listeners.DrivingContextListener;

public class Provider_SubscribeDrivingContext extends BaseProvider<DrivingContextListener> {

	/**
	 * Package-visible so the listener can set and clear it; null means no active interface and
	 * nothing to close.
	 */
	iDrivingContextInfoFemale drivingContextFemale;
	private Provider_SubscribeDrivingContext$DrivingContextInfoMale drivingContextMale;
	/**
	 * Id of the running query, equal to the listener's registry id.
	 */
	int queryId;

	protected Provider_SubscribeDrivingContext() {
		super(null, null);
	}

	@Override
	protected void unregister() {
		// The query is closed only while a handler is held; the unsubscribe below runs whether or
		// not CloseQuery threw.
		if(drivingContextFemale!=null)
			try{
				drivingContextFemale.CloseQuery(queryId);
			} catch (ReflectionBadParameterException e) {
		    	Logger2.error(e, "ReflectionBadParameterException: ");
		    	this.onFail("ReflectionBadParameterException");			
			} catch (ReflectionMarshalFailureException e) {
		    	Logger2.error(e, "ReflectionMarshalFailureException: ");
		    	this.onFail("ReflectionMarshalFailureException");	
			} catch (ReflectionChannelFailureException e) {
		    	Logger2.error(e, "ReflectionChannelFailureException: ");
		    	this.onFail("ReflectionChannelFailureException");
			}
		reflectionListenerRegistry.unsubscribe(drivingContextMale);
	}
}
