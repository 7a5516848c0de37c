/*
 * Handles the answer to an asynchronous country-by-coordinate lookup and applies it to the shared
 * current-position state. It takes the country and state from the first returned location's
 * address, or keeps them unknown when the list is empty or the address is null. During
 * initialization it stores the result and always completes initialization; afterwards it only acts
 * on a changed country or state. Known countries are saved to settings, country listeners hear of
 * changes, and the pending-lookup flag is cleared last so another lookup can start.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigCountry;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;
import com.obsatro.navui.util.StateCode;

import java.util.Iterator;
import java.util.List;

class CurrentPositionManagerImpl$CurrentPositionState$1
  implements LocationInfoManager$LocationInfoCallback
{
  /**
   * The position state this callback writes; its manager owns the listener sets, the settings and
   * the lookup flag.
   */
  final CurrentPositionManagerImpl$CurrentPositionState state;

  CurrentPositionManagerImpl$CurrentPositionState$1(CurrentPositionManagerImpl$CurrentPositionState state)
  {
    this.state = state;
  }

  @Override
  public void onLocation(int requestId, List<SigLocation2> availableLocations)
  {
    // These defaults stand whenever no address is found, so an unknown answer still overwrites the
    // held country below.
    Country country = new SigCountry("", ISO3166Map.CountryId.COUNTRY_UNKNOWN);
    StateCode.StateId stateId = StateCode.StateId.STATE_UNKNOWN;

    if (availableLocations.isEmpty())
    {
      if (Log.errorEnabled) {
      }
    }
    else
    {
      // Only the first location is used; any others in the list are ignored.
      SigLocation2 location = availableLocations.get(0);

      if (Log.infoEnabled) {
        new StringBuilder("onLocation(").append(location.getHandle()).append(")");
      }

      Address2 address = location.getAddress();

      if (address != null) {
        country = address.getCountry();
        stateId = StateCode.getStateId(country.getCountryCode(), address.getStateAbbreviation());
      }
    }

    // Used to skip persisting, so an unknown answer never replaces the saved country and state.
    boolean unknownCountryResult = ISO3166Map.CountryId.COUNTRY_UNKNOWN.equals(country.getCountryCode());

    // During initialization completeInitialization runs whatever the answer, so even a failed
    // lookup ends the initializing phase.
    if (this.state.manager.getManagerState() == TaskKitManager$ManagerState.INITIALIZING)
    {
      Country oldCountry = this.state.country;
      this.state.country = country;
      this.state.stateId = stateId;

      if (!unknownCountryResult) {
        this.state.updateStoredCountryAndState();
      }

      // Listeners hear only of a real change; e.g. a saved country equal to the lookup result
      // causes no notification.
      if (!ComparisonUtil.isEqual(oldCountry, this.state.country)) {
        Country current = this.state.getCurrentCountry();

        Iterator iter = this.state.manager.currentCountryListeners.iterator();

        while (iter.hasNext()) {
          RouteGuidanceTask$CurrentCountryListener listener = (RouteGuidanceTask$CurrentCountryListener)iter.next();
          listener.onCurrentCountryChanged(current);
        }
      }
      this.state.manager.completeInitialization();
    }

    else if (!ComparisonUtil.isEqual(country, this.state.country))
    {
      // Reached when the country differs, including a known country being replaced by an unknown
      // one, which listeners are then told about.
      this.state.country = country;
      this.state.stateId = stateId;

      if (!unknownCountryResult) {
        this.state.updateStoredCountryAndState();
      }
      Country current = this.state.getCurrentCountry();

      Iterator iter = this.state.manager.currentCountryListeners.iterator();

      while (iter.hasNext()) {
        RouteGuidanceTask$CurrentCountryListener listener = (RouteGuidanceTask$CurrentCountryListener)iter.next();
        listener.onCurrentCountryChanged(current);
      }
    }

    else if (stateId != this.state.stateId)
    {
      // Same country but another state: only the state is kept and saved, and no listener is
      // notified.
      this.state.stateId = stateId;

      if (!unknownCountryResult) {
        this.state.updateStoredCountryAndState();
      }
    }

    // The method has no early return, so the flag checked in requestCountryByPosition is reset
    // after every answer.
    synchronized (this.state.manager.stateLock) {
      this.state.manager.countryLookupPending = false;
    }
  }
}
