/*
 * Sends a set of favorites to location sync after resolving home and work against the stored
 * favorites. updateFavorites splits the input: each home or work favorite becomes a future that
 * looks up stored favorites of its type and copies over a uuid, while the rest go straight into a
 * set. Once every lookup finishes, the results are merged into that set and a task is started for
 * it. The returned future completes when that task's listener reports success or failure, and all
 * transforms run on the direct executor.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.listeners.FavoriteSyncResultListener;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task_UpdateFavorites extends BaseTask<FavoriteSyncResultListener>
{
  
  public static ListenableFuture<Void> updateFavorites(final ReflectionListenerRegistry reflectionRegistry, final Set<ReflectionFavorite> favoriteSet)
  {
      Set<ReflectionFavorite> favoritesWithoutHomeOrWork = new HashSet<>();
      Set homeOrWorkFutures = new HashSet();
      for (ReflectionFavorite favorite : favoriteSet) {
          if ((favorite.isHome()) || (favorite.isWork()))
          {
              // Home and work take over the uuid of the already stored favorite of that type
              ListenableFuture futureItemList = Task_GetFavoriteList.getFavoritesByType(reflectionRegistry, favorite.isHome() ? ReflectionFavoriteType.HOME : ReflectionFavoriteType.WORK);
              ListenableFuture futureUuids = Futures.transform(futureItemList, new Task_UpdateFavorites$2(favorite), MoreExecutors.directExecutor());
              homeOrWorkFutures.add(futureUuids);
          }
          else
          {
              favoritesWithoutHomeOrWork.add(favorite);
          }
      }
      // allAsList fails if any lookup fails, and in that case the merge and the sync are skipped
      // and the returned future fails too.
      ListenableFuture homeAndWorkFavs = Futures.transform(Futures.allAsList(homeOrWorkFutures), new Task_UpdateFavorites$3(favoritesWithoutHomeOrWork), MoreExecutors.directExecutor());
      // transformAsync waits on the future returned by Task_UpdateFavorites$1, which completes
      // only when the sync listener reports back.
      return Futures.transformAsync(homeAndWorkFavs, new Task_UpdateFavorites$1(reflectionRegistry), MoreExecutors.directExecutor());
  }

   Task_UpdateFavorites(final ReflectionListenerRegistry registry, final Set<ReflectionFavorite> favoritesToSend, final FavoriteSyncResultListener listener) {
        super(registry, listener);

        this.locationSyncMale = new Task_UpdateFavorites$LocationSyncMale(this, registry, listener, favoritesToSend);
        // A null entry fails the task before subscribing, so no sync call is made.
        if (favoritesToSend.contains(null)) {
            this.fail("Set of favorites contains a null favorite");
        }
        else {
            Task_UpdateFavorites.logger.debug("Task_UpdateFavorites({} favorites)", (Object)favoritesToSend.size());
            registry.subscribe(this.locationSyncMale);
        }
    }
  
  @Override
  protected final void execute()
  {
    registry.unsubscribe(locationSyncMale);
  }
  
  private final Task_UpdateFavorites$LocationSyncMale locationSyncMale;
  /**
   * Shared with the listener class, which logs through it.
   */
  static final Logger logger = LoggerFactory.getLogger(Task_UpdateFavorites.class);
  
}
