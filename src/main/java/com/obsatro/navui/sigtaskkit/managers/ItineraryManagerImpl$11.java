/*
 * Last step of the country-list chain used when storing the active plan: it writes the gathered
 * countries as itinerary metadata, then runs the follow-up task that performs the actual store.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.util.ISO3166Map;

import java.util.List;

class ItineraryManagerImpl$11
  implements ItineraryManagerImpl$CreateCountryListFromItineraryCallback
{
  final ItineraryManagerImpl owner;
  final String name;
  final Itinerary itinerary;
  final Runnable onComplete;

  ItineraryManagerImpl$11(ItineraryManagerImpl owner, String name, Itinerary itinerary, Runnable onComplete)
  {
    this.owner = owner;
    this.name = name;
    this.itinerary = itinerary;
    this.onComplete = onComplete;
  }
  
  @Override
  public void run(List<ISO3166Map.CountryId> countries)
  {
    // An empty list means a country could not be resolved, so no country metadata is written, but
    // the store still goes ahead.
    if (!countries.isEmpty()) {
      this.owner.settingsManager.updateItineraryMetaData(this.name, this.itinerary.getBoundingBox(), countries);
    }
    this.onComplete.run();
  }
}
