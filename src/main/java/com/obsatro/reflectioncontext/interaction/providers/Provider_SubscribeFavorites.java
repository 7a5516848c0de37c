/*
 * Sets up a favorites subscription for one favorite type. The constructor creates the
 * location-sync listener and subscribes it to the registry immediately, and unregister removes it
 * again. The listener reads favoriteType and the registry from this provider whenever
 * notifications arrive.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.FavoriteChangeListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Provider_SubscribeFavorites 
                                            extends 
                                            BaseProvider<FavoriteChangeListener> {
    /**
     * Shared with the location-sync listener, which writes its debug messages through it.
     */
    static final Logger logger = LoggerFactory.getLogger(Provider_SubscribeFavorites.class);
    private final Provider_SubscribeFavorites$LocationSyncMale locationSync;
    /**
     * Package-visible because the listener compares incoming list handles against its code and
     * passes it to the favorite lookup.
     */
    ReflectionFavoriteType favoriteType;
    
    public Provider_SubscribeFavorites(ReflectionListenerRegistry reflectionListenerRegistry,
                                      FavoriteChangeListener favoriteListener,
                                      ReflectionFavoriteType favoriteType) {
        super(reflectionListenerRegistry, favoriteListener);
        
        // The check avoids fetching the class name when debug output is off; listener here is the
        // inherited field set by the super call.
        if (logger.isDebugEnabled()) {
            logger.debug("Provider_SubscribeRouteConstructed(listener= {} )", 
                     listener.getClass().getName());
        }
        // Assigned before the listener is created and subscribed, since its activation and
        // notification handlers read favoriteType from this provider.
        this.favoriteType = favoriteType;
        this.locationSync = new Provider_SubscribeFavorites$LocationSyncMale(
                this, reflectionListenerRegistry, favoriteListener);
        reflectionListenerRegistry.subscribe(this.locationSync);
    }


    
    @Override
    protected void unregister() {                                       
        // Undoes the registry subscription made in the constructor.
        reflectionListenerRegistry.unsubscribe(locationSync);
    } 
}
