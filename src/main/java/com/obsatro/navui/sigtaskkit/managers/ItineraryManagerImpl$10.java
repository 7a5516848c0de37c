/*
 * Queued task that stores a new itinerary built from a plain list of stops. A name already in the
 * cached list is rejected. Otherwise the task saves the stops' bounding box and distinct country
 * codes as settings metadata, then asks the store to create the itinerary. The storage reference
 * finishes the request and releases the queue.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

class ItineraryManagerImpl$10
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final String name;
  final List<SigLocation2> locations;
  final ItineraryManager$ItineraryStorageListener listener;

  ItineraryManagerImpl$10(ItineraryManagerImpl owner, String name, List<SigLocation2> locations, ItineraryManager$ItineraryStorageListener listener)
  {
    this.owner = owner;
    this.name = name;
    this.locations = locations;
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
    // A duplicate name releases the queue at once and reports INVALID_OPERATION, and nothing is
    // written to settings or the store.
    if (contains)
    {
      this.owner.runNext();
      this.listener.onItineraryStoreComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(this.name));
      return;
    }
    BoundingBox boundingBox = new BoundingBox();
    for (SigLocation2 location : this.locations)
    {
      boundingBox.add(location.getCoordinate());
    }
    // Both the address and the country of each stop are dereferenced, so every stop must carry
    // them. Repeats are dropped, so stops in A, B, A give [A, B].
    List<ISO3166Map.CountryId> countries = new ArrayList<ISO3166Map.CountryId>();
    for (SigLocation2 location : this.locations)
    {
      ISO3166Map.CountryId countryCode = location.getAddress().getCountry().getCountryCode();
      if (!countries.contains(countryCode)) {
        countries.add(countryCode);
      }
    }
    this.owner.settingsManager.updateItineraryMetaData(this.name, boundingBox, countries);
    if (Log.messageSequenceChartEnabled) {
      new StringBuilder("createItinerary(").append(this.name).append(")");
    }
    // No itinerary object is passed to the reference, so on success it skips the map-bounds check
    // and the itineraryStored call.
    this.owner.itineraryInternals.createItinerary(description, this.locations, new ItineraryManagerImpl$ItineraryStorageReference(this.owner, this.listener, null));
  }
}
