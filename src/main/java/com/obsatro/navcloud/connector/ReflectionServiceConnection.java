/*
 * Manages the binding to the reflection context service. On connect, it wraps the binder's
 * ReferenceReflectionContext in a NavKit context and wires that context into the service's
 * active-route FSM and track handler. It then subscribes the route, favorites and provisioning
 * providers and replays entities queued while NavKit was absent. Last, it subscribes for the
 * initial active route and registers InitProxyListener. On disconnect, it clears the bound flag,
 * notifies the FSM, closes the context and unsubscribes every provider. All providers go into the
 * service's ProviderContainer, so disconnect and onDestroy can release them together.
 */
package com.obsatro.navcloud.connector;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextServiceBinder;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.reflection.NavKitContext;
import com.obsatro.navcloud.reflection.ProvisioningManager;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.providers.Provider_SubscribeFavorites;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;

import java.io.File;

/**
 * Service connection for the reflection framework.
 *
 */
class ReflectionServiceConnection implements ServiceConnection {
    final NavCloudConnectorService service;

    /**
     * Instantiates a new reflection service connection.
     * @param navCloudConnectorService the NavCloudConnectorService
     */
    ReflectionServiceConnection(final NavCloudConnectorService navCloudConnectorService) {
        service = navCloudConnectorService;
    }


    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        // The flag is set before the binder check, so onDestroy still unbinds when the binder has
        // another type or yields no context.
        service.navKitServiceBound = true;

        if (binder instanceof ReferenceReflectionContextServiceBinder) {
            final ReferenceReflectionContextServiceBinder rrcBinder = (ReferenceReflectionContextServiceBinder) binder;
            final ReferenceReflectionContext rrc = rrcBinder.getReferenceReflectionContext();

            // A null context leaves the service bound but with no NavKit context, so incoming
            // favorites keep being queued as pending.
            if (rrc != null) {
                // create the NavKitContext
                service.setNavKitContext(new NavKitContext(rrc, service, service));
                // These calls read service.navKitContext, so they must follow setNavKitContext,
                // which also closes any previous context.
                service.activeRouteFSM.setNavKitInitialized(service.navKitContext);
                service.navKitTrackSynchronizationHandler.setNavKitTrackManager(service.navKitContext.getNavkitTrackManager());

                // active route provider
                service.providerContainer.addProvider(rrc.getInteraction().getProviderSet().subscribeConstructedRoutes(service.navKitContext.getNavKitActiveRouteManager()));

                // favorites
                service.providerContainer.addProvider(new Provider_SubscribeFavorites(rrc.getListenerRegistry(), service.navKitContext
                        .getNavKitFavoritesManager(), ReflectionFavoriteType.REGULAR));
                service.providerContainer.addProvider(new Provider_SubscribeFavorites(rrc.getListenerRegistry(), service.navKitContext
                        .getNavKitFavoritesManager(), ReflectionFavoriteType.HOME));
                service.providerContainer.addProvider(new Provider_SubscribeFavorites(rrc.getListenerRegistry(), service.navKitContext
                        .getNavKitFavoritesManager(), ReflectionFavoriteType.WORK));

                // get the POI folders to provision
                File[] filesFolder = null;
                // poiFolder is set in onCreate. listFiles returns null when the folder is missing
                // or unreadable, and that selects the branch without requests.
                if (service.poiFolder != null) {
                    filesFolder = service.poiFolder.listFiles(new OverlayFileFilter(this));
                }

                // Create provisioning manager and register it to the reflection framework
                final ProvisioningManager provisioningManager;
                // create the provisioning manager
                if (filesFolder != null) {
                    // create provisioning request from POIs, if any
                    final ProvisioningManager.ProvisioningRequest[] provisioningRequests = new ProvisioningManager.ProvisioningRequest[filesFolder
                            .length];
                    // One NAVIGATION_POI request is made per accepted folder. For example, folders
                    // a and b holding a/a.ov2 and b/b.ov2 give two requests.
                    for (int i = 0; i < filesFolder.length; i++) {
                        provisioningRequests[i] = new ProvisioningManager.ProvisioningRequest(filesFolder[i], ProvisioningManager.ContentType.NAVIGATION_POI);
                    }
                    // An existing folder with no matching subfolders lands here with an empty
                    // request array, not in the else branch.
                    provisioningManager = service.navKitContext.createProvisioningManager(provisioningRequests);
                } else {
                    // no Provisioning Request for POIs
                    provisioningManager = service.navKitContext.createProvisioningManager();
                }
                service.providerContainer.addProvider(provisioningManager);

                // process the pending active route and favorites
                final ActiveRoute activeRoute = service.pendingEntitiesForNavKitContext.getInstance(ActiveRoute.class);
                // A NavCloud active route queued while NavKit was absent is removed before it is
                // pushed to the FSM, so it is replayed only once.
                if (activeRoute != null) {
                    NavCloudConnectorService.LOGGER.debug("Processing the pending active route {}", activeRoute);
                    service.pendingEntitiesForNavKitContext.remove(ActiveRoute.class);
                    service.newActiveRouteFromNavCloud(activeRoute);
                }
                final Favorites favorites = service.pendingEntitiesForNavKitContext.getInstance(Favorites.class);
                // Empty pending favorites stay in the map. newFavoritesOnEventBus re-queues
                // non-empty ones until the proxy listeners are ready, and InitProxyListener then
                // replays them.
                if (favorites != null && !favorites.isEmpty()) {
                    NavCloudConnectorService.LOGGER.debug("Processing the pending favorites {}", favorites);
                    service.pendingEntitiesForNavKitContext.remove(Favorites.class);
                    service.newFavoritesOnEventBus(favorites);
                }

                // subscribe for the initial active route and register the proxy listener
                this.service.initializationProvider = rrc.getInteraction().getProviderSet().subscribeActiveRoute(new InitActiveRouteListener(this, rrc));
                // The provider is stored in initializationProvider so that initComponents can
                // remove it from the container. Its listener chain releases the service's
                // isNavKitUp latch once NavKit reports its route state.
                this.service.providerContainer.addProvider(this.service.initializationProvider);
                // This is registered last. Its onAddProxies marks the proxy listeners ready and
                // flushes pending favorites.
                rrc.getListenerRegistry().setCustomProxyListener(new InitProxyListener(this));
            }
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        service.navKitServiceBound = false;
        service.activeRouteFSM.setNavKitDisconnected();
        // The FSM is notified before the context is closed and cleared. Afterwards, new favorites
        // are queued as pending again.
        service.setNavKitContext(null);

        // This also drops the initialization provider and the provisioning manager added on
        // connect.
        service.providerContainer.unsubscribeAll();
        NavCloudConnectorService.LOGGER.info("Service {} is disconnected", name);
    }

}
