/*
 * Routes track-management results from the reflection framework, registered under interface 162,
 * to listeners implementing iTrackMale. Most callbacks carry a channelHandle, and each such result
 * goes only to the listener that getListenerById returns for that handle; if none is found, the
 * result is dropped without error. StateChanged and MetaDataChanged carry no handle and go to
 * every listener. No peer data is kept, so releasePeer does nothing and listeners added later
 * receive no replay.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackDetails;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackMetaDataKeyValuePair;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflection2.iTrack.iTrackFemaleProxy;
import com.obsatro.reflection2.iTrack.iTrackMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;
import com.obsatro.reflection2.iTrack.iTrack;

public class ProxyTrackMale
	extends AbstractProxyReflectionHandler<iTrackFemale>
	implements iTrackMale {

	private final static String logTag = ProxyTrackMale.class.getSimpleName();

	
	public ProxyTrackMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}
	
	
	
	/**
	 * Left empty because this proxy stores nothing between callbacks.
	 */
	@Override
	protected final void releasePeer() {
		//no peer data
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iTrackMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,ReflectionHandler handler) {
		framework.registerInterface(162, 0, iTrackFemaleProxy.class , handler);
	}

	@Override
	public void StartRecordingResult(
			short channelHandle,
			short status,
			Integer trackId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		
		// The channel handle is the lookup key, so a result reaches only the listener found for
		// the handle its request used; for handle 3 with no listener found, nothing is called.
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).StartRecordingResult(channelHandle, status, trackId);
		}
	}

	@Override
	public void StopRecordingResult(
			short channelHandle,
			short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).StopRecordingResult(channelHandle, status);
		}
	}

	@Override
	public void StateChanged(int trackId, short state)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// Sent to every listener because it is not tied to one request; a listener that throws
		// ends the loop, and the exception reaches the caller.
		for (ReflectionListener listener : getAllListeners2()) {
			((iTrackMale)listener).StateChanged(trackId, state);
		}
	}

	@Override
	public void ImportResult(short channelHandle, short status,
			Integer trackId, iTrack.TiTrackPoint[] trackPoints)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// trackId is an Integer and may be null; it is passed on unchanged, and so are the
		// trackPoints.
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).ImportResult(channelHandle, status, trackId, trackPoints);
		}
	}

	@Override
	public void ExportResult(short channelHandle, short status,
			iTrack.TiTrackPoint[] trackPoints)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).ExportResult(channelHandle, status, trackPoints);
		}
	}

	@Override
	public void CreateTrackAlongRouteResult(short channelHandle, short result,
			Integer trackId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// Uses the same handle routing as the other results; the result code is passed on without
		// being checked.
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).CreateTrackAlongRouteResult(channelHandle, result, trackId);
		}
	}

	@Override
	public void Tracks(short channelHandle, short status, int[] trackIds)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		
		// The trackIds array is handed over as received, not copied, so the listener sees the
		// caller's array.
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).Tracks(channelHandle, status, trackIds);
		}
	}

	@Override
	public void TrackDetails(short channelHandle, short status,	iTrack.TiTrackDetails[] trackDetails)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).TrackDetails(channelHandle, status, trackDetails);
		}
	}

	@Override
	public void DeleteResult(short channelHandle, short status,	int[] trackIds)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).DeleteResult(channelHandle, status, trackIds);
		}
		
	}

	/**
	 * setKeys, like removeKeys below, is passed on as received; the proxy neither checks nor
	 * records which keys were set.
	 */
	@Override
	public void SetMetaDataResult(short channelHandle, short status, String[] setKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).SetMetaDataResult(channelHandle, status, setKeys);
		}
	}
	
	@Override
	public void RemoveMetaDataResult(short channelHandle, short status, String[] removeKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).RemoveMetaDataResult(channelHandle, status, removeKeys);
		}
	}
	
	@Override
	public void GetMetaDataResult(short channelHandle, short status, iTrack.TiTrackMetaDataKeyValuePair[] keyValuePairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).GetMetaDataResult(channelHandle, status, keyValuePairs);
		}
	}
	
	@Override
	public void MetaDataChanged(int trackId, String[] changedMetaDataKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Like StateChanged, this goes to every listener, telling each one which keys changed on
		// trackId.
		for (ReflectionListener listener : getAllListeners2()) {
			((iTrackMale)listener).MetaDataChanged(trackId, changedMetaDataKeys);
		}
	}
	
	@Override
	public void TrackIdFromUuid(short channelHandle, short status, int trackId)	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Here trackId is a primitive int, unlike the Integer in StartRecordingResult and
		// ImportResult, so it cannot be null.
		ReflectionListener listener = getListenerById(channelHandle);
		if (listener != null) {
			((iTrackMale)listener).TrackIdFromUuid(channelHandle, status, trackId);
		}
	}

}
