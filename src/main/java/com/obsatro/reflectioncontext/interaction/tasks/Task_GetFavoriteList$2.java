/*
 * Merges the three per-type favorite sets (regular, home, work) produced by Futures.allAsList into
 * a single set.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Task_GetFavoriteList$2 implements Function<List<Set<ReflectionFavorite>>, Set<ReflectionFavorite>>
{
    @Override
    public final Set<ReflectionFavorite> apply(List<Set<ReflectionFavorite>> input)
    {
        Set<ReflectionFavorite> favorites = null;
        // A null input yields null rather than an empty set.
        if (input != null)
        {
            // Throws IllegalArgumentException unless exactly three sets arrive, one for each type
            // requested in getFavorites.
            Preconditions.checkArgument(input.size() == 3);
            favorites = new HashSet<ReflectionFavorite>();
            for (Set<ReflectionFavorite> locationFavorites : input)
            {
                // Favorites that are equal under ReflectionFavorite's equals collapse into one
                // entry in the HashSet.
                favorites.addAll(locationFavorites);
            }
        }
        return favorites;
    }
}
