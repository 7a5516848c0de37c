/*
 * Gathers up to three highway exits ahead, looks up the address at each exit's coordinate, and
 * turns each answer into a HighwayExitInfo in the owner's shared list. The owner calls addHighway
 * for each candidate, then start(), which sends one quick location request per exit and uses the
 * exit's hashCode as the request index. Each onLocation answer is matched back by that index,
 * filtered by road form and route window, and the owner's listeners are told once the last pending
 * exit is answered. stop() and addExitInfo share the owner's lock, so a replaced listener can no
 * longer add results.
 */
package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.sigtaskkit.highwayexit.SigHighwayExitInfo;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$HighwayExitInformationListener;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.route.SigCountry;
import com.obsatro.navui.sigtaskkit.route.SigPosition;
import com.obsatro.navui.sigtaskkit.route.SigRoadShieldInfo;
import com.obsatro.navui.sigtaskkit.utils.RoadShieldUtils;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;
import com.obsatro.navui.util.StateCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callback used during the lookup of locations of all highway exits.
 */
final class HighwayExitInformationSource$HighwayLocationListener implements LocationInfoManager$LocationInfoCallback {

    /**
     * Supplies the guidance and location managers, the shared exitInfos and listeners lists, and
     * the locationListener object used as the lock.
     */
    final HighwayExitInformationSource owner;
    /**
     * Exits still waiting for a lookup answer, keyed by their hashCode. onLocation removes each
     * one as its answer arrives, so an empty map means every request has been answered.
     */
    private final Map<Integer, SigAdasStubLocation> locations;
    /**
     * Snapshot filled by start() and iterated to send the lookup requests.
     */
    private final List<SigAdasStubLocation> pendingLocations;
    /**
     * Volatile so onLocation, which takes no lock, sees a stop() made on another thread.
     */
    private volatile boolean stopped;

    public HighwayExitInformationSource$HighwayLocationListener(final HighwayExitInformationSource owner2) {
        this.owner = owner2;
        this.stopped = false;
        this.locations = new HashMap(3);
        this.pendingLocations = new ArrayList(3);
    }

    @Override
    public final void onLocation(final int index, final List<SigLocation2> locations) {

        // Answers that arrive after the owner has swapped in a new listener are dropped here.
        if (this.stopped) {
            return;
        }

        // Removing by the request index means an unknown or already answered index returns early,
        // so each exit is handled at most once.
        final SigAdasStubLocation highwayExit = this.locations.remove(Integer.valueOf(index));
        if (highwayExit == null) {
            return;
        }

        boolean validAddress = true;
        SigPosition position = null;

        // Defaults used when the lookup or the address fails. With this unknown country,
        // isHighwayForm still counts a dual carriageway as a highway, because only China excludes
        // it.
        Country country = new SigCountry("", ISO3166Map.CountryId.COUNTRY_UNKNOWN);
        StateCode.StateId state = StateCode.StateId.STATE_UNKNOWN;

        if (locations.isEmpty()) {
            validAddress = false;
            if (Log.errorEnabled) {
                new StringBuilder("Failed to lookup location for static position of highway exit: ").append(highwayExit.hashCode());
            }

        } else {

            // Only the first returned location is used.
            final SigLocation2 firstLocation = locations.get(0);
            if (Log.verboseEnabled) {
                new StringBuilder("Success to lookup location for static position of highway exit: ").append(highwayExit.hashCode());
            }

            Address2 address = firstLocation.getAddress();
            // Country, its code and the state abbreviation must all be present. If any is missing,
            // the address is marked invalid and the default country and state are kept.
            if (address != null && address.getCountry() != null
                    && address.getCountry().getCountryCode() != null && address.getStateAbbreviation() != null) {
                country = address.getCountry();
                state = StateCode.getStateId(country.getCountryCode(), address.getStateAbbreviation());
            } else {
                validAddress = false;
                if (Log.errorEnabled) {
                    new StringBuilder("Failed to lookup address for static position of highway exit: ").append(highwayExit.hashCode());
                }
            }
        }

        // Skip exits outside the current route
        final int offsetStart = this.owner.guidanceManager.getActiveRouteRouteOffset();
        // The window is read when the answer arrives, not when the request was sent. For example,
        // offset 1000 with 5000 remaining gives 1000..6000, and both ends are accepted here.
        final int offsetStop = offsetStart + this.owner.guidanceManager.getActiveRouteDistanceRemaining();
        if (HighwayExitInformationSource.isHighwayForm(highwayExit.getFormOfWay(), country) &&
                highwayExit.getOffsetOnPath() >= offsetStart &&
                highwayExit.getOffsetOnPath() <= offsetStop) {

            final ISO3166Map.CountryId countryId = country.getCountryCode();
            final String roadNumbers = highwayExit.getRoadNumbers();
            final String exitNumbers = highwayExit.getExitNumbers();
            // With a valid address, a position built from the exit coordinate plus the looked-up
            // state and country drives the road shield type. The shield is left null when there
            // are no road numbers.
            if (validAddress) {

                // All four fields are set on the static builder right before buildPosition.
                SigPosition.builder.setLatitude(highwayExit.getCoordinate().getLatitude());
                SigPosition.builder.setLongitude(highwayExit.getCoordinate().getLongitude());
                SigPosition.builder.setState(state);
                SigPosition.builder.setCountry(countryId);
                position = SigPosition.builder.buildPosition();

                final HighwayExitInfo exitInfo = new SigHighwayExitInfo(
                        highwayExit,
                        ComparisonUtil.isNotEmpty(roadNumbers) ? (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(position, roadNumbers, false) : null);

                addExitInfo(exitInfo);

            } else if (ComparisonUtil.isNotEmpty(roadNumbers)
                    || ComparisonUtil.isNotEmpty(exitNumbers)
                    || ComparisonUtil.isNotEmpty(highwayExit.getStreetName())) {

                // Without a valid address, an exit is still kept if it has road numbers, exit
                // numbers or a street name, but without shield info. Otherwise it is dropped.
                final HighwayExitInfo exitInfo = new SigHighwayExitInfo(highwayExit);
                addExitInfo(exitInfo);

            }

        } else if (Log.verboseEnabled) {
            Wgs84Coordinate c = highwayExit.getCoordinate();
            new StringBuilder("exit(").append(highwayExit.hashCode()).append(", rn=").append(highwayExit.getRoadNumbers())
                    .append(", coord=(").append(c.getLatitude()).append(",").append(c.getLongitude())
                    .append(")) is either not highway, passed or beyond destination");
        }

        // Notify listeners once all locations received
        if (this.locations.isEmpty() && !this.owner.listeners.isEmpty()) {
            // This runs only on the answer that emptied the map. Listeners are therefore notified
            // once per batch, even when every exit was filtered out.
            for (final GuidanceManager$HighwayExitInformationListener l : this.owner.listeners) {
                l.onHighwayExitInformationUpdated();
            }
        }
    }

    /**
     * Must be called before start(). It applies de-duplication by coordinate between on-route and
     * off-route exits and a cap of three entries.
     */
    public final void addHighway(final SigAdasStubLocation highwayExit) {

        // Locations which are replaced by the new one
        final List<SigAdasStubLocation> toBeRemoved = new ArrayList<SigAdasStubLocation>();

        // (#1)
        // An off-route location is skipped when an on-route location with the
        // same coordinate is already known.
        boolean anyCandidates = true;
        // An off-route exit is skipped when an on-route exit at the same coordinate is already
        // held.
        if (!highwayExit.isOnActiveRoute()) {
            for (final SigAdasStubLocation r : this.locations.values()) {
                if (r.isOnActiveRoute() && r.getCoordinate().equals(highwayExit.getCoordinate())) {
                    anyCandidates = false;
                    break;
                }
            }
        }
        // The new location is on the active route
        else {
            // Check existing locations and remove all off-route locations with
            // the same coordinates
            for (final SigAdasStubLocation l : this.locations.values()) {
                // A new on-route exit displaces any held off-route exits at the same coordinate.
                if (!l.isOnActiveRoute() && l.getCoordinate().equals(highwayExit.getCoordinate())) {
                    toBeRemoved.add(l);
                }
            }
        }

        // (#2) remove all unneeded locations
        for (final SigAdasStubLocation l : toBeRemoved) {
            // Removed under the same hashCode key used by put and by the lookup index.
            this.locations.remove(Integer.valueOf(l.hashCode()));
        }

        // (#3) add the location, at most three are kept
        if (anyCandidates && this.locations.size() < 3) {
            // The cap is checked after the removals, so a displacing on-route exit can take a
            // freed slot. A fourth distinct exit is dropped, and an entry with the same hashCode
            // is overwritten.
            this.locations.put(Integer.valueOf(highwayExit.hashCode()), highwayExit);
        }

    }

    public final void start() {

        // Copy values
        for (final SigAdasStubLocation l : this.locations.values()) {
            // Iterating a copy keeps the request loop independent of onLocation, which removes
            // entries from the map.
            this.pendingLocations.add(l);
        }

        // Lookup all locations
        for (final SigAdasStubLocation r : this.pendingLocations) {
            if (Log.verboseEnabled) {
                new StringBuilder("getQuickLocationByCoordinate(").append(r.hashCode()).append(")");
            }
            // The hashCode is passed as the index so onLocation can find the exit again.
            this.owner.locationInfoManager.getQuickLocationByCoordinate(r.getCoordinate(), this, r.hashCode());
        }
    }

    public final boolean isEmpty() {
        return this.locations.isEmpty();
    }

    /**
     * Taking the owner's lock means stop() cannot fall between the stopped check and the add in
     * addExitInfo.
     */
    public final void stop() {
        synchronized (this.owner.locationListener) {
            this.stopped = true;
        }
    }

    private void addExitInfo(final HighwayExitInfo exitInfo) {
        // The check and the add share the lock used by stop() and by the owner's readers of
        // exitInfos. Once stop() returns, this listener adds nothing more.
        synchronized (this.owner.locationListener) {
            if (!this.stopped) {
                this.owner.exitInfos.add(exitInfo);
            }
        }
    }
}
