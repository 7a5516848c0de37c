/*
 * Drives the two stages of the house-number check. The first answer says whether the street has
 * house numbers at all and either ends the request or starts the on-street query. The on-street
 * answer is then turned into a HouseNumberOnStreet value for the user's callback. A null Boolean
 * at either stage is reported as a null result.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

/**
 * Callback for the responses to a house number on street request.
 */
class SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest$RequestCallback extends SpeechLocationManagerImpl$SpeechLocationHandlerCallback {

    /**
     * Holds the original parameters so the second-stage query can reuse them.
     */
    final SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest request;

    public SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest$RequestCallback(final SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest request, final SpeechLocationManager$SpeechLocationCallback callback) {
        super(request.manager, callback);
        this.request = request;
    }


    @Override
    public void onHouseNumberOnStreet(final Boolean onStreet) {
        if (onStreet != null) {
            if (onStreet) {
                request.manager.deliverHouseNumberOnStreet(callback, SpeechLocationTask.HouseNumberOnStreet.ON_STREET);
            } else {
                request.manager.deliverHouseNumberOnStreet(callback, SpeechLocationTask.HouseNumberOnStreet.NOT_ON_STREET);
            }
        } else {
            request.manager.deliverHouseNumberOnStreet(callback, null);
        }
    }


    @Override
    public void onHouseNumbers(final Boolean hasHouseNumbers) {

        if (hasHouseNumbers != null) {
            if (hasHouseNumbers) {
                // A fresh callback with the same request and user callback receives the on-street
                // answer in onHouseNumberOnStreet.
                request.manager.internals.isHouseNumberInStreet(request.streetId, request.countryId, request.cityId, request.streetSystemId, new SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest$RequestCallback(request, callback));
            } else {
                request.manager.deliverHouseNumberOnStreet(callback, SpeechLocationTask.HouseNumberOnStreet.STREET_WITHOUT_HOUSE_NUMBERS);
            }
        } else {
            request.manager.deliverHouseNumberOnStreet(callback, null);
        }
    }

}
