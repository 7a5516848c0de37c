package com.obsatro.navcloud.reflection;

import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

import java.util.Set;

/**
 * Worker to update NavCloud with any new favorites.
 */
public interface NavCloudUpdateFavoritesWorker {

    /**
     * Send the set of {@link ReflectionFavorite} to NavCloud.
     *
     * @param reflectionFavorite the {@link ReflectionFavorite}s to send.
     */
    public void updateFavorites(final Set<ReflectionFavorite> reflectionFavorite);
}
