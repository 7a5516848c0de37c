package com.obsatro.navcloud.connector;

import java.util.Set;

/**
 * Runs on favoriteCallbackExecutor, so updates from NavKit are handled one at a time and never
 * alongside a FavoritesSyncTask.
 */
class FavoritesUpdateTask implements Runnable {

    final NavCloudConnectorService service;

    final Set favoriteSet;

    /**
     * Instantiates a new favorites update task.
     * @param navCloudConnectorService the NavCloudConnectorService
     * @param favorites the favorites set
     */
    FavoritesUpdateTask(final NavCloudConnectorService navCloudConnectorService, final Set favorites) {
        service = navCloudConnectorService;
        favoriteSet = favorites;
    }

    @Override
    public void run() {
        service.sendFavoritesToNavCloud(favoriteSet);
    }

}
