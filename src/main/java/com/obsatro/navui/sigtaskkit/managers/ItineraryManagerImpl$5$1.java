/*
 * Final step when storing the active plan, run after the country metadata has been written. It
 * checks for a duplicate name using the itinerary taken from the plan, then asks the store to
 * create it.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;

class ItineraryManagerImpl$5$1
  implements Runnable
{
  final ItineraryManagerImpl$5 parent;
  final Itinerary itinerary;

  ItineraryManagerImpl$5$1(ItineraryManagerImpl$5 parent, Itinerary itinerary)
  {
    this.parent = parent;
    this.itinerary = itinerary;
  }
  
  @Override
  public void run()
  {
    SigItineraryDescription description = new SigItineraryDescription(this.parent.name);
    boolean contains;
    synchronized (this.parent.owner.lock2)
    {
      contains = this.parent.owner.itineraries.contains(description);
    }
    // Metadata for this name has already been written by the earlier steps, whether or not this
    // check passes.
    if (contains)
    {
      // do not store duplicate names
      this.parent.owner.runNext();
      this.parent.listener.onItineraryStoreComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(this.parent.name));
      return;
    }
    if (Log.messageSequenceChartEnabled) {
      new StringBuilder("createItinerary(").append(this.parent.name).append(")");
    }
    // The storage reference releases the queue and notifies the parent task's listener once the
    // store answers.
    this.parent.owner.itineraryInternals.createItinerary(description, this.itinerary, new ItineraryManagerImpl$ItineraryStorageReference(this.parent.owner, this.parent.listener, this.itinerary));
  }
}
