/*
 * Holds the parameters of one house-number-on-street check and starts it. make rejects a null
 * callback, then asks the internals whether the street has house numbers, and RequestCallback
 * carries out the second query.
 */
package com.obsatro.navui.sigtaskkit.managers;

final class SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest {

    final SpeechLocationManagerImpl manager;
    final long streetId;
    final int countryId;
    final int cityId;
    final int streetSystemId;
    private final SpeechLocationManager$SpeechLocationCallback callback;

    public SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest(final SpeechLocationManagerImpl manager, final long streetId, final int countryId, final int cityId, final int streetSystemId, final SpeechLocationManager$SpeechLocationCallback callback) {
        this.manager = manager;
        this.streetId = streetId;
        this.countryId = countryId;
        this.cityId = cityId;
        this.streetSystemId = streetSystemId;
        this.callback = callback;
    }

    public final void make() {
        if (callback == null) {
            throw new IllegalArgumentException("callback must be not null");
        }
        // streetSystemId is not needed here. It is used only by the follow-up
        // isHouseNumberInStreet call.
        manager.internals.hasHouseNumbers(streetId, countryId, cityId, new SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest$RequestCallback(this, callback));
    }
}
