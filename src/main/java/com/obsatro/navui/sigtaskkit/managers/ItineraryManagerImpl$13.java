/*
 * Adapter that turns the result of a coordinate lookup into a departure country for the
 * country-list chain.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;

class ItineraryManagerImpl$13
  implements LocationInfoManager$LocationInfoManagerCallback
{
  final ItineraryManagerImpl owner;
  final ItineraryManagerImpl$GetDepartureCountryFromItineraryCallback callback;

  ItineraryManagerImpl$13(ItineraryManagerImpl owner, ItineraryManagerImpl$GetDepartureCountryFromItineraryCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }
  
  @Override
  public void onLocation(List<SigLocation2> locations)
  {
    // No match yields null. Otherwise only the first returned location's country is used, and that
    // country may itself be null.
    if (locations.isEmpty()) {
      this.callback.run(null);
    } else {
      this.callback.run(ItineraryManagerImpl.getCountryCode2(locations.get(0)));
    }
  }
}
