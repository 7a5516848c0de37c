package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.FavoriteChangeListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import org.c.b_2;
import org.c.c_2;

/**
 * Tracks favorite changes for one favorite type. The subscription starts in the constructor, not
 * on a later call.
 */
public class Provider_SubscribeFavorites 
                                            extends 
                                            BaseProvider<FavoriteChangeListener> {
    static final b_2 logger = c_2.a(Provider_SubscribeFavorites.class);
    private final Provider_SubscribeFavorites$LocationSyncMale locationSync;
    ReflectionFavoriteType favoriteType;
    
    public Provider_SubscribeFavorites(ReflectionListenerRegistry reflectionListenerRegistry,
                                      FavoriteChangeListener favoriteListener,
                                      ReflectionFavoriteType favoriteType) {
        super(reflectionListenerRegistry, favoriteListener);
        
        if (logger.c()) {
            logger.a("Provider_SubscribeRouteConstructed(listener= {} )", 
                     listener.getClass().getName());
        }
        // Assigned before subscribe because activation and notifications read favoriteType through
        // the provider.
        this.favoriteType = favoriteType;
        this.locationSync = new Provider_SubscribeFavorites$LocationSyncMale(
                this, reflectionListenerRegistry, favoriteListener);
        reflectionListenerRegistry.subscribe(this.locationSync);
    }


    
    @Override
    protected void unregister() {                                       
        // Removes the same instance that the constructor subscribed.
        reflectionListenerRegistry.unsubscribe(locationSync);
    } 
}
