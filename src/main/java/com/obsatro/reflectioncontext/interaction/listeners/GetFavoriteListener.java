/*
 * Receives favorites in one callback that returns nothing; as a Set, it holds no two equal
 * entries.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

import java.util.Set;

/**
 * Return list of favorites.
 */
public interface GetFavoriteListener extends BaseListener {
    void onFavoritesReceived(final Set<ReflectionFavorite> favorites);
}
