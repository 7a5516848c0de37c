/*
 * Starts a driving-context query for current speed and maximum legal speed when the interface
 * activates, and reports results to the provider's current-speed listener. Activation stores the
 * interface handle and the registry's listener id as the query id on the provider, where
 * unregister later uses them to close the query. A result of 0 with a non-empty first row reads
 * both attributes and then notifies the listener. Any other result is turned into a failure
 * carrying a reply status name, and call failures are logged and sent to onFail.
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
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

class Provider_SubscribeCurrentSpeedInfo$DrivingContextInfoMale implements iDrivingContextInfoMale,
	ReflectionListener {
    Provider_SubscribeCurrentSpeedInfo provider;

    @Override
    public void onInterfaceActivated(ReflectionHandler reflection) {
	provider.drivingContextInfoFemale = (iDrivingContextInfoFemale) reflection;
	// The id is stored on the provider rather than here, because unregister closes the query by
	// it.
	provider.queryId = (int) provider.reflectionListenerRegistry.getListenerId(this);
	try {
	    final boolean startNow = true;
	    final long repeatInterval = 0;
	    // Both attribute names are passed as a single comma-separated string.
	    provider.drivingContextInfoFemale.Query(provider.queryId, (short) 1,
		    "speed, maxLegalSpeed", null, null, (short) 1, startNow,
		    repeatInterval);
	} catch (ReflectionBadParameterException e) {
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
	provider.drivingContextInfoFemale = null;
    }

    @Override
    public void Result(int queryId, short result, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] values) {

	switch (result) {
	    case 0:
		// A missing or empty first row counts as a failure instead of a notification.
		if (values == null || values.length == 0 || values[0] == null || values[0].length == 0) {
		    Logger2.error("Invalid result set");
		    provider.onFail("Invalid result set");
		    return;
		}
		try {
		    // attribute type 4 holds an Int32 value, type 5 an UnsignedInt32 value
		    if (values[0][0] != null && values[0][0].type == 4) {
			@SuppressWarnings("unused")
			int speed = values[0][0].getEiDrivingContextInfoAttributeTypeInt32();
		    }
		    if (values[0][1] != null && values[0][1].type == 5) {
			@SuppressWarnings("unused")
			long maxLegalSpeed = values[0][1]
				.getEiDrivingContextInfoAttributeTypeUnsignedInt32();
		    }
		} catch (ReflectionBadParameterException e) {
		    // A bad-parameter exception while reading the values stops the handler before the
		    // listener is notified.
		    Logger2.error(e, "ReflectionChannelFailureException");
		    provider.onFail("ReflectionChannelFailureException");
		    return;
		}
		Subscription subscription = provider.listener.onCurrentSpeed();
		provider.handleSubscriptionResult(subscription);

		break;
	    default:
		// Any non-zero result fails the subscription, with the name taken from replyStatusName.
		provider.onFail(DrivingContextInfoConversion.replyStatusName(result));
	}
    }

    @Override
    public void ResultSet(int queryId, short result, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] values) {
    }
}
