/*
 * Receives the departure country, or null when it could not be determined.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.util.ISO3166Map;

interface ItineraryManagerImpl$GetDepartureCountryFromItineraryCallback
{
  void run(ISO3166Map.CountryId country);
}
