/*
 * Queued task that stores the currently active route plan under a name. It writes the plan's
 * criteria as metadata, then builds a callback chain. The departure country, found directly or by
 * coordinate lookup, feeds the step that gathers destination and via countries. That step's list
 * feeds the metadata writer, which finally runs the store step. The queue stays held until the
 * last step's storage reference answers; when no plan is active it is released here.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;

class ItineraryManagerImpl$5
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final String name;
  final ItineraryManager$ItineraryStorageListener listener;

  ItineraryManagerImpl$5(ItineraryManagerImpl owner, String name, ItineraryManager$ItineraryStorageListener listener)
  {
    this.owner = owner;
    this.name = name;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    SigRoutePlan activePlan = this.owner.routeManager.getActivePlan();
    if (activePlan != null)
    {
      // Criteria are written first, whatever the outcome of the country chain.
      this.owner.settingsManager.updateItineraryMetaData(this.name, (SigRouteCriteria) activePlan.getCriteria());
      Itinerary itinerary = activePlan.getTrip().getItinerary();
      // The chain is built in reverse order: first the store step, then the metadata writer that
      // runs it, then the gatherer that feeds the writer.
      Runnable onComplete = new ItineraryManagerImpl$5$1(this, itinerary);
      ItineraryManagerImpl$11 next = new ItineraryManagerImpl$11(this.owner, this.name, itinerary, onComplete);
      // This list starts empty and is shared by reference with the gathering step, which fills it.
      List<ISO3166Map.CountryId> countries = new ArrayList<ISO3166Map.CountryId>();
      ItineraryManagerImpl$GetDepartureCountryFromItineraryCallback whenCountryDiscovered = new ItineraryManagerImpl$12(this.owner, countries, itinerary, next);
      SigLocation2 departureLocation = itinerary.getDepartureLocation();
      // The result is null when the departure location, its address or its country is missing.
      ISO3166Map.CountryId countryCode = ItineraryManagerImpl.getCountryCode2(departureLocation);
      // home and work locations may lack an address, so look it up by coordinate
      if ((countryCode == null) && (departureLocation != null) && ((departureLocation.getLocationType() == Location2$LocationType.HOME) || (departureLocation.getLocationType() == Location2$LocationType.WORK))) {
        // The lookup answers later through an adapter. A departure with no country that is neither
        // home nor work goes straight on as null, which yields an empty country list.
        this.owner.locationInfoManager.getLocationByCoordinate(departureLocation.getCoordinate(), new ItineraryManagerImpl$13(this.owner, whenCountryDiscovered));
      } else {
        whenCountryDiscovered.run(countryCode);
      }
    }
    else
    {
      // no active plan to store
      this.owner.runNext();
      this.listener.onItineraryStoreComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(this.name));
    }
  }
}
