/*
 * Post-processes the favorites fetched for one type, reducing home and work results to at most one
 * favorite while passing other types through unchanged.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.base.Function;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;

import java.util.Set;

class Task_GetFavoriteList$3$1 implements Function<Set<ReflectionFavorite>, Set<ReflectionFavorite>>
{
    @Override
    public Set<ReflectionFavorite> apply(Set<ReflectionFavorite> favoriteSet)
    {
        // For example, three HOME favorites become the single one chosen by pickSingleFavorite,
        // while a REGULAR set of three is returned as it is.
        return outer.type == ReflectionFavoriteType.HOME || outer.type == ReflectionFavoriteType.WORK
                ? Task_GetFavoriteList.pickSingleFavorite(favoriteSet) : favoriteSet;
    }


    final Task_GetFavoriteList$3 outer;

    Task_GetFavoriteList$3$1(Task_GetFavoriteList$3 outerFunction)
    {
        super();
        outer = outerFunction;
    }
}
