/*
 * Adapts internals callbacks to the user's SpeechLocationCallback by passing each result unchanged
 * to the matching synchronized deliver method of the owning manager. The closest house number is
 * the exception: it arrives as handles that must first be resolved into a location through
 * LocationInfoManager. The two house-number stage methods do nothing here, and RequestCallback
 * overrides them.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.SpeechLocationInternals$SpeechLocationCallback;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;

import java.util.List;

/**
 * Encapsulates the internals callback of SpeechLocation and delivers the
 * result via the delivery methods of this manager. This callback delivers
 * closest house number through location info.
 *
 */
class SpeechLocationManagerImpl$SpeechLocationHandlerCallback implements SpeechLocationInternals$SpeechLocationCallback {

    final SpeechLocationManagerImpl manager;
    /**
     * The user's callback, protected so RequestCallback can pass it on to its follow-up request.
     */
    protected final SpeechLocationManager$SpeechLocationCallback callback;

    SpeechLocationManagerImpl$SpeechLocationHandlerCallback(final SpeechLocationManagerImpl manager, final SpeechLocationManager$SpeechLocationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSpeechLocation(final long handle) {
        manager.deliverLocation(callback, handle);
    }

    @Override
    public void onAddressFromIds(final String street, final String city, final String house, final String entrance, final String poi) {
        manager.deliverAddressFromIds(callback, street, city, house, entrance, poi);
    }

    @Override
    public void onPhoneticAddressString(final String phoneticAddress) {
        manager.deliverPhoneticAddress(callback, phoneticAddress);
    }

    @Override
    public void onClosestHouseNumber(final long[] closestHouseNumber) {

        // A null or empty handle array means no house number was found and is delivered as null.
        if (closestHouseNumber == null || closestHouseNumber.length == 0) {
            manager.deliverClosestHouseNumber(callback, null);
        } else {
            // resolve the handle of the closest house number to a location
            manager.locationInfoManager.getLocationByHandle(closestHouseNumber[0], new LocationInfoManager$LocationInfoManagerCallback() {
                @Override
                public void onLocation(final List<SigLocation2> locations) {
                    // Of the resolved locations only the first is delivered. A null or empty list
                    // yields null.
                    if (locations != null && locations.size() > 0) {
                        SigLocation2 location = locations.get(0);
                        manager.deliverClosestHouseNumber(callback, location);
                    } else {
                        manager.deliverClosestHouseNumber(callback, null);
                    }
                }
            });
        }
    }

    /**
     * Empty here, so plain requests ignore house-number answers; only RequestCallback acts on
     * them.
     */
    @Override
    public void onHouseNumberOnStreet(final Boolean onStreet) {

    }

    @Override
    public void onHouseNumbers(final Boolean hasHouseNumbers) {

    }

    @Override
    public void onStreetCrossings(final List<CrossingInfo> crossings) {
        manager.deliverStreetCrossings(callback, crossings);
    }

    @Override
    public void onCountryCityId(final Long countryId, final Long cityId) {
        manager.deliverCountryCityId(callback, countryId, cityId);
    }

    @Override
    public void onUpdateRegionMetadata(final String regionId, final List<UpdateRegionMetadata> metadata) {
        manager.deliverUpdateRegionMetadata(callback, regionId, metadata);
    }

    @Override
    public void onCountries(final List<CountryInfo> countries) {
        manager.deliverCountries(callback, countries);
    }
}
