/*
 * Gives a home or work favorite the uuid of the first favorite in the looked-up set, or returns it
 * unchanged when the set holds nothing.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.base.Function;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

import java.util.Set;

final class Task_UpdateFavorites$2
  implements Function<Set<ReflectionFavorite>, ReflectionFavorite>
{
  final ReflectionFavorite favorite;
  
  Task_UpdateFavorites$2(ReflectionFavorite favorite)
  {
    this.favorite = favorite;
  }
  
  @Override
  public final ReflectionFavorite apply(Set<ReflectionFavorite> favorites)
  {
    // Null and empty both mean there is nothing to copy, so the favorite keeps its own uuid.
    if ((favorites == null) || (favorites.size() == 0)) {
      return favorite;
    }
    return favorite.toBuilderWithUuid(favorites.iterator().next().getUuid()).build();
  }
}
