package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.base.Function;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

import java.util.Map;
import java.util.Set;

/**
 * Writes each favorite's timeAgo from locationTimes, keyed by uuid, and returns the same set
 * instance, so the favorites are changed in place.
 */
final class Task_GetFavoriteList$4 implements Function<Set<ReflectionFavorite>, Set<ReflectionFavorite>>
{
    @Override
    public final Set<ReflectionFavorite> apply(Set<ReflectionFavorite> favoriteSet)
    {
        // A null set is passed through as null.
        if (favoriteSet != null)
        {
            Task_GetFavoriteList.logger.debug("Fetched favorites");
            for (ReflectionFavorite favorite : favoriteSet)
            {
                Task_GetFavoriteList.applyTimeAgo(favorite, locationTimes);
            }

        }
        return favoriteSet;
    }


    final Map<String, Long> locationTimes;

    Task_GetFavoriteList$4(Map<String, Long> map)
    {
        super();
        locationTimes = map;
    }
}
