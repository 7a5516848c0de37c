/*
 * Queued task that stores a given itinerary object under a name, optionally tagged with labels. A
 * name already in the cached list is reported as INVALID_OPERATION and the store is not touched.
 * Otherwise the store creates the itinerary, and the storage reference adds it to the cache and
 * notifies the listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;

import java.util.List;

class ItineraryManagerImpl$4
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final String name;
  final Itinerary itinerary;
  final List<String> labels;
  final ItineraryManager$ItineraryStorageListener listener;

  ItineraryManagerImpl$4(ItineraryManagerImpl owner, String name, Itinerary itinerary, List<String> labels, ItineraryManager$ItineraryStorageListener listener)
  {
    this.owner = owner;
    this.name = name;
    this.itinerary = itinerary;
    this.labels = labels;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    SigItineraryDescription description = new SigItineraryDescription(this.name);
    boolean contains;
    synchronized (this.owner.lock2)
    {
      contains = this.owner.itineraries.contains(description);
    }
    if (contains)
    {
      // do not store duplicate names
      this.owner.runNext();
      this.listener.onItineraryStoreComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(this.name));
      return;
    }
    if (Log.messageSequenceChartEnabled) {
      new StringBuilder("createItinerary(").append(this.name).append(")");
    }
    // A null label list adds no labels. Labels must be set before createItinerary because the
    // description is handed over with the request.
    if (this.labels != null)
    {
      for (String label : this.labels)
      {
        description.addLabel(label);
      }
    }
    // Passing the itinerary lets the reference work out the on-map flag and call itineraryStored
    // on success.
    this.owner.itineraryInternals.createItinerary(description, this.itinerary, new ItineraryManagerImpl$ItineraryStorageReference(this.owner, this.listener, this.itinerary));
  }
}
