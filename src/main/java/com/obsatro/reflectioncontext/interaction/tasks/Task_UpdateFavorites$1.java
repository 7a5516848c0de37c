/*
 * Async step that takes the final set of favorites, starts a Task_UpdateFavorites for them, and
 * returns a future that the task's listener completes. The task is created only for its side
 * effects, because its constructor either subscribes it or fails it, so no reference to it is
 * kept.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.Set;

final class Task_UpdateFavorites$1
  implements AsyncFunction<Set<ReflectionFavorite>, Void>
{
  final ReflectionListenerRegistry reflectionRegistry;
  
  Task_UpdateFavorites$1(ReflectionListenerRegistry reflectionRegistry)
  {
    this.reflectionRegistry = reflectionRegistry;
  }
  
  @Override
  public final ListenableFuture<Void> apply(Set<ReflectionFavorite> favorites)
  {
    SettableFuture<Void> finalResult = SettableFuture.create();
    Task_UpdateFavorites$1$1 locationDataListener = new Task_UpdateFavorites$1$1(this, finalResult);
    new Task_UpdateFavorites(reflectionRegistry, favorites, locationDataListener);
    return finalResult;
  }
}
