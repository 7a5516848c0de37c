/*
 * Queued task that loads the stop locations of a cached itinerary by name. The store returns
 * location handles, and the handle reference turns them into full locations before answering the
 * listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;

class ItineraryManagerImpl$8
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final String name;
  final ItineraryManager$ItineraryLocationListener listener;

  ItineraryManagerImpl$8(ItineraryManagerImpl owner, String name, ItineraryManager$ItineraryLocationListener listener)
  {
    this.owner = owner;
    this.name = name;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    SigItineraryDescription key = new SigItineraryDescription(this.name);
    boolean contains;
    synchronized (this.owner.lock2)
    {
      contains = this.owner.itineraries.contains(key);
    }
    if (contains)
    {
      if (Log.messageSequenceChartEnabled) {
        new StringBuilder("getItineraryLocations(").append(this.name).append(")");
      }
      this.owner.itineraryInternals.getItineraryLocations(key, new ItineraryManagerImpl$ItineraryLocationHandleReference(this.owner, this.name, this.listener));
    }
    else
    {
      // An unknown name gets INVALID_OPERATION, a name-only description and a fresh empty list.
      this.listener.onLocationsComplete(ItineraryStorageTask$Result.INVALID_OPERATION, key, new ArrayList<>());
    }
    // The queue is released once the request is issued or rejected.
    this.owner.runNext();
  }
}
