/*
 * Receives the gathered country list; an empty list means some country was unknown.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.util.ISO3166Map;

import java.util.List;

interface ItineraryManagerImpl$CreateCountryListFromItineraryCallback
{
  void run(List<ISO3166Map.CountryId> countries);
}
