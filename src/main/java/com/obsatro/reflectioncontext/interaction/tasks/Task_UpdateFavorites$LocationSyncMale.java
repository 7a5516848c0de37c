/*
 * Drives the location-sync exchange for one Task_UpdateFavorites. On activation it sends one
 * remove or add-or-update call per favorite, or reports success at once when the set is empty.
 * Replies come through Result: each status 0 counts the latch down, and success is reported when
 * the latch reaches zero, while any other status fails the task. The latch is sized to the
 * favorite count at construction, so one successful reply is needed per favorite.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSyncFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.listeners.FavoriteSyncResultListener;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.LocationSyncConversion;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import com.obsatro.reflection2.iLocationSync.iLocationSync;

class Task_UpdateFavorites$LocationSyncMale
  extends BaseLocationSyncMale<FavoriteSyncResultListener>
{
  /**
   * Taken from the registry before each send; Result accepts only replies carrying the value it
   * currently holds.
   */
  private int requestId;
  final Task_UpdateFavorites task;
  private final Set<ReflectionFavorite> favorites;
  /**
   * Counts the successful replies still outstanding. For example, three favorites need three
   * status-0 replies before success is reported.
   */
  private final CountDownLatch latch;
  
  Task_UpdateFavorites$LocationSyncMale(Task_UpdateFavorites task, ReflectionListenerRegistry registry, FavoriteSyncResultListener listener, Set<ReflectionFavorite> favorites)
  {
    super(registry, listener);
    this.task = task;
    this.favorites = favorites;
    this.latch = new CountDownLatch(favorites.size());
  }
  
  @Override
  public void onInterfaceActivated(ReflectionHandler femaleInterface)
  {
    final iLocationSyncFemale locationSyncFemale = (iLocationSyncFemale)femaleInterface;
    // With no favorites there is nothing to send and the latch would start at zero, so success is
    // reported here. The finally block makes finish run even if the listener throws.
    if (this.favorites.isEmpty()) {
      try
      {
        this.listener.onFavoriteSyncResult();
      }
      finally
      {
        task.finish();
      }
    } else {
      for (ReflectionFavorite favorite : this.favorites)
      {
        this.requestId = ((int)this.registry.getListenerId(this));
        try
        {
          // Removed favorites are sent as a removal carrying the type code, uuid and last
          // modification date; the others are converted to a sync location first.
          if (favorite.isRemoved())
          {
            Task_UpdateFavorites.logger.debug("Removing the favorite {}", favorite);
            locationSyncFemale.RemoveLocation(this.requestId, ReflectionFavoriteType.fromFavorite(favorite).getCode(), favorite.getUuid(), favorite.getLastModificationDate());
          }
          else
          {
            Task_UpdateFavorites.logger.debug("Adding/Updating the favorite {}", favorite);
            iLocationSync$TiLocationSyncLocation locationSyncFavorite = LocationSyncConversion.toLocation(favorite);
            locationSyncFemale.AddOrUpdateLocation(this.requestId, ReflectionFavoriteType.fromFavorite(favorite).getCode(), locationSyncFavorite);
          }
        }
        catch (ReflectionBadParameterException ex)
        {
          // A send exception fails the task with its message, and the loop goes on to the
          // remaining favorites.
          task.fail(String.format("Update favorites failed due to %s", new Object[] { ex.getMessage() }));
        }
        catch (ReflectionMarshalFailureException ex2)
        {
          task.fail(String.format("Update favorites failed due to %s", new Object[] { ex2.getMessage() }));
        }
        catch (ReflectionChannelFailureException ex3)
        {
          task.fail(String.format("Update favorites failed due to %s", new Object[] { ex3.getMessage() }));
        }
      }
    }
  }
  
  @Override
  public void onInterfaceDeactivated()
  {
    // Losing the interface fails the task, whatever replies are still outstanding.
    task.fail("Update favorites: LocationSyncMale Interface deactivated");
  }
  
  @Override
  public void Result(int iRequestId, short iReplyStatus)
  {
    // Replies with another id are logged and dropped without touching the latch.
    if (iRequestId != this.requestId)
    {
      Task_UpdateFavorites.logger.debug("Result with requestid {} received, but id {} expected: ignoring the request", Integer.valueOf(iRequestId), Integer.valueOf(this.requestId));
    }
    else
    {
      switch (iReplyStatus)
      {
      case 0: 
        // Report success once every favorite has been confirmed
        this.latch.countDown();
        // Only the reply that brings the count to zero reports success and finishes the task; the
        // finally block runs finish even if the listener throws.
        if (this.latch.getCount() == 0L) {
          try
          {
            this.listener.onFavoriteSyncResult();
          }
          finally
          {
            task.finish();
          }
        }
        break;
      // Statuses 1, 2 and 3 and unknown values each fail the task with a message, and none of them
      // counts down the latch.
      case 1: 
        Task_UpdateFavorites.logger.debug("Task_UpdateFavorites Locations EiLocationSyncReplyStatusEndOfResults");
        task.fail("LocationSyncMale EiLocationSyncReplyStatusProcessingProblem");
        break;
      case 2: 
        Task_UpdateFavorites.logger.warn("Task_UpdateFavorites Changes EiLocationSyncReplyStatusProcessingProblem");
        task.fail("LocationSyncMale EiLocationSyncReplyStatusProcessingProblem");
        break;
      case 3: 
        Task_UpdateFavorites.logger.warn("Task_UpdateFavorites Changes EiLocationSyncReplyStatusProcessingProblem");
        task.fail("LocationSyncMale EiLocationSyncReplyStatusProcessingProblem");
        break;
      default: 
        Task_UpdateFavorites.logger.warn("Task_UpdateFavorites Changes unknown status code: {}", Short.valueOf(iReplyStatus));
        
        task.fail("LocationSyncMale received unknown status code " + iReplyStatus);
      }
    }
  }
}
