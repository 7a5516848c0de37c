/*
 * Handles the store's answer to a rename. On success it stamps the renamed description's modified
 * time and writes it into the cache slot captured when the rename was requested. It then releases
 * the queue and notifies the listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryUpdateListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;

final class ItineraryManagerImpl$ItineraryUpdateReference
  implements ItineraryInternals$ItineraryUpdateListener
{
  final ItineraryManagerImpl owner;
  final ItineraryStorageTask.ItineraryDescriptionUpdateListener listener;
  
  public ItineraryManagerImpl$ItineraryUpdateReference(ItineraryManagerImpl owner, ItineraryStorageTask.ItineraryDescriptionUpdateListener listener)
  {
    this.owner = owner;
    this.listener = listener;
  }
  
  @Override
  public final void onItineraryUpdateComplete(ItineraryStorageTask$Result result, int index, SigItineraryDescription description)
  {
    switch (result)
    {
    case DONE: 
      if (this.owner.isSuspended()) {
        // When suspended, neither the queue nor the listener is touched.
        return;
      }
      synchronized (this.owner.lock2)
      {
        description.setModifiedUTC(this.owner.currentPositionManager.getTimeStamp());
        // The entry is replaced at the index captured when the rename was requested.
        this.owner.itineraries.set(index, description);
      }
      break;
    case INVALID_OPERATION: 
    case FAILURE: 
      break;
    default: 
      throw new IllegalArgumentException("Unknown result. Got " + result);
    }
    this.owner.runNext();
    // Failures still notify the listener, with the description the store returned.
    this.listener.onItineraryUpdateDescriptionComplete(result, description);
  }
}
