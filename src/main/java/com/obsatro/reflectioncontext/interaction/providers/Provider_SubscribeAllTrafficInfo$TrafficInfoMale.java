/*
 * Receives traffic-information callbacks for one all-traffic-info subscription and turns them into
 * notifications on the owning provider's listener. On activation the interface handle is kept, and
 * the registry's listener id becomes the query handle that filters incoming incident callbacks. A
 * status update with valid codes either notifies the listener directly or first requests incidents
 * near the current position. An incident list triggers a detail request for its first incident.
 * Each failing call is logged and reported through the provider's onFail, and the provider field
 * must be set before the registry activates this object, because activation reads the provider's
 * registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetailInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetails;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoSearchArea;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.enums.TrafficInfoDataStatus;
import com.obsatro.reflectioncontext.interaction.enums.TrafficInfoProviderStatus;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Provider_SubscribeAllTrafficInfo$TrafficInfoMale implements iTrafficInfoMale,
	ReflectionListener {
    /**
     * Holds the active interface only between onInterfaceActivated and onInterfaceDeactivated.
     */
    private iTrafficInfoFemale TrafficInfoFemale;
    private int queryId;
    Provider_SubscribeAllTrafficInfo provider;

    @Override
    public void onInterfaceActivated(ReflectionHandler reflection) {
	TrafficInfoFemale = (iTrafficInfoFemale) reflection;
	// The long listener id is narrowed to int and used as the query handle, so incident callbacks
	// are matched against this value.
	queryId = (int) provider.reflectionListenerRegistry.getListenerId(this);
    }

    @Override
    public void onInterfaceDeactivated() {
	TrafficInfoFemale = null;
    }

    @Override
    public void TrafficIncidents(int aQueryHandle, int[] aIncidentHandles) {
	// Callbacks for another query, or with no incident handles, are ignored.
	if (queryId != aQueryHandle || null == aIncidentHandles || aIncidentHandles.length == 0) {
	    return;
	}
	try {
	    // Only the first incident handle is requested; for handles {7, 9}, details are asked for 7
	    // alone.
	    TrafficInfoFemale.GetTrafficIncidentDetails(queryId, aIncidentHandles[0]);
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
    @Deprecated
    public void TrafficIncidentsInfo(int aQueryHandle, iTrafficInfo$TiTrafficInfoIncidentInfo[] aIncidentInfos) {
	if (queryId != aQueryHandle) {
	    return;
	}
	if (null == aIncidentInfos || 0 == aIncidentInfos.length) {
	    return;
	}
    }
    
    @Override
    @Deprecated
    public void TrafficIncidentDetail(int aQueryHandle, iTrafficInfo$TiTrafficInfoIncidentDetailInfo aIncidentDetailInfo) {
	//Deprecated NOP:
    }

    @Override
    public void TrafficUpdated() {
	// nothing to do here
    }

    // Notifies the listener and handles the subscription result it returns
    private void handleSubscription() {
	Subscription subscription = provider.listener.onAllTrafficInfo();
	provider.handleSubscriptionResult(subscription);
    }

    @Override
    public void TrafficStatusUpdated(short providerStatus, short infoDataStatus,
	    short[] invalidPeriods) {
	TrafficInfoProviderStatus tiProviderStatus = TrafficInfoProviderStatus
		.fromValue(providerStatus);
	TrafficInfoDataStatus tiInfoDataStatus = TrafficInfoDataStatus.fromValue(infoDataStatus);
	// fromValue returning null marks an unknown code; either unknown status fails the subscription
	// before any switch branch runs.
	if (tiProviderStatus == null) {
	    provider.onFail("Received invalid providerStatus" + providerStatus);
	    return;
	}
	if (tiInfoDataStatus == null) {
	    provider.onFail("Received invalid infoDataStatus" + infoDataStatus);
	    return;
	}

	// The switch uses the raw short, not the converted enum, so only provider status value 1 can
	// lead to an incident query.
	switch (providerStatus) {
	    case 1:
		// With data status 0 the listener is notified without querying incidents.
		if (infoDataStatus == 0) {
		    handleSubscription();
		    return;
		}
		try {
		    TrafficInfoFemale.GetTrafficIncidents(queryId,
			    iTrafficInfo$TiTrafficInfoSearchArea.EiTrafficInfoSearchAreaTypeNearCurrentPosition());
		    // The listener is notified only after the query call returns without an exception.
		    handleSubscription();
		    return;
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
		// After a failed query, onFail has been reported and the listener is not notified.
		break;
	    default:
		handleSubscription();
	}
    }

    @Override
    public void TrafficIncidentDetails(int aQueryHandle, iTrafficInfo$TiTrafficInfoIncidentDetails aIncidentDetails) {
	if (queryId != aQueryHandle) {
	    return;
	}
	if (null == aIncidentDetails) {
	    return;
	}
    }
}
