/*
 * Handles the store's answer to removing one itinerary by name. On success it drops the entry from
 * the cache and tells the route manager. For every handled result it then releases the queue and
 * notifies the caller's listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryRemovalListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;

final class ItineraryManagerImpl$ItineraryRemovalReference
  implements ItineraryInternals$ItineraryRemovalListener
{
  final ItineraryManagerImpl owner;
  private final ItineraryStorageTask.ItineraryRemovalListener listener;
  private final String name;
  
  public ItineraryManagerImpl$ItineraryRemovalReference(ItineraryManagerImpl owner, String name, ItineraryStorageTask.ItineraryRemovalListener listener)
  {
    this.owner = owner;
    this.listener = listener;
    this.name = name;
  }
  
  @Override
  public final void onRemoveComplete(ItineraryStorageTask$Result result, String removedName)
  {
    // The answer must be for the name this reference was created with. Any other name throws
    // before the queue is released.
    if (!this.name.equals(removedName)) {
      throw new IllegalStateException("Unexpected name. Wanted \"" + this.name + "\", got \"" + removedName + "\"");
    }
    switch (result)
    {
    case DONE: 
    {
      // When suspended, the method returns without releasing the queue or notifying the listener.
      if (this.owner.isSuspended()) {
        return;
      }
      SigItineraryDescription key = new SigItineraryDescription(removedName);
      int index = -1;
      synchronized (this.owner.lock2)
      {
        index = this.owner.itineraries.indexOf(key);
        if (index >= 0) {
          // An entry already gone from the cache is skipped quietly, and the route manager is told
          // only when an entry was actually removed.
          this.owner.itineraries.remove(index);
        }
      }
      if (index >= 0) {
        this.owner.routeManager.itineraryDeleted(key);
      }
    }
    // fall through: the listener is notified for every result
    case INVALID_OPERATION: 
    case FAILURE: 
      // The queue is released before the listener is notified, for success and failure alike.
      this.owner.runNext();
      this.listener.onItineraryRemoveComplete(result, removedName);
      break;
    default: 
      throw new IllegalArgumentException("Unknown result. Got " + result);
    }
  }
}
