/*
 * Turns the favorite sync callbacks into the result of a SettableFuture: success completes it with
 * null, and failure completes it exceptionally with an UpdateLocationException carrying the
 * reason.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.listeners.FavoriteSyncResultListener;
import com.obsatro.reflectioncontext.utils.UpdateLocationException;

class Task_UpdateFavorites$1$1
  implements FavoriteSyncResultListener
{
  final Task_UpdateFavorites$1 outer;
  final SettableFuture<Void> finalResult;

  Task_UpdateFavorites$1$1(Task_UpdateFavorites$1 outer, SettableFuture<Void> finalResult)
  {
    this.outer = outer;
    this.finalResult = finalResult;
  }
  
  @Override
  public final void onFavoriteSyncResult()
  {
    finalResult.set(null);
  }
  
  @Override
  public void onFail(String reason)
  {
    // The reason is appended to a fixed prefix, so a reason "X" gives the message "Error while
    // updating the locations due to: X".
    UpdateLocationException cause = new UpdateLocationException("Error while updating the locations due to: " + reason);
    finalResult.setException(cause);
  }
}
