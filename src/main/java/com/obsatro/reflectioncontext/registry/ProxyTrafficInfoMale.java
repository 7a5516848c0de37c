/*
 * Forwards traffic-information callbacks from the reflection framework, registered under interface
 * 117, to listeners implementing iTrafficInfoMale. Results tied to a request go only to the
 * listener that getListenerById returns for the request or trip id; these are incidents, incident
 * info and incident details. TrafficUpdated and TrafficStatusUpdated go to every listener. The
 * latest status report is kept in a ProxyTrafficInfoMale$TrafficStatus; onListenerAdded replays it
 * to each new listener, and releasePeer discards it.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetailInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetails;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemaleProxy;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyTrafficInfoMale
	extends AbstractProxyReflectionHandler<iTrafficInfoFemale>
	implements iTrafficInfoMale {

	private final static String logTag = ProxyTrafficInfoMale.class.getSimpleName();


	//last reported traffic status, replayed to each listener when it is added
	private ProxyTrafficInfoMale$TrafficStatus status = null;
	
	
	ProxyTrafficInfoMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}



	@Override
	public void TrafficIncidents(int trafficRequestId, int[] incidentIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// trafficRequestId is the lookup key; for example, a result for request 42 reaches only
		// the listener found for 42, and is dropped if none is found.
		iTrafficInfoMale listener = (iTrafficInfoMale)getListenerById(trafficRequestId);
		if (listener != null) {
			listener.TrafficIncidents(trafficRequestId, incidentIds);
		}
	}

	@Override
	public void TrafficUpdated() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Not stored, so listeners added later are not told about an update that has already
		// happened.
		for (ReflectionListener listener : getAllListeners2()) {
			((iTrafficInfoMale)listener).TrafficUpdated();
		}
	}

	@Override
	public void TrafficStatusUpdated(short guidanceImpacted, short active, short[] trafficLaneStatus) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		
		// A new holder replaces the old one on each call, so only the latest report is kept; the
		// lane array is stored by reference, not copied.
		status =  new ProxyTrafficInfoMale$TrafficStatus();
		status.firstValue = guidanceImpacted;
		status.secondValue = active;
		status.valueList = trafficLaneStatus; 
		
		// The report is stored before this loop, so it is kept even if a listener throws and ends
		// delivery early.
		for (ReflectionListener listener : getAllListeners2()) {
			((iTrafficInfoMale)listener).TrafficStatusUpdated(guidanceImpacted, active, trafficLaneStatus);
		}
	}

	@Override
	@Deprecated
	public void TrafficIncidentsInfo(int tripId, iTrafficInfo$TiTrafficInfoIncidentInfo[] trafficIncidentInfo) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Here tripId is the lookup key in place of a request id.
		iTrafficInfoMale listener = (iTrafficInfoMale)getListenerById(tripId);
		if (listener != null) {
			listener.TrafficIncidentsInfo(tripId, trafficIncidentInfo);
		}
	}

	@Override
	@Deprecated
	public void TrafficIncidentDetail(int requestId, iTrafficInfo$TiTrafficInfoIncidentDetailInfo trafficIncidentDetail) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		iTrafficInfoMale listener = (iTrafficInfoMale)getListenerById(requestId);
		if (listener != null) {
			listener.TrafficIncidentDetail(requestId, trafficIncidentDetail);
		}
	}

	@Override
	public void TrafficIncidentDetails(int requestId, iTrafficInfo$TiTrafficInfoIncidentDetails trafficIncidentDetails) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		iTrafficInfoMale listener = (iTrafficInfoMale)getListenerById(requestId);
		if (listener != null) {
			listener.TrafficIncidentDetails(requestId, trafficIncidentDetails);
		}
	}



	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iTrafficInfoMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework, ReflectionHandler handler) {
		mFramework.registerInterface(117, 0, iTrafficInfoFemaleProxy.class , handler);
	}

	@Override
	protected final void onListenerAdded(ReflectionListener listener) {
		// A null status means no TrafficStatusUpdated has arrived since construction or the last
		// releasePeer, so nothing is replayed.
		if (status != null) {
			// Exceptions are logged and swallowed, so a failed replay does not reach the code that
			// added the listener.
			try {
				((iTrafficInfoMale)listener).TrafficStatusUpdated(status.firstValue, status.secondValue, status.valueList);
			} catch (ReflectionBadParameterException e) {
				Logger2.error(e, "ReflectionBadParameterException: ");
			} catch (ReflectionMarshalFailureException e) {
				Logger2.error(e, "ReflectionMarshalFailureException: ");
			} catch (ReflectionChannelFailureException e) {
				Logger2.error(e, "ReflectionChannelFailureException: ");
			}
		}
	}

	@Override
	protected final void releasePeer() {
		// Dropping the stored report keeps a listener added later from receiving a status that
		// dates from before the release.
		status = null;
	}
	
}
