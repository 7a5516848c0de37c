/*
 * Handles the store's answer to creating an itinerary. On success it stamps the description's
 * created and modified times with the current position manager's time stamp and puts it at the
 * front of the cache. When an itinerary object was supplied, it also sets the on-map flag from
 * saved metadata and tells the itinerary it was stored. Every handled result then releases the
 * queue and notifies the optional listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryStorageListener;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.Log;

final class ItineraryManagerImpl$ItineraryStorageReference
  implements ItineraryInternals$ItineraryStorageListener
{
  final ItineraryManagerImpl owner;
  final ItineraryManager$ItineraryStorageListener listener;
  /**
   * May be null, as for stores from a plain stop list; then the on-map check and itineraryStored
   * are skipped.
   */
  final Itinerary itinerary;
  
  public ItineraryManagerImpl$ItineraryStorageReference(ItineraryManagerImpl owner, ItineraryManager$ItineraryStorageListener listener, Itinerary itinerary)
  {
    this.owner = owner;
    this.listener = listener;
    this.itinerary = itinerary;
  }
  
  @Override
  public final void onItineraryStoreComplete(ItineraryStorageTask$Result result, SigItineraryDescription description)
  {
    switch (result)
    {
    case DONE: 
    {
      // While suspended, the entry is not cached, the queue stays held and the listener hears
      // nothing.
      if (this.owner.isSuspended()) {
        return;
      }
      // Created and modified get the same value, so both times match for a new entry.
      long timeStamp = this.owner.currentPositionManager.getTimeStamp();
      description.setCreatedUTC(timeStamp);
      description.setModifiedUTC(timeStamp);
      // the newest itinerary goes to the front of the list
      synchronized (this.owner.lock2)
      {
        // Because the time stamp was just taken, index 0 keeps the newest-first order of the fetch
        // sort without re-sorting.
        this.owner.itineraries.add(0, description);
      }
      if (this.itinerary != null)
      {
        MapDetails mapDetails = this.owner.mapSelectionManager.getActiveMapDetails();
        SettingsManager$ItineraryMetaData itineraryMetaData = this.owner.settingsManager.getItineraryMetaData(description.getName());
        BoundingBox boundingBox = itineraryMetaData.getBoundingBox();
        BoundingBox mapBox = mapDetails == null ? null : mapDetails.getBoundingBox();
        // A missing saved box or a missing active map marks the itinerary as off-map.
        if ((boundingBox == null) || (mapBox == null))
        {
          if (Log.verboseEnabled) {
            new StringBuilder("itinerary not on active map: ").append(description);
          }
          description.setWithinMapBounds(false);
        }
        else
        {
          // For example, a box inside the map's box with countries [FR] on a map of [FR, BE] is
          // on-map; adding DE would make it off-map.
          description.setWithinMapBounds((mapBox.contains(boundingBox)) && (ItineraryManagerImpl.containsAllCountries(mapDetails.getCountries(), itineraryMetaData.getCountries())));
        }
        this.itinerary.itineraryStored(description);
      }
    }
    // fall through: the listener is notified for every result
    case INVALID_OPERATION: 
    case FAILURE: 
      this.owner.runNext();
      // The listener is optional and skipped when null.
      if (this.listener != null) {
        this.listener.onItineraryStoreComplete(result, description);
      }
      break;
    default: 
      throw new IllegalArgumentException("Unknown result. Got " + result);
    }
  }
}
