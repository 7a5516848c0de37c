/*
 * Merges the resolved home and work favorites into the set of other favorites and returns that
 * same set, so the set passed in is changed in place.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.base.Function;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

import java.util.List;
import java.util.Set;

final class Task_UpdateFavorites$3
  implements Function<List<ReflectionFavorite>, Set<ReflectionFavorite>>
{
  final Set<ReflectionFavorite> favoritesWithoutHomeOrWork;
  
  Task_UpdateFavorites$3(Set<ReflectionFavorite> favoritesWithoutHomeOrWork)
  {
    this.favoritesWithoutHomeOrWork = favoritesWithoutHomeOrWork;
  }
  
  @Override
  public final Set<ReflectionFavorite> apply(List<ReflectionFavorite> favorites)
  {
    // A null list adds nothing, and the other favorites are still returned.
    if (favorites != null) {
      favoritesWithoutHomeOrWork.addAll(favorites);
    }
    return favoritesWithoutHomeOrWork;
  }
}
