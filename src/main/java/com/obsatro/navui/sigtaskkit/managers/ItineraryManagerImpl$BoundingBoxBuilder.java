/*
 * Queued task that fills in missing bounding-box and country metadata for one stored itinerary and
 * sets its on-map flag. It works in three hops. run asks the store for the itinerary's location
 * handles, onLocations asks for their coordinates, and onLocation derives the box and the distinct
 * countries. Each outcome after the first lookup ends in runNext, so the queue is held across both
 * asynchronous lookups.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryLocationHandleListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;

final class ItineraryManagerImpl$BoundingBoxBuilder
  implements ItineraryInternals$ItineraryLocationHandleListener, LocationInfoManager$LocationInfoManagerCallback, Runnable
{
  final ItineraryManagerImpl owner;
  /**
   * Entry from the fetched list; its on-map flag is updated in place.
   */
  private final SigItineraryDescription description;
  
  public ItineraryManagerImpl$BoundingBoxBuilder(ItineraryManagerImpl owner, SigItineraryDescription description)
  {
    this.owner = owner;
    this.description = description;
  }
  
  @Override
  public final void run()
  {
    this.owner.itineraryInternals.getItineraryLocations(this.description, this);
  }
  
  @Override
  public final void onLocations(ItineraryStorageTask$Result result, List<Long> handles)
  {
    // Handles go on to the coordinate lookup only when the store succeeded with at least one
    // handle. Otherwise any handles are released here.
    if ((result == ItineraryStorageTask$Result.DONE) && (!ComparisonUtil.collectionIsEmpty(handles)))
    {
      this.owner.locationInfoManager.getCoordinatesByHandles(handles, this);
    }
    else
    {
      // The handles are iterated on this path, so they must not be null even on failure.
      for (Long handle : handles) {
        this.owner.locationInfoManager.releaseLocation(handle.longValue(), false);
      }
      this.owner.runNext();
    }
  }
  
  @Override
  public final void onLocation(List<SigLocation2> locations)
  {
    if (!ComparisonUtil.collectionIsEmpty(locations))
    {
      BoundingBox boundingBox = new BoundingBox();
      List<ISO3166Map.CountryId> countries = new ArrayList<ISO3166Map.CountryId>();
      // Set to false as soon as one location lacks an address, because the country list would then
      // be incomplete.
      boolean complete = true;
      for (SigLocation2 location : locations)
      {
        boundingBox.add(location.getRawCoordinate());
        Address2 address = location.getAddress();
        if (address != null)
        {
          ISO3166Map.CountryId countryCode = address.getCountry().getCountryCode();
          if (!countries.contains(countryCode)) {
            countries.add(countryCode);
          }
        }
        else
        {
          complete = false;
          break;
        }
      }
      if (complete)
      {
        // Metadata is saved only when every location had an address, so a later fetch finds the
        // box and no builder is queued again.
        this.owner.settingsManager.updateItineraryMetaData(this.description.getName(), boundingBox, countries);
        MapDetails mapDetails = this.owner.mapSelectionManager.getActiveMapDetails();
        // With no active map the flag is left unchanged. With one, the itinerary is on-map only if
        // the map's box contains its box and the map covers all its countries; for example [DE,
        // AT] on a map of [DE, AT, CH] passes.
        if (mapDetails != null) {
          this.description.setWithinMapBounds((mapDetails.getBoundingBox().contains(boundingBox)) && (ItineraryManagerImpl.containsAllCountries(mapDetails.getCountries(), countries)));
        }
        this.owner.runNext();
        return;
      }
    }
    // Empty coordinate results or a missing address mark the itinerary as off-map, and no metadata
    // is saved.
    this.description.setWithinMapBounds(false);
    this.owner.runNext();
  }
}
