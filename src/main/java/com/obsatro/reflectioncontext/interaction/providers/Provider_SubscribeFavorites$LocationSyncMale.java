/*
 * Subscribes to location-sync notifications for the provider's favorite type and turns each change
 * into a favorite-listener callback. On activation it subscribes, using its registry id as the
 * handle. Later, add/update and removal notifications for that list each start an asynchronous
 * lookup of the favorite by id, and the $1 or $2 callback delivers the outcome. The query replies
 * Result, Locations and Location are accepted but not acted on, and deactivation does nothing.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocationEntry;
import com.obsatro.reflection2.iLocationSync.iLocationSyncFemale;
import com.obsatro.reflection2.iLocationSync.iLocationSyncMale;
import com.obsatro.reflectioncontext.interaction.listeners.FavoriteChangeListener;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetFavoritesById;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

class Provider_SubscribeFavorites$LocationSyncMale implements 
                                                  iLocationSyncMale,
                                                  ReflectionListener {

    final Provider_SubscribeFavorites provider;
    /**
     * Read directly by the two callback classes, so it has to be non-null before any notification
     * arrives.
     */
    final FavoriteChangeListener favoriteListener;

    /**
     * Used only to obtain this listener's id as the subscription handle.
     */
    private final ReflectionListenerRegistry registry;

    Provider_SubscribeFavorites$LocationSyncMale(
            final Provider_SubscribeFavorites provider, 
            final ReflectionListenerRegistry registry,
            final FavoriteChangeListener listener) {
        super();
        this.provider = provider;
        this.favoriteListener = listener;
        this.registry = registry;
    }

    @Override
    public void Result(
            final int queryId,
            final short replyStatus) {
    }

    @Override
    public void Locations(
            final int queryId,
            final short replyStatus,
            final iLocationSync$TiLocationSyncChangedLocation[] addedChangedLocations,
            final iLocationSync$TiLocationSyncChangedLocation[] removedLocations) {
    }

    @Override
    public void Location(
            final int queryId,
            final short replyStatus,
            final iLocationSync$TiLocationSyncLocationEntry location) {
    }

    @Override
    public void NotifyNewOrUpdatedLocation(
            final String locationId,
            final int listHandle) {
        Provider_SubscribeFavorites.logger.debug("Provider_SubscribeFavorites NotifyNewOrUpdatedLocation called");
        // Notifications for other lists are dropped; only a listHandle equal to the favorite
        // type's code passes, so a type with code 3 ignores a notification carrying handle 5.
        if (listHandle != provider.favoriteType.getCode())
            return;

        // The notification carries only an id, so the favorite is fetched by it; directExecutor
        // runs the callback on whichever thread completes the future, or at once if it is already
        // done.
        Futures.addCallback(Task_GetFavoritesById.getFavoriteById(provider.reflectionListenerRegistry, locationId, provider.favoriteType),
                new Provider_SubscribeFavorites$LocationSyncMale$1(this), MoreExecutors.directExecutor());
    }

    @Override
    public void NotifyRemovedLocation(
            final String locationId,
            final int listHandle) {

        Provider_SubscribeFavorites.logger.debug("Provider_SubscribeFavorites NotifyNewOrUpdatedLocation called");
        // Same list filter as for additions, so removals from other favorite lists are ignored.
        if (listHandle != provider.favoriteType.getCode())
            return;

        // The removed favorite is looked up by the same id, and $2 reports it as deleted or
        // reports the failed lookup.
        Futures.addCallback(Task_GetFavoritesById.getFavoriteById(provider.reflectionListenerRegistry, locationId, provider.favoriteType),
                new Provider_SubscribeFavorites$LocationSyncMale$2(this), MoreExecutors.directExecutor());
    }

    @Override
    public void onInterfaceActivated(
            final ReflectionHandler handler) {
        final iLocationSyncFemale female = (iLocationSyncFemale) handler;
        // The registry id is narrowed to short, which keeps only its low 16 bits, and serves as
        // this subscription's handle.
        final short handle = (short) registry.getListenerId(this);
        try {
            // Subscribes to the one list whose code the notification filters compare against.
            female.Subscribe(handle, provider.favoriteType.getCode());
        }
        catch (final ReflectionBadParameterException e) {
            // Failures are reported to the provider with the exception kind in the text; they are
            // not logged or rethrown.
            provider.onFail("LocationSyncMale ReflectionBadParameterException");

        }
        catch (final ReflectionMarshalFailureException e) {
            provider.onFail("LocationSyncMale ReflectionMarshalFailureException");
        }
        catch (final ReflectionChannelFailureException e) {
            provider.onFail("LocationSyncMale ReflectionChannelFailureException");
        }

    }

    @Override
    public void onInterfaceDeactivated() {
    }
}
