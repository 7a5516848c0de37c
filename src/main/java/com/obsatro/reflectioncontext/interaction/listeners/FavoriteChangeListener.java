/*
 * Reports favorite changes through two callbacks, one for an added or updated favorite and one for
 * a deleted favorite. Each gets the single affected ReflectionFavorite and returns a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Callback for informing of changed favorites.
 */
public interface FavoriteChangeListener extends BaseListener {
    Subscription onFavoriteAddedOrUpdated(final ReflectionFavorite favorite);

    Subscription onFavoriteDeleted(final ReflectionFavorite favorite);
}
