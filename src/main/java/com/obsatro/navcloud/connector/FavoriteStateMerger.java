package com.obsatro.navcloud.connector;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.obsatro.navcloud.client.domain.FavoriteState;

import java.util.UUID;

/**
 * Adjusts a NavKit favorite using the bus favorite with the same id when both carry the same
 * timestamp.
 */
class FavoriteStateMerger implements Function<FavoriteState, FavoriteState> {
    final NavCloudConnectorService service;

    final ImmutableMap indexedEventBusFavorites;

    /**
     * Instantiates a new favorite state merger.
     * @param navCloudConnectorService the NavCloudConnectorService
     * @param indexedFavorites the indexedFavorites
     */
    FavoriteStateMerger(final NavCloudConnectorService navCloudConnectorService, final ImmutableMap indexedFavorites) {
        service = navCloudConnectorService;
        indexedEventBusFavorites = indexedFavorites;
    }

    @Override
    public FavoriteState apply(final FavoriteState favoriteStateFromNavKit) {
        FavoriteState output = favoriteStateFromNavKit;
        // check if the favoriteState is null
        // otherwise, compare the timestamp with the one stored on the eventbus
        if (favoriteStateFromNavKit == null) {
            // A null input gives a null output.
            output = null;
        } else {
            final FavoriteState favorites;
            final UUID favoriteIdentifier = favoriteStateFromNavKit.getValue().getId();
            // Null when the bus has no favorite with this id; the NavKit state is then returned
            // unchanged.
            favorites = (FavoriteState) indexedEventBusFavorites.get(favoriteIdentifier);

            // only favorites with the same timestamp as the one on the eventbus are adjusted
            if (favorites != null && favoriteStateFromNavKit.getTimestamp() == favorites.getTimestamp()) {
                // A removed NavKit state is replaced by the bus copy marked removed, so the NavKit
                // properties are dropped.
                if (favoriteStateFromNavKit.isRemoved()) {
                    // no update of properties from Reflection if state is removed
                    if (favorites.getTimestamp() == favoriteStateFromNavKit.getTimestamp()) {
                        // only if the timestamp are the same, a favorites of removed state can be forwarded
                        output = favorites.copy().setRemoved(true).build();
                    }
                } else if (favorites.getValue().getRank() != null && (favorites.getValue().getRank() < 0 || favorites.getValue().getRank() > 65535)) {
                    // keep the rank of the eventbus favorite when it is outside of 0..65535
                    output = favoriteStateFromNavKit.copy().setRank(favorites.getValue().getRank()).build();
                }
            }
        }
        return output;
    }
}
