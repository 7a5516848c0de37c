/*
 * Handles the store's answer to a full itinerary fetch and rebuilds the manager's cached list. On
 * success each fetched description gets its on-map flag from saved metadata. A description with no
 * saved bounding box instead gets a builder queued to compute it later. All entries are then added
 * and the list is sorted newest-modified first. The queue is released at the end unless the
 * manager is suspended.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryFetchListener;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.List;

final class ItineraryManagerImpl$ItineraryFetchReference
  implements ItineraryInternals$ItineraryFetchListener
{
  final ItineraryManagerImpl owner;
  /**
   * True appends the fetched entries to the current cache; false clears the cache first.
   */
  final boolean fCriticalSection;
  
  public ItineraryManagerImpl$ItineraryFetchReference(ItineraryManagerImpl owner, boolean fCriticalSection)
  {
    this.owner = owner;
    this.fCriticalSection = fCriticalSection;
  }
  
  @Override
  public final void onItineraries(ItineraryStorageTask$Result result, List<SigItineraryDescription> fetched)
  {
    switch (result)
    {
    case DONE: 
      // A suspended manager ignores the result and does not call runNext.
      if (this.owner.isSuspended()) {
        return;
      }
      synchronized (this.owner.lock2)
      {
        if (!this.fCriticalSection) {
          this.owner.itineraries.clear();
        }
        MapDetails mapDetails = this.owner.mapSelectionManager.getActiveMapDetails();
        for (SigItineraryDescription description : fetched)
        {
          // Such entries are still added now. Their on-map flag is set later, when the queued
          // builder runs after this task releases the queue.
          if (this.owner.settingsManager.getItineraryMetaData(description.getName()).getBoundingBox() == null)
          {
            this.owner.enqueue(new ItineraryManagerImpl$BoundingBoxBuilder(this.owner, description));
          }
          else
          {
            SettingsManager$ItineraryMetaData itineraryMetaData = this.owner.settingsManager.getItineraryMetaData(description.getName());
            BoundingBox boundingBox = itineraryMetaData.getBoundingBox();
            BoundingBox mapBox = mapDetails == null ? null : mapDetails.getBoundingBox();
            // Without an active map the itinerary is marked off-map.
            if ((boundingBox == null) || (mapBox == null))
            {
              if (Log.verboseEnabled) {
                new StringBuilder("itinerary not on active map: ").append(description);
              }
              description.setWithinMapBounds(false);
            }
            else
            {
              // To be on-map, the saved box must lie inside the map's box and every saved country
              // must be on the map.
              description.setWithinMapBounds((mapBox.contains(boundingBox)) && (ItineraryManagerImpl.containsAllCountries(mapDetails.getCountries(), itineraryMetaData.getCountries())));
            }
          }
          this.owner.itineraries.add(description);
        }
        // Sorting with the reversed modified-time comparator puts the most recently modified
        // itinerary first.
        Collections.sort(this.owner.itineraries, ItineraryManagerImpl.modifiedTimeComparator);
      }
      break;
    case INVALID_OPERATION: 
    // Failures leave the cache untouched and just release the queue.
    case FAILURE: 
      break;
    default: 
      // Any other result throws before runNext, so the queue is not released.
      throw new IllegalArgumentException("Unknown result. Got " + result);
    }
    this.owner.runNext();
  }
}
