package com.obsatro.navcloud.connector;

import com.google.common.collect.Sets;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.client.domain.FavoriteState;
import com.obsatro.navcloud.reflection.NavKitFavoritesManager;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Two-way favorites sync on favoriteCallbackExecutor: first NavKit is brought up to date from
 * NavCloud, then NavCloud gets what only NavKit has.
 */
class FavoritesSyncTask implements Runnable {

    final NavCloudConnectorService service;

    final Favorites newFavorites;

    /**
     * Instantiates a new favorites synchronization task.
     * @param navCloudConnectorService the NavCloudConnectorService
     * @param favorites the favorites
     */
    FavoritesSyncTask(final NavCloudConnectorService navCloudConnectorService, final Favorites favorites) {
        service = navCloudConnectorService;
        newFavorites = favorites;
    }

    @Override
    public void run() {
        // any failure (including a missing NavCloud instance) is caught and logged below
        try {
            final a.a.a.c_2 navCloudSDKEventbus = service.getNavCloud().getEventBus();

            // the favorites currently on the event bus
            final Favorites eventBusFavorites = navCloudSDKEventbus.getStickyEvent(Favorites.class);
            // merge the incoming favorites into them
            final Favorites navCloudFavorites = eventBusFavorites.merge(newFavorites);
            // get the favorites from NavKit; this call waits at most 15 seconds
            final Set<ReflectionFavorite> reflectionFavorites = service.navKitContext.getNavKitFavoritesManager().getAllFavorites().get(15000L, TimeUnit.MILLISECONDS);

            if (NavCloudConnectorService.LOGGER.isDebugEnabled()) {
                NavCloudConnectorService.LOGGER.debug("Received the list of favorites from NavKit: {}", reflectionFavorites);
            }
            NavCloudConnectorService.LOGGER.info("{} Favorites obtained from NavKit", reflectionFavorites.size());
            // convert the reflection favorites into NavCloud favorites
            final Set<FavoriteState> favoriteStates = NavKitFavoritesManager.convertToFavoriteStates(reflectionFavorites);
            // Normalized against the merged set, not the bus set alone, so incoming favorites also
            // take part in the timestamp match.
            final Set<FavoriteState> normalizedFavoriteStates = service.normalizeFavoriteStatesFromNavkit(favoriteStates, navCloudFavorites.getElements());

            // Builds a Favorites object holding only the normalized NavKit states.
            final Favorites normalizedFavorites = Favorites.ROOT.merge(normalizedFavoriteStates);

            // synchronize NavKit with NavCloud
            final Set<FavoriteState> navKitFavorites = navCloudFavorites.diff(normalizedFavorites).getElements();
            // Only states accepted by FavoriteNamePresentFilter are sent to NavKit.
            final Set<FavoriteState> filteredFavorites = Sets.filter(navKitFavorites, new FavoriteNamePresentFilter(this));
            if (filteredFavorites.isEmpty()) {
                NavCloudConnectorService.LOGGER.info("No favorites update in NavKit needed");
            } else {
                NavCloudConnectorService.LOGGER.info("Number of favorites to update: {}", filteredFavorites.size());

                // Failures here are caught on their own, so the NavCloud step below still runs
                // when the NavKit update fails or times out after 15,000 ms.
                try {
                    // update the NavKit favorites and wait for the acknowledgment
                    service.navKitContext.getNavKitFavoritesManager().updateFavorites(
                            NavKitFavoritesManager.convertToReflectionFavorites(filteredFavorites)).get(15000L, TimeUnit.MILLISECONDS);
                    if (NavCloudConnectorService.LOGGER.isDebugEnabled()) {
                        NavCloudConnectorService.LOGGER.debug("Updated favorites in NavKit, count: {}", filteredFavorites.size());
                    }
                } catch (final Exception e) {
                    // Note: here we will include Cancellation exception (due to executor shutdown) as well as others
                    NavCloudConnectorService.LOGGER.error("Error while updating favorites from NavKit due to: {}", e.getClass());
                }
            }

            // check if we need to synchronize the NavCloud
            final Favorites newFavoritesFromNavKit = normalizedFavorites.merge(navCloudFavorites);
            // What NavKit holds beyond the bus favorites merged with the incoming ones.
            final Favorites missingFavs = newFavoritesFromNavKit.diff(navCloudFavorites);

            final Set<FavoriteState> missingFavoriteStates = Sets.filter(missingFavs.getElements(), new FavoriteNamePresentFilter2(this));
            if (!missingFavoriteStates.isEmpty()) {
                // Called directly on this executor thread, so the states pass through
                // TimestampCorrector again without a new task being queued.
                service.sendFavoritesToNavCloud(NavKitFavoritesManager.convertToReflectionFavorites(missingFavoriteStates));
            }
        } catch (final Exception e) {
            // A timeout fetching NavKit favorites ends up here and skips both directions.
            NavCloudConnectorService.LOGGER.error("Error while updating favorites (retrieving them) from NavKit due to: {}", e.getClass());
        }
    }

}
