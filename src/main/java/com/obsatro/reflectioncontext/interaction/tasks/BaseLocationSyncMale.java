/*
 * Abstract adapter that gives every location-sync reply and notification method an empty body, so
 * a subclass overrides only the callbacks its task waits for and the rest are silently dropped. It
 * also declares the registry listener interface, and keeps the registry and listener given to its
 * package-private constructor.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocationEntry;
import com.obsatro.reflection2.iLocationSync.iLocationSyncMale;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

abstract class BaseLocationSyncMale<T extends BaseListener> 
		implements iLocationSyncMale, ReflectionListener {

	protected final ReflectionListenerRegistry	registry;
	protected final T							listener;

	/**
	 * Unlike the task base class, neither argument is checked for null, so callers must pass valid
	 * references.
	 */
	BaseLocationSyncMale(ReflectionListenerRegistry registry, T listener) {
		this.registry = registry;
		this.listener = listener;
	}

	/**
	 * Default no-op: added and updated location arrays from a reply are discarded unless a
	 * subclass overrides this.
	 */
	@Override
	public void Locations(int idRequest, short replyStatus,
			iLocationSync$TiLocationSyncChangedLocation[] an_added_locations,
			iLocationSync$TiLocationSyncChangedLocation[] an_updated_locations) {}

	@Override
	public void Location(int idRequest, short replyStatus,
			iLocationSync$TiLocationSyncLocationEntry value) {}

	@Override
	public void Result(int idRequest, short status) {}

	@Override
	public void NotifyNewOrUpdatedLocation(String idGuidOrUuid,
			int idUriRoot) {}

	@Override
	public void NotifyRemovedLocation(String idGuidOrUuid, int idUriRoot) {}
}
