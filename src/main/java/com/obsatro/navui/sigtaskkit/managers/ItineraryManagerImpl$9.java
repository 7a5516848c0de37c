/*
 * Queued task that replaces the stored stops of a known itinerary with those of a given itinerary
 * object. The locations update reference then stamps times, re-sorts the cache and notifies the
 * listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

class ItineraryManagerImpl$9
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final SigItineraryDescription description;
  final Itinerary itinerary;
  final ItineraryManager$ItineraryLocationUpdateListener listener;

  ItineraryManagerImpl$9(ItineraryManagerImpl owner, SigItineraryDescription description, Itinerary itinerary, ItineraryManager$ItineraryLocationUpdateListener listener)
  {
    this.owner = owner;
    this.description = description;
    this.itinerary = itinerary;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    boolean contains;
    synchronized (this.owner.lock2)
    {
      contains = this.owner.itineraries.contains(this.description);
    }
    // The given description must already be in the cache. Otherwise INVALID_OPERATION is sent and
    // the store is not contacted.
    if (contains) {
      this.owner.itineraryInternals.updateLocations(this.description, this.itinerary, new ItineraryManagerImpl$LocationsUpdateReference(this.owner, this.listener, this.itinerary, this.description));
    } else {
      this.listener.onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result.INVALID_OPERATION, this.description);
    }
    // The queue is released once the request is issued or rejected.
    this.owner.runNext();
  }
}
