/*
 * Gives every SpeechLocationListener callback an empty body, so a subclass overrides only the
 * responses it handles and any other callback is ignored. The request tracker and each address
 * request extend it. The tracker is the listener registered on the task, and it passes responses
 * on to the pending request by request id. Because each method is a no-op, adding a subclass needs
 * no stubs, and a callback a subclass leaves alone is dropped without error.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask.HouseNumberOnStreet;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask.SpeechLocationListener;

import java.util.List;

/**
 * Abstract class implementing {@link com.obsatro.navui.taskkit.speech.SpeechLocationTask.SpeechLocationListener}
 * with callbacks that do nothing. Subclasses override the callbacks they need.
 */
public abstract class AbstractSpeechLocationListener implements SpeechLocationListener {

    /**
     * Delivers five address strings for one request id. The tracker forwards this and
     * onPhoneticAddress to the pending request with that id, and drops them when no such request
     * is pending.
     */
    @Override
    public void onAddressFromIds(int requestId, String address1, String address2, String address3, String address4,
            String address5) {
        // do nothing
    }

    @Override
    public void onClosestHouseNumber(int requestId, Location2 location) {
        // do nothing
    }

    @Override
    public void onHouseNumberInStreet(int requestId, HouseNumberOnStreet houseNumberOnStreet) {
        // do nothing
    }

    @Override
    public void onLocation(int requestId, Location2 location) {
        // do nothing
    }

    @Override
    public void onPhoneticAddress(int requestId, String address) {
        // do nothing
    }

    @Override
    public void onStreetCrossings(int requestId, List<CrossingInfo> locations) {
        // do nothing
    }

    @Override
    public void onCountryCityId(int requestId, Long result1, Long result2) {
        // do nothing
    }

    @Override
    public void onUpdateRegionMetadata(int requestId, String status, List<UpdateRegionMetadata> result) {
        // do nothing
    }

    @Override
    public void onCountries(int requestId, List<CountryInfo> countries) {
        // do nothing
    }
}
