/*
 * Abstract adapter for track callbacks: every track reply and notification method has an empty
 * body, so a subclass overrides only the results its task needs and all others are ignored. It
 * also declares the registry listener interface, and holds the registry and a TrackListener-bound
 * listener, both set once by the package-private constructor.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iTrack.iTrack.TiTrackDetails;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackMetaDataKeyValuePair;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;
import com.obsatro.reflection2.iTrack.iTrackMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.TrackListener;
import com.obsatro.reflection2.iTrack.iTrack;

abstract class BaseTrackMale<T extends TrackListener> implements
		iTrackMale, ReflectionListener {

	protected final ReflectionListenerRegistry	registry;
	/**
	 * Typed as the concrete listener so subclasses can call its own methods without casting.
	 */
	protected final T								listener;

	/**
	 * Neither argument is checked for null here, unlike the task base class, so callers must pass
	 * valid references.
	 */
	BaseTrackMale(ReflectionListenerRegistry registry, T listener) {
		this.registry = registry;
		this.listener = listener;
	}

	/**
	 * The track id is a boxed Integer, so an override that unboxes it throws if the reply carries
	 * null.
	 */
	@Override
	public void StartRecordingResult(short eStatus, short eReason, Integer unTrackId) {}

	@Override
	public void StopRecordingResult(short eStatus, short eReason) {}

	@Override
	public void StateChanged(int eCurrentState, short eReason) {}

	@Override
	public void ImportResult(short status, short eReason, Integer unTrackId, iTrack.TiTrackPoint[] an_InvalidPoints) {}

	@Override
	public void ExportResult(short status, short eReason, iTrack.TiTrackPoint[] an_points) {}

	@Override
	public void CreateTrackAlongRouteResult(short status, short eReason, Integer unTrackId) {}

	@Override
	public void Tracks(short eReplyStatus, short eReason , int[] anTrackIds) {}

	@Override
	public void TrackDetails(short eReplyStatus, short eReason , iTrack.TiTrackDetails[] atTracks) {}

	@Override
	public void DeleteResult(short eReplyStatus, short eReason , int[] anTrackIds) {}

	@Override
	public void SetMetaDataResult(short eReplyStatus, short eReason, String[] anKeys) {}

	@Override
	public void MetaDataChanged(int unTrackId, String[] anKeys) {}

	@Override
	public void RemoveMetaDataResult(short eReplyStatus, short eReason, String[] anKeys) {}

	@Override
	public void GetMetaDataResult(short eReplyStatus, short eReason, iTrack.TiTrackMetaDataKeyValuePair[] atMetaData) {}

	/**
	 * Unlike the other replies, the track id here is a primitive int.
	 */
	@Override
	public void TrackIdFromUuid(short eReplyStatus, short eReason, int unTrackId) {}
}
