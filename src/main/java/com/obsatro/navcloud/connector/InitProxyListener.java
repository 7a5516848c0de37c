/*
 * Supplies the custom proxy handlers to the reflection framework and uses that callback to flush
 * favorites that arrived before NavKit was ready. Every call returns the location-sync and track
 * proxies. When the framework and NavCloud both exist and favorites sync is enabled, it also sets
 * the service's navKitProxyListenersReady flag, which newFavoritesOnEventBus checks before
 * dispatching a sync task. It then replays any favorites that were queued as pending.
 */
package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.connector.domain.NCFeature;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflectioncontext.registry.AbstractProxyReflectionHandler;
import com.obsatro.reflectioncontext.registry.ProxyLocationSyncMale;
import com.obsatro.reflectioncontext.registry.ProxyTrackMale;
import com.obsatro.reflectioncontext.registry.SetCustomProxyListener;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.List;

class InitProxyListener implements SetCustomProxyListener {
    final ReflectionServiceConnection connection;

    /**
     * Instantiates a new initial proxy listener.
     * @param reflectionServiceConnection
     *      the reflection service connection
     */
    InitProxyListener(final ReflectionServiceConnection reflectionServiceConnection) {
        connection = reflectionServiceConnection;
    }

    @Override
    public List<AbstractProxyReflectionHandler<?>> onAddProxies(final ReflectionFramework reflectionFramework, final DecoratorFactory decoratorFactory) {

        final List<AbstractProxyReflectionHandler<?>> newProxies = new ArrayList<>();

        newProxies.add(new ProxyLocationSyncMale(reflectionFramework, decoratorFactory));
        newProxies.add(new ProxyTrackMale(reflectionFramework, decoratorFactory));

        // start processing the favorites only if all the connectivity to navkit and navcloud are set
        if (reflectionFramework != null && connection.service.getNavCloud() != null && this.connection.service.isConnectorFeatureEnabled(NCFeature.FAVORITES_SYNC)) {
            // the proxy listeners are ready
            this.connection.service.navKitProxyListenersReady = true;

            // newFavoritesOnEventBus merges favorites into this map while the NavKit context or
            // the proxy listeners were not ready.
            final Favorites favorites = connection.service.pendingEntitiesForNavKitContext.getInstance(Favorites.class);
            if (favorites != null) {
                NavCloudConnectorService.LOGGER.debug("Processing the pending favorites {}", favorites);
                // The entry is removed before the replay. With the ready flag now set and the
                // context present, newFavoritesOnEventBus submits a FavoritesSyncTask instead of
                // storing the favorites as pending again.
                connection.service.pendingEntitiesForNavKitContext.remove(Favorites.class);
                connection.service.newFavoritesOnEventBus(favorites);
            }
        }
        return newProxies;
    }
}
