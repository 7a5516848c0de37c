/*
 * Runs one location-info query through the listener registry. Construction subscribes the callback
 * object, and when the registry activates it the query is sent. Results and the query handle come
 * back through that object into this helper's fields and listener. The caller must call close when
 * done, which closes an open query and then unsubscribes; releaseHandle frees a single location
 * handle through the stored service.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class LocationInfoQueryTaskHelper {
	protected iLocationInfoFemale locationInfoService;
	/**
	 * Created during field initialisation, before the constructor body runs, so it already exists
	 * when subscribe is called.
	 */
	protected final LocationInfoQueryTaskHelper$LocationInfoMale locationInfoMale = new LocationInfoQueryTaskHelper$LocationInfoMale(this, (byte) 0);
	final ReflectionListenerRegistry registry;
	final LocationInfoQuery query;
	final LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener listener;

	long requestId;
	/**
	 * -1 means no open query; it is set by QueryHandle and reset to -1 when the query ends, and
	 * close contacts the service only when it differs from -1.
	 */
	long queryHandle = -1;

	/**
	 * Constructor, provides the required information for querying.
	 * 
	 * @param registry
	 *            the registry required for registering the interface
	 * @param query
	 *            the query
	 * @param listener
	 *            The listener that is called on when new data is received
	 */
	public LocationInfoQueryTaskHelper(ReflectionListenerRegistry registry,
			LocationInfoQuery query, LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener listener) {
		if (registry == null) {
			throw new IllegalArgumentException("reflectionListenerRegistry cannot be null");
		}
		this.registry = registry;
		// Only the registry is checked; a null query or listener is accepted here and fails only
		// when first used.
		this.query = query;
		this.listener = listener;

		// Subscribing comes after every field is set, since activation builds the query from them.
		this.registry.subscribe(locationInfoMale);
	}

	/**
	 * Releases a handle to a location.
	 * 
	 * @param handle
	 *            the handle
	 */
	public final void releaseHandle(final long handle) {
		try {
			// Requires an active interface, because the service is set only on activation and
			// cleared on deactivation.
			this.locationInfoService.ReleaseLocationHandles(new long[] { handle });
		} catch (ReflectionBadParameterException e) {
			Logger2.error(e,"ReflectionBadParameterException: ");
			this.listener.onFail("ReflectionBadParameterException");
		} catch (ReflectionMarshalFailureException e) {
			Logger2.error(e,"ReflectionMarshalFailureException: ");
			this.listener.onFail("ReflectionMarshalFailureException");
		} catch (ReflectionChannelFailureException e) {
			Logger2.error(e,"ReflectionChannelFailureException: ");
			this.listener.onFail("ReflectionChannelFailureException");
		}
	}

	/**
	 * used for cleaning up and closing a query after use.
	 */
	public final void close() 
	{
		// Skips the remote close when no handle was received, the query already ended, or the
		// service was never set or was cleared.
		if ((this.queryHandle != -1L) && (this.locationInfoService != null)) 
		{
			try 
			{
				this.locationInfoService.CloseQuery(this.requestId, this.queryHandle);
			} 
			catch (ReflectionBadParameterException e) 
			{
				Logger2.error(e,"ReflectionBadParameterException: ");
				this.listener.onFail("ReflectionBadParameterException");
			} 
			catch (ReflectionMarshalFailureException e) 
			{
				Logger2.error(e,"ReflectionMarshalFailureException: ");
				this.listener.onFail("ReflectionMarshalFailureException");
			} 
			catch (ReflectionChannelFailureException e) 
			{
				Logger2.error(e,"ReflectionChannelFailureException: ");
				this.listener.onFail("ReflectionChannelFailureException");
			}
		}
		// Unsubscribe anyway to prevent future problems....
		this.registry.unsubscribe(locationInfoMale);
	}
}
