/*
 * Handles the store's answer to replacing an itinerary's stops. On success it restamps the cached
 * description's times with the local UTC time, re-sorts the cache newest-modified first and tells
 * the itinerary it was updated. Every handled result then notifies the listener and releases the
 * queue.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

import java.util.Collections;

final class ItineraryManagerImpl$LocationsUpdateReference
  implements ItineraryManager$ItineraryLocationUpdateListener
{
  final ItineraryManagerImpl owner;
  final ItineraryManager$ItineraryLocationUpdateListener listener;
  /**
   * The cached entry being updated. It is stamped in place, which can move it during the sort.
   */
  final SigItineraryDescription description;
  final Itinerary itinerary;
  
  ItineraryManagerImpl$LocationsUpdateReference(ItineraryManagerImpl owner, ItineraryManager$ItineraryLocationUpdateListener listener, Itinerary itinerary, SigItineraryDescription description)
  {
    this.owner = owner;
    this.listener = listener;
    this.description = description;
    this.itinerary = itinerary;
  }
  
  @Override
  public final void onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result result, SigItineraryDescription updatedDescription)
  {
    switch (result)
    {
    case DONE: 
    {
      if (this.owner.isSuspended()) {
        // When suspended, nothing is stamped and neither the listener nor the queue is touched.
        return;
      }
      // The time comes from the local time info's UTC value, not from the time stamp used on
      // create and rename.
      long utc = this.owner.currentPositionManager.getLocalTimeInfo().getUTC();
      synchronized (this.owner.lock2)
      {
        // Both created and modified are reset to the same value on a locations update.
        this.description.setCreatedUTC(utc);
        this.description.setModifiedUTC(utc);
      }
      synchronized (this.owner.lock2)
      {
        Collections.sort(this.owner.itineraries, ItineraryManagerImpl.modifiedTimeComparator);
      }
      this.itinerary.itineraryUpdated(this.description);
    }
    // fall through: the listener is notified for every result
    case INVALID_OPERATION: 
    case FAILURE: 
      // Here the listener is notified before the queue is released.
      this.listener.onItineraryUpdateLocationsComplete(result, updatedDescription);
      this.owner.runNext();
      break;
    default: 
      throw new IllegalArgumentException("Unknown result. Got " + result);
    }
  }
}
