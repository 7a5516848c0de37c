/*
 * Step of the country-list chain that receives the departure country, adds the destination and via
 * countries to a shared list, and hands that list to the next callback. A null departure leaves
 * the list empty. A missing destination country leaves only the departure and skips the via stops.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.util.ISO3166Map;

import java.util.List;

class ItineraryManagerImpl$12
  implements ItineraryManagerImpl$GetDepartureCountryFromItineraryCallback
{
  final ItineraryManagerImpl owner;
  final List<ISO3166Map.CountryId> countries;
  final Itinerary itinerary;
  final ItineraryManagerImpl$CreateCountryListFromItineraryCallback next;

  ItineraryManagerImpl$12(ItineraryManagerImpl owner, List<ISO3166Map.CountryId> countries, Itinerary itinerary, ItineraryManagerImpl$CreateCountryListFromItineraryCallback next)
  {
    this.owner = owner;
    this.countries = countries;
    this.itinerary = itinerary;
    this.next = next;
  }
  
  @Override
  public void run(ISO3166Map.CountryId departureCountry)
  {
    if (departureCountry != null)
    {
      this.countries.add(departureCountry);
      ISO3166Map.CountryId countryCode = ItineraryManagerImpl.getCountryCode2(this.itinerary.getDestinationLocation());
      if (countryCode != null)
      {
        // With the list passed in by the active-plan store task the size is 1 here. The
        // destination is added only when it differs, so DE to FR gives [DE, FR] and DE to DE gives
        // [DE].
        if (this.countries.size() == 1) {
          if (!this.countries.get(0).equals(countryCode)) {
            this.countries.add(countryCode);
          }
        }
        for (SigLocation2 viaLocation : this.itinerary.getAllViaLocations())
        {
          countryCode = ItineraryManagerImpl.getCountryCode2(viaLocation);
          // One via stop without a country discards everything gathered, so the next step gets an
          // empty list and writes no country metadata.
          if (countryCode == null)
          {
            this.countries.clear();
            break;
          }
          if (!this.countries.contains(countryCode)) {
            this.countries.add(countryCode);
          }
        }
      }
    }
    this.next.run(this.countries);
  }
}
