/*
 * Listens for the driving-context interface on behalf of Provider_SubscribeDrivingContext. When
 * the interface becomes active, it stores the handler on the provider and starts a query for four
 * attributes. Each successful reply becomes a DrivingContext that is handed to the provider's
 * listener, and the listener's Subscription answer goes to handleSubscriptionResult. The provider
 * holds the state: the handler, the query id and the listener are all read or written through the
 * provider field. Any failure goes to the provider's onFail instead of the listener.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.DrivingContext;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

class Provider_SubscribeDrivingContext$DrivingContextInfoMale implements iDrivingContextInfoMale, ReflectionListener {

	/**
	 * Owning provider; every callback dereferences it, so it has to be set before the interface is
	 * activated.
	 */
	Provider_SubscribeDrivingContext provider;
	
	@Override
	public void onInterfaceActivated(ReflectionHandler handler) {
		// The handler is kept on the provider so that its unregister can close this query later;
		// deactivation clears it again.
		provider.drivingContextFemale = (iDrivingContextInfoFemale) handler;
		// The query id is this listener's registry id, so the same number names the query here, in
		// Result and in CloseQuery.
		provider.queryId = (int) provider.reflectionListenerRegistry.getListenerId(this);
		try{
			// Asks for speed, maxLegalSpeed, streetName and cityName in that order, and Result
			// reads positions 0 to 3 in the same order.
			provider.drivingContextFemale.Query(provider.queryId,
					(short) 1, "speed, maxLegalSpeed, streetName, cityName",
					null,
					null,
					(short) 1,
					true,
					0L);
		} catch (ReflectionBadParameterException e) {
	    	// Each failure kind is logged and reported to the provider's onFail, with the
	    	// exception's class name as the text.
	    	Logger2.error(e, "ReflectionBadParameterException: ");
	    	provider.onFail("ReflectionBadParameterException");			
		} catch (ReflectionMarshalFailureException e) {
	    	Logger2.error(e, "ReflectionMarshalFailureException: ");
	    	provider.onFail("ReflectionMarshalFailureException");	
		} catch (ReflectionChannelFailureException e) {
	    	Logger2.error(e, "ReflectionChannelFailureException: ");
	    	provider.onFail("ReflectionChannelFailureException");
		}
		
	}

	@Override
	public void onInterfaceDeactivated() {
		provider.drivingContextFemale = null;
	}
	
	
	@Override
	public void Result(int queryId, short replyStatus, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] value) {

		// Only status 0 is treated as success; every other status is turned into a readable name
		// and reported as a failure.
		switch (replyStatus) {

		case 0:
			// Only the first row is used, so an absent or empty first row fails the reply without
			// notifying the listener.
			if (value == null || value.length <= 0 || value[0] == null || value[0].length <= 0) {
				Logger2.error("Invalid result set");
				provider.onFail("Invalid result set");
				break;
			}
			
			// A fresh DrivingContext is built per reply; fields whose attribute is null or carries
			// another type code keep their defaults.
			DrivingContext drivingContext = new DrivingContext();

			try {
				// each attribute is only read when it carries the expected type code
				if ((value[0][0] != null) && (value[0][0].type == 4)) {
					drivingContext.setSpeed(value[0][0].getEiDrivingContextInfoAttributeTypeInt32());
				}

				if ((value[0][1] != null) && (value[0][1].type == 5)) {
					drivingContext.setMaxLegalSpeed(value[0][1].getEiDrivingContextInfoAttributeTypeUnsignedInt32());
				}

				// Street and city both expect type code 2 and use the string getter.
				if ((value[0][2] != null) && (value[0][2].type == 2)) {
					drivingContext.setStreetName(value[0][2].getEiDrivingContextInfoAttributeTypeString());
				}

				if ((value[0][3] != null) && (value[0][3].type == 2)) {
					drivingContext.setCityName(value[0][3].getEiDrivingContextInfoAttributeTypeString());
				}
			}
			catch (ReflectionBadParameterException e) {
				 Logger2.error(e, "ReflectionBadParameterException: ");
				 provider.onFail("ReflectionBadParameterException");
				 // Leaving the switch here skips the listener, so a partly filled DrivingContext
				 // is never delivered.
				 break;
			}

			// The listener only ever sees successful replies, and its answer is handed straight to
			// the provider.
			Subscription subscription = provider.listener.onDrivingContext(drivingContext);
			provider.handleSubscriptionResult(subscription);

			break;
			
		default:
			provider.onFail(DrivingContextInfoConversion.replyStatusName(replyStatus));
		}
	}

	@Override
	public void ResultSet(int queryId, short replyStatus,
							iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] value) {
		// Result sets are ignored.
	}
}
