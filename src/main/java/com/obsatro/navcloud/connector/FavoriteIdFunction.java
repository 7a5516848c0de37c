/*
 * Maps a favorite state to the UUID of its value; the service's normalization step uses it as the
 * key function for Maps.uniqueIndex over the event-bus favorites.
 */
package com.obsatro.navcloud.connector;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.domain.FavoriteState;

import java.util.UUID;

class FavoriteIdFunction implements Function<FavoriteState, UUID> {
    final NavCloudConnectorService service;

    /**
     * Instantiates a new favorite id function.
     * @param navCloudConnectorService the NavCloudConnectorService
     */
    FavoriteIdFunction(final NavCloudConnectorService navCloudConnectorService) {
        service = navCloudConnectorService;
    }

    @Override
    public UUID apply(final FavoriteState input) {
        // A null input throws NullPointerException, and two states with the same id make
        // uniqueIndex reject the set.
        return Preconditions.checkNotNull(input).getValue().getId();
    }
}
