/*
 * Builds a speech data object describing where the user is: country name and ISO code, numeric
 * country and city ids for the current coordinate, and a state map id. execute drives everything.
 * It fetches the current location and fills the shared countryName and countryIso fields through a
 * chain of fallbacks: the location's address, then the live current position, then saved settings.
 * It then resolves ids and, depending on the active map type, a state id through a second chain
 * that ends with the stored home location. The helpers read and write those two fields, so they
 * must run after the reset at the start of execute, and the country step must come before the
 * state steps.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.SystemClock;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.CurrentLocationGetter;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SpeechLocationIdGetter;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SpeechLocationIdGetter$SpeechLocationIds;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.taskkit.UpdateRegionMetadataPackage;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.route.LocationBase.Accuracy;
import com.obsatro.navui.taskkit.route.LocationBase.PositionType;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.ISO3166Util;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.StateCode.StateId;

import java.util.List;

/**
 * Speech extension for getting the current location of the user.
 */
public class CurrentLocationExtension implements Extension {

    private final AppContext appContext;
    private final CurrentLocationGetter currentLocationGetter;
    private final SpeechConfiguration speechConfiguration;
    private final SpeechLocationIdGetter speechLocationIdGetter;
    /**
     * Country details of the current request, reset at the start of each execute and overwritten
     * by whichever store helper succeeds; the state lookups and applyUpdateRegionStateMapId
     * compare countryIso against the USA ISO code.
     */
    private String countryName = "";
    private String countryIso = "";

    /**
     * Constructor.
     * @param appContext app context.
     * @param currentLocationGetter current location getter helper.
     * @param speechConfiguration speech configuration reference.
     */
    public CurrentLocationExtension(final AppContext appContext, final CurrentLocationGetter currentLocationGetter,
            final SpeechConfiguration speechConfiguration) {

        this.appContext = appContext;
        this.currentLocationGetter = currentLocationGetter;
        this.speechConfiguration = speechConfiguration;
        // Built here from the same app context rather than passed in; it serves both the
        // coordinate-to-id lookup and the country list searched by getCountryIdByIsoCode.
        this.speechLocationIdGetter = new SpeechLocationIdGetter(appContext);
    }

    @Override
    public DataObject execute(final Parameters params) {
        // Starts as a false result, so a missing current location or a TaskNotReadyException from
        // any step returns false with no result property.
        final DataObject result = new DataObject(Boolean.FALSE);

        try {
            Location2 currentLocation = this.currentLocationGetter.getCurrentLocation();
            if (currentLocation != null) {

                DataObject locationData = new DataObject();
                // -1 marks a country or city id that could not be resolved, while 0 marks a
                // missing state id, matching what the state helpers return on failure.
                long countryId = -1;
                long cityId = -1;
                long stateId = 0;
                // Cleared on each call so a value found for an earlier request never carries into
                // this one when every source fails.
                countryName = "";
                countryIso = "";

                // Store country information from address to be used later
                boolean countryInfoIsStored = storeCountryInfoFromAddress(currentLocation.getAddress());
                //If could not store from address, try current position next
                if (!countryInfoIsStored) {
                    try {
                        countryInfoIsStored = storeCountryInfoFromCurrentPosition();
                    } catch (TaskNotReadyException e) {
                        // The location is released before rethrowing because the outer catch
                        // swallows the exception and never reaches the release further down.
                        currentLocation.release();
                        throw e;
                    }
                }
                //If could not store from current position, try the last known country stored in settings
                if (!countryInfoIsStored) {
                    // Last resort; if the settings hold no usable name and code either, the values
                    // from the reset above are written below.
                    countryInfoIsStored = storeCountryInfoFromLastKnownPosition();
                }

                locationData.setPropertyValue("countryName", countryName);
                locationData.setPropertyValue("countryISO", countryIso);

                if (Log.debugEnabled) {
                    new StringBuilder().append("countryName ").append(countryName);
                    new StringBuilder().append("countryISO ").append(countryIso);
                }

                // Without a coordinate, the currentCountryId and currentCityId properties are left
                // out entirely rather than set to -1.
                Wgs84Coordinate coordinate = currentLocation.getCoordinate();
                if (coordinate != null) {
                    SpeechLocationIdGetter$SpeechLocationIds locationIds = this.speechLocationIdGetter.getLocationIds(coordinate.getLatitude(),
                            coordinate.getLongitude());

                    if (locationIds != null) {
                        if (locationIds.getCountryId() != null) {
                            countryId = locationIds.getCountryId();
                        }

                        if (locationIds.getCityId() != null) {
                            cityId = locationIds.getCityId();
                        }
                    }

                    // Written as -1 when the id getter returns null or lacks that id; for example,
                    // a lookup with a country id but no city id sets currentCountryId and leaves
                    // currentCityId at -1.
                    locationData.setPropertyValue("currentCountryId", countryId);
                    locationData.setPropertyValue("currentCityId", cityId);
                }

                // Without active map details, no currentStateMapId property is written at all.
                MapDetails mapDetails = speechConfiguration.getActiveMapDetails();
                if (mapDetails != null) {
                    // For TTC maps the state is looked up only for the USA and only when the
                    // location has an address; every other TTC case still writes currentStateMapId
                    // as 0.
                    if (mapDetails.getMapType() == MapDetails$MapType.TTC) {
                        if (CountryId.COUNTRY_USA.getIsoCode().equalsIgnoreCase(countryIso)) {

                            Address2 address = currentLocation.getAddress();
                            if (address != null) {

                                // try to get state id from the current location's address first
                                stateId = getStateIdFromAddress(address);

                                // if not found then try to obtain from current position
                                if (stateId == 0) {
                                    stateId = getStateIdFromCurrentPosition();
                                }

                                // if not found then try to obtain from last known position
                                if (stateId == 0) {
                                    stateId = getStateIdFromLatestKnownCurrentPosition();
                                }

                                // if not found then try to obtain from last stored address
                                if (stateId == 0) {
                                    // Uses the address of the first location in the /Home/ storage
                                    // folder, which may take up to two seconds to arrive; a null
                                    // address gives 0.
                                    stateId = getStateIdFromAddress(getLastStoredAddress());
                                }
                            }
                        }

                        locationData.setPropertyValue("currentStateMapId", stateId);

                    } else {
                        // Other map types map the resolved country id to a state through
                        // update-region metadata; countryId is still -1 here if there was no
                        // coordinate or no id.
                        applyUpdateRegionStateMapId(countryId, locationData);
                    }
                }

                // Released only after every use of the location, including the address read for
                // the state lookup.
                currentLocation.release();

                result.setProperty("result", locationData);
                result.setValue(true);
            }
        } catch (TaskNotReadyException e) {
            // Fallback to the already set default;
        }
        return result;
    }

    /**
     * Scans the update-region packages whose id equals mainLocationId and takes the country handle
     * of the first metadata entry whose ISO code matches countryIso. The break leaves only the
     * inner loop, so a later package with the same id overrides an earlier match. Non-USA
     * countries, or no match, give 0. For example, mainLocationId 12 with a package of id 12
     * holding an entry whose ISO code equals countryIso and whose handle is 7 writes 7.
     */
    private void applyUpdateRegionStateMapId(final long mainLocationId, final DataObject locationData) {
        long stateId = 0;

        if (CountryId.COUNTRY_USA.getIsoCode().equalsIgnoreCase(countryIso)) {
            for (final UpdateRegionMetadataPackage updateRegionData : this.speechConfiguration.getUpdateRegionMetaData()) {
                if (mainLocationId == updateRegionData.getUpdateRegionId()) {
                    for (UpdateRegionMetadata metaData : updateRegionData.getUpdateRegionMetadata()) {
                        if (countryIso.equalsIgnoreCase(metaData.getCountryISOCode())) {
                            stateId = metaData.getCountryHandle();
                            break;
                        }
                    }
                }
            }
        }

        locationData.setPropertyValue("currentStateMapId", stateId);
    }

    /**
     * try to store country information from address
     * @param address address to take the country information from
     * @return true if country info is successfully stored
     */
    private boolean storeCountryInfoFromAddress(final Address2 address) {
        // Needs an address, its country and a non-empty country name; the ISO code is then taken
        // from the country's code without a further check.
        if ((address == null) || (address.getCountry() == null) || TextUtils.isEmpty(address.getCountry().getCountryName())) {
            if (Log.exitEnabled) {
                new StringBuilder().append("storeAddressCountryDetails() - missing address, country or country name for address:")
                        .append(address);
            }
            return false;
        } else {
            countryName = address.getCountry().getCountryName();
            countryIso = address.getCountry().getCountryCode().getIsoCode();
            if (Log.exitEnabled) {
                new StringBuilder().append("storeAddressCountryDetails() - country info set: VaeCountry: ").append(countryName)
                        .append(" VaeCountryIso: ").append(countryIso);
            }

            return true;
        }
    }

    /**
     * try to store country information from current position
     * @return true if country info is successfully stored
     */
    private boolean storeCountryInfoFromCurrentPosition() throws TaskNotReadyException {
        // A fresh task is created for each call and released right after the single read, before
        // the position is inspected.
        CurrentPositionTask currentPositionTask = this.appContext.getTaskKit().newTask(CurrentPositionTask.class);
        Position curPosition = currentPositionTask.getCurrentPosition();
        currentPositionTask.release();

        // A position counts as usable if either its accuracy or its position type differs from
        // NO_POSITION, so both must be NO_POSITION to reject it; it must also carry a country.
        if ((curPosition != null) && (curPosition.getAccuracy() != Accuracy.NO_POSITION || curPosition.getPositionType() != PositionType.NO_POSITION)
                && (curPosition.getCountry() != null)) {
            // The name comes from the ISO mapping using the Android application context, not from
            // the position itself.
            countryName = ISO3166Util.getCountryName(appContext.getSystemPort().getApplicationContext(), curPosition.getCountry());
            countryIso = curPosition.getCountry().getIsoCode();
            if (Log.exitEnabled) {
                new StringBuilder().append("storeCurrentPositionCountryDetails() - country info set: VaeCountry: ")
                        .append(countryName).append(" VaeCountryIso: ").append(countryIso);
            }
            return true;
        } else {
            if (Log.exitEnabled) {
                new StringBuilder().append("storeCurrentPositionCountryDetails() - missing current possition info, curPosition:")
                        .append(curPosition);
            }
        }
        return false;
    }

    /**
     * try to store country information from last known position
     * @return true if country info is successfully stored
     */
    private boolean storeCountryInfoFromLastKnownPosition() {
        boolean countryInfoStored = false;
        SystemSettings appSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        if (appSettings != null) {
            // Both the saved name and the saved code must be non-empty; a stored name without a
            // code is rejected as a whole.
            String lastKnownCountry = appSettings.getString("com.obsatro.navui.setting.last.country.name", null);
            String lastKnownCountryCode = appSettings.getString("com.obsatro.navui.setting.last.country.code", null);

            if (!TextUtils.isEmpty(lastKnownCountry) && !TextUtils.isEmpty(lastKnownCountryCode)) {
                countryName = lastKnownCountry;
                countryIso = lastKnownCountryCode;
                if (Log.exitEnabled) {
                    new StringBuilder().append("storeLastKnownPositionCountryDetails() - country info set: VaeCountry: ")
                            .append(countryName).append(" VaeCountryIso: ").append(countryIso);
                }
                countryInfoStored = true;
            } else {
                if (Log.exitEnabled) {
                    new StringBuilder().append("storeLastKnownPositionCountryDetails() - lastKnownCountry is not known [")
                            .append(lastKnownCountry).append(":").append(lastKnownCountryCode).append("]");
                }
            }
        }

        return countryInfoStored;
    }

    /**
     * Try to get state id from address
     * @param address address to take the state abbreviation from
     * @return Id of the state or zero value if state Id was not found
     */
    private long getStateIdFromAddress(Address2 address) {
        // State abbreviations are resolved through the same CountryInfo list as country codes, so
        // the state id is the id of the entry whose ISO code equals the abbreviation.
        if ((address != null) && (address.getCountry() != null) && !TextUtils.isEmpty(address.getStateAbbreviation())) {
            return getCountryIdByIsoCode(address.getStateAbbreviation());
        } else {
            return 0;
        }
    }

    /**
     * Try to get state id from current position
     * @return Id of the state or zero value if state Id was not found
     */
    private long getStateIdFromCurrentPosition() {
        long stateMapId = 0;
        // Unlike the country lookup, a TaskNotReadyException is swallowed here, so the state chain
        // simply falls through to the next source.
        try {
            CurrentPositionTask currentPositionTask = this.appContext.getTaskKit().newTask(CurrentPositionTask.class);
            Position curPosition = currentPositionTask.getCurrentPosition();
            currentPositionTask.release();

            // Uses the same usability test as for the country, plus a known state id;
            // STATE_UNKNOWN is treated like no state.
            if ((curPosition != null) && (curPosition.getAccuracy() != Accuracy.NO_POSITION || curPosition.getPositionType() != PositionType.NO_POSITION)
                    && (curPosition.getStateId() != null) && (curPosition.getStateId() != StateId.STATE_UNKNOWN)) {
                stateMapId = getCountryIdByIsoCode(curPosition.getStateId().getCode());
            }
        } catch (TaskNotReadyException e) {
            // continue with default value
        }

        return stateMapId;
    }

    /**
     * Try to get state id from last known current position, taken from settings
     * @return Id of the state or zero value if state Id was not found
     */
    private long getStateIdFromLatestKnownCurrentPosition() {
        long countryId = 0;
        String lastKnownCurrentPositionCountryCode = null;
        SystemSettings settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");

        if (settings != null) {
            // The saved state code setting is the only input; an absent or empty value leaves the
            // result at 0.
            lastKnownCurrentPositionCountryCode = settings.getString("com.obsatro.navui.setting.last.state.code", null);
            if (!TextUtils.isEmpty(lastKnownCurrentPositionCountryCode)) {
                countryId = getCountryIdByIsoCode(lastKnownCurrentPositionCountryCode);
            }
        }

        return countryId;
    }

    /**
     * Does a linear, case-insensitive search for the first CountryInfo whose ISO code equals
     * isoCode; for example, 'tx' matches an entry 'TX' and returns its id. A null code or no match
     * returns 0, which callers treat as not found.
     */
    private long getCountryIdByIsoCode(final String isoCode) {
        if (isoCode != null) {
            List<CountryInfo> countries = this.speechLocationIdGetter.getCountries();
            for (CountryInfo countryInfo : countries) {
                if (isoCode.equalsIgnoreCase(countryInfo.getIsoCode())) {
                    return countryInfo.getId();
                }
            }
        }

        return 0;
    }

    private Address2 getLastStoredAddress() {
        try {
            // Any TaskNotReadyException, from creating the task or from the request, ends in a
            // null address.
            LocationStorageTask locationStorageTask = this.appContext.getTaskKit().newTask(LocationStorageTask.class);

            final LocationStorageGetListener locationListener = new LocationStorageGetListener();
            // The request is made while holding the listener's lock, so the synchronized callback
            // cannot deliver and notify before waitForLocation starts waiting; wait then releases
            // the lock to let the callback in.
            synchronized (locationListener) {
                locationStorageTask.getLocationsByFolder("/Home/", locationListener);
                locationListener.waitForLocation();
            }

            locationStorageTask.release();

            // Null after a two-second timeout, an interrupt, or an empty or null folder list.
            Location2 storedLocation = locationListener.location;
            if (storedLocation != null) {
                // The address is read before the copied location is released.
                Address2 address = storedLocation.getAddress();
                storedLocation.release();
                return address;
            }
        } catch (TaskNotReadyException e) {
            // Do nothing.
        }

        return null;
    }

    /**
     * Waits up to two seconds for the locations of a location storage folder and keeps a copy of the first one.
     */
    private static final class LocationStorageGetListener implements LocationStorageTask$LocationListener {

        /**
         * Set by the callback thread and read by the caller after waitForLocation returns.
         */
        Location2 location = null;
        /**
         * Once set, later callbacks are ignored, so a late result never replaces a timed-out null.
         */
        private boolean timedOut = false;

        final synchronized void waitForLocation() {
            // A fixed deadline is needed because wait can return early on a spurious wakeup; the
            // loop retries until a location arrives or elapsedRealtime passes the deadline, so a
            // wakeup after 500 ms simply waits again.
            final long endTime = SystemClock.elapsedRealtime() + 2000;
            while (location == null && !timedOut) {
                try {
                    wait(2000);
                    timedOut = SystemClock.elapsedRealtime() > endTime;
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag and gives up, leaving location null if nothing
                    // arrived.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        @Override
        public final void onLocationAdded(final boolean success, final Location2 location) {
            // Nothing to do
        }

        @Override
        public final synchronized void onLocationsRetrieved(final List<Location2> locations) {
            // Only the first location is kept, as a copy; null, empty or post-timeout lists
            // neither set it nor wake the waiter.
            if (locations != null && !locations.isEmpty() && !timedOut) {
                this.location = locations.get(0).copy();
                notifyAll();
            }
        }
    }

}
