/*
 * Fetches the written names of one address's parts from their ids and stores them in the address
 * DataObject through AddressWrapper. For each part, requestOrthography either waits on a shared
 * cache, when another request has already asked for the same id, or sends that part to
 * SpeechLocationTask.getAddressFromIDs. outstandingRequests counts the awaited task reply plus one
 * per cache listener. Each reply decrements it, and finishRequest reports the request to the
 * tracker when it reaches zero. Names received from the task are written to the cache so that
 * requests waiting on the same parts can use them.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import android.text.TextUtils;

import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

import java.util.ArrayList;
import java.util.List;

import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AddressWrapper.AddressPart;

/**
 * Performs an address orthography retrieval request.
 */
public class OrthographyRetrievalRequest extends AddressDataRetrievalRequest {

    /**
     * Built over addressData. Its constructor already writes an empty orthography property for
     * each non-zero part except the house number.
     */
    private final AddressWrapper addressWrapper;
    private final RequestResultsCache cache;
    /**
     * True when the STATE id is non-zero. In that case the first slot of both the task call and
     * its reply carries the state, not the country.
     */
    private final boolean isStateRequest;
    /**
     * Parts that another request is already fetching. getEffectivePartId sends 0 for these, so the
     * task is not asked for them again.
     */
    private final List<AddressPart> requestedParts;
    /**
     * Read and written only while holding this request's lock: in requestOrthography, in
     * onAddressFromIds and in the cache listener.
     */
    int outstandingRequests = 0;

    /**
     * Creates a new address orthography request and submits it to the request tracker.
     * @param addressData DataObject with address part Ids.
     * @param speechLocationTask SpeechLocationTask that will be used to send the request.
     * @param requestTracker Request tracker to submit the request to.
     * @param cache Cache for storing and caching address part orthographies.
     */
    public static void make(DataObject addressData, SpeechLocationTask speechLocationTask,
            AddressDataRetrievalRequestTracker requestTracker, RequestResultsCache cache) {

        // performRequest registers the new id as pending before perform runs, so the tracker can
        // route the task's reply back to this object.
        requestTracker.performRequest(new OrthographyRetrievalRequest(AddressDataRetrievalRequest.getNewRequestId(),
                addressData, speechLocationTask, requestTracker, cache));
    }

    private OrthographyRetrievalRequest(int requestId, DataObject addressData, SpeechLocationTask speechLocationTask,
            AddressDataRetrievalRequestTracker requestTracker, RequestResultsCache cache) {
        super(requestId, addressData, speechLocationTask, requestTracker);
        // Side effect: empty orthography properties are written into addressData here, before
        // perform is called.
        this.addressWrapper = new AddressWrapper(addressData);
        // For example, a STATE id of 12 makes this a state request even when a country id is also
        // set.
        this.isStateRequest = addressWrapper.getAddressPartId(AddressPart.STATE).intValue() != 0;
        this.requestedParts = new ArrayList<AddressPart>();
        this.cache = cache;

    }

    @Override
    public void perform() {

        // An address whose ids are all 0 or missing sends nothing and is reported done at once.
        if (!addressWrapper.isAddressEmpty()) {
            requestOrthography();
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("Empty address - can not perform request [").append(requestId).append("]");
            }
            // Address is empty - request was not performed.
            requestTracker.requestPerformed(requestId);
        }

    }

    /**
     * Null or empty values are skipped, so the empty placeholder written by AddressWrapper stays
     * in place.
     */
    private void applyOrthography(AddressPart part, String value) {
        if (!TextUtils.isEmpty(value)) {
        	addressWrapper.setAddressPartOrthography(part, value);
        }
    }

    /**
     * Synchronized so that the count change cannot interleave with a cache listener that updates
     * the same request.
     */
    @Override
    public synchronized void onAddressFromIds(int requestId, String address1, String address2, String address3,
            String address4, String address5) {

        if (Log.verboseEnabled) {
            String.format("Orthographic response [%d]: %s%s, %s, %s, %s, %s", requestId, address1,
                    this.isStateRequest ? "(state request)" : "", address2, address3, address4, address5);
        }

        // Setting orthographies in DataObject.
        if (this.isStateRequest) {
            // Matches the first argument sent in requestOrthography: the state name for a state
            // request, otherwise the country name.
            applyOrthography(AddressPart.STATE, address1);
        } else {
            applyOrthography(AddressPart.COUNTRY, address1);
        }
        applyOrthography(AddressPart.CITY, address2);
        applyOrthography(AddressPart.STREET, address3);
        applyOrthography(AddressPart.HOUSENUMBER, address4);
        applyOrthography(AddressPart.CROSS_STREET, address5);

        // The names are applied before finishRequest, so they are already in the DataObject when
        // the tracker may open its condition. Caching happens afterwards.
        this.outstandingRequests--;
        finishRequest();

        // Send all the received orthographic results to the cache.
        storeResult(this.isStateRequest ? AddressPart.STATE : AddressPart.COUNTRY, address1);
        // Stored under each part's original id, which is the same key that fetchCachedPart uses
        // when it registers a listener.
        storeResult(AddressPart.CITY, address2);
        storeResult(AddressPart.STREET, address3);
        storeResult(AddressPart.HOUSENUMBER, address4);
        storeResult(AddressPart.CROSS_STREET, address5);

    }

    /*
     * Stores a result in the cache.
     */
    private void storeResult(AddressPart part, String value) {

        // Empty replies are not cached.
        if (!TextUtils.isEmpty(value)) {
            // Entries are keyed by the address's country id, the part and the part's own id, e.g.
            // country 5 and city 30 give the key (5, CITY, 30).
            long countryId = this.addressWrapper.getAddressPartId(AddressPart.COUNTRY).longValue();
            cache.setResult(countryId, part.name(), this.addressWrapper.getAddressPartId(part), value);
        }
    }

    /*
     * Listener listens for cached orthography lookup results if available.
     */
    class OrthographicResultListener implements RequestResultsCache$ResultListener {
        final OrthographyRetrievalRequest request;
        private final AddressPart part;

        public OrthographicResultListener(OrthographyRetrievalRequest request, AddressPart part) {
            this.request = request;
            this.part = part;
        }

        /**
         * Locks the request so that applying the value, decrementing the count and the zero check
         * act as one step.
         */
        @Override
        public void onCachedResultAvailable(String value) {
            synchronized (request) {
                request.applyOrthography(part, value);
                request.outstandingRequests--;
                request.finishRequest();
            }
        }
    }

    /**
     * Reports the request as performed once no results are outstanding, and records profiling timestamps for the
     * retrieved orthographies.
     */
    final void finishRequest() {
        if (Log.verboseEnabled) {
            new StringBuilder("finishRequest(), outstanding requests count is: ").append(outstandingRequests);
        }

        // Only the call that brings the count to zero reports. For example, two cache listeners
        // plus one task call give 3. The task reply leaves 2, the first listener leaves 1, and the
        // second listener reports.
        if (outstandingRequests == 0) {
            requestTracker.requestPerformed(requestId);

            // For a state request this holds the state name.
            String countryOrtho = addressWrapper
                    .getAddressPartOrthography(isStateRequest ? AddressPart.STATE : AddressPart.COUNTRY);
            String cityOrtho = addressWrapper.getAddressPartOrthography(AddressPart.CITY);
            String streetOrtho = addressWrapper.getAddressPartOrthography(AddressPart.STREET);
            addressWrapper.getAddressPartOrthography(AddressPart.HOUSENUMBER);
            String crossStreetOrtho = addressWrapper
                    .getAddressPartOrthography(AddressPart.CROSS_STREET);

            // Send timestamps
            if (Prof.timingEnabled) {
                String ASR_KPI_MESSAGE = "ASRKPI: ADDRESS_RETRIEVAL ";

                // Country or state
                if (!TextUtils.isEmpty(countryOrtho)) {
                    // A timestamp is written only when both the state and the country id
                    // properties exist. The country id replaces the state id when this is not a
                    // state request.
                    DataObject stateId = addressData.getProperty(AddressWrapper.AddressPart.STATE.getIdPropertyName());
                    DataObject countryId = addressData
                            .getProperty(AddressWrapper.AddressPart.COUNTRY.getIdPropertyName());
                    if (stateId != null && countryId != null) {
                        if (!isStateRequest) {
                            stateId = countryId;
                        }

                        // Guaranty that we do not introduce NPEs
                        if (stateId.getValue() != null) {
                            // For example, an id of 12 produces the message "ASRKPI:
                            // ADDRESS_RETRIEVAL 3000012 " followed by the name.
                            Prof.timestamp("OrthographyRetrievalRequest", ASR_KPI_MESSAGE
                                    + (3000000 + stateId.getValue(Integer.class)) + " " + countryOrtho);
                        }
                    }
                }

                // City
                if (!TextUtils.isEmpty(cityOrtho)) {
                    DataObject cityId = addressData.getProperty(AddressWrapper.AddressPart.CITY.getIdPropertyName());
                    // It may happen that cityId is null
                    if (cityId != null && cityId.getValue() != null) {
                        // For example, city id 25 is logged as 4000025.
                        Prof.timestamp("OrthographyRetrievalRequest", ASR_KPI_MESSAGE
                                + (4000000 + cityId.getValue(Integer.class)) + " " + cityOrtho);
                    } else {
                        if (Log.warningEnabled) {
                            new StringBuilder("onAddressFromIds: address XML_CITY_ID is null or missing value, cityId=")
                                    .append(cityId);
                        }
                    }
                }

                // Street
                if (!TextUtils.isEmpty(streetOrtho)) {
                    DataObject streetId = addressData
                            .getProperty(AddressWrapper.AddressPart.STREET.getIdPropertyName());
                    // It may happen that streetId is null
                    if (streetId != null && streetId.getValue() != null) {
                        // For example, street id 25 is logged as 8000025.
                        Prof.timestamp("OrthographyRetrievalRequest", ASR_KPI_MESSAGE
                                + (8000000 + streetId.getValue(Integer.class)) + " " + streetOrtho);
                    } else {
                        if (Log.warningEnabled) {
                            new StringBuilder(
                                    "onAddressFromIds: address XML_STREET_ID is null or missing value, streetId=")
                                    .append(streetId);
                        }
                    }
                }

                // Cross street
                if (!TextUtils.isEmpty(crossStreetOrtho)) {
                    DataObject crossStreetId = addressData
                    .getProperty(AddressWrapper.AddressPart.CROSS_STREET.getIdPropertyName());
                    // It may happen that crossStreetId is null
                    if (crossStreetId != null && crossStreetId.getValue() != null) {
                        // The cross street id is appended as is, with no offset added.
                        Prof.timestamp("OrthographyRetrievalRequest", ASR_KPI_MESSAGE
                                + crossStreetId.getValue(Integer.class).intValue() + " " + crossStreetOrtho);
                    } else {
                        if (Log.warningEnabled) {
                            new StringBuilder(
                                    "onAddressFromIds: address XML_CROSSSTREET_ID is null or missing value, crossingStreetId=")
                                    .append(crossStreetId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a pending part to the cache.
     * @param countryId Id of the country this request is in.
     * @param part The address part the id belongs to.
     * @param value Id of the address part; nothing is added when it is 0.
     */
    private void cachePendingRequest(long countryId, AddressPart part, Number value) {
        // Zero ids are skipped. This covers missing parts and parts already awaited from the
        // cache, so neither is marked as pending.
        if (value.longValue() != 0) {
            cache.addPendingRequest(countryId, part.name(), value);
        }
    }

    /*
     * Returns the effective ID for an address part. This will be zero in case:
     * -the original ID in the address wrapper is zero;
     * -a cached result is or will be available for the current address part.
     */
    private Number getEffectivePartId(AddressPart part) {
        // For example, when CITY is in requestedParts, this returns 0 even though the wrapper
        // holds city id 30.
        return this.requestedParts.contains(part) ? Integer.valueOf(0) : addressWrapper.getAddressPartId(part);
    }

    /**
     * The fetchCachedPart calls must come first, because they fill requestedParts, which the
     * effective ids below depend on.
     */
    private synchronized void requestOrthography() {
        fetchCachedPart(AddressPart.STATE);
        fetchCachedPart(AddressPart.COUNTRY);
        fetchCachedPart(AddressPart.CITY);
        fetchCachedPart(AddressPart.STREET);
        fetchCachedPart(AddressPart.CROSS_STREET);

        int effectiveStateId = getEffectivePartId(AddressPart.STATE).intValue();
        long effectiveCountryId = getEffectivePartId(AddressPart.COUNTRY).longValue();
        int effectiveCityId = getEffectivePartId(AddressPart.CITY).intValue();
        int effectiveStreetId = getEffectivePartId(AddressPart.STREET).intValue();
        int effectiveHouseId = getEffectivePartId(AddressPart.HOUSENUMBER).intValue();
        int effectiveCrossStreetId = getEffectivePartId(AddressPart.CROSS_STREET).intValue();
        // The house number is not checked. An address that has only a house number id therefore
        // reaches finishRequest with nothing sent and gets no house number name.
        boolean isThereAnythingToRequest = effectiveStateId != 0 || effectiveCountryId != 0 || effectiveCityId != 0
                || effectiveStreetId != 0 || effectiveCrossStreetId != 0;
        if (isThereAnythingToRequest) {
            // Cache keys always use the address's original country id, even when the country part
            // itself was taken from the cache.
            long addressCountryId = addressWrapper.getAddressPartId(AddressPart.COUNTRY).longValue();
            cachePendingRequest(addressCountryId, AddressPart.STATE, effectiveStateId);
            // A state request does not mark the country as pending, because its reply carries the
            // state name in the first slot.
            cachePendingRequest(addressCountryId, AddressPart.COUNTRY, isStateRequest ? 0 : effectiveCountryId);
            cachePendingRequest(addressCountryId, AddressPart.CITY, effectiveCityId);
            cachePendingRequest(addressCountryId, AddressPart.STREET, effectiveStreetId);
            cachePendingRequest(addressCountryId, AddressPart.CROSS_STREET, effectiveCrossStreetId);

            if (Log.verboseEnabled) {
                String.format("Asking for orthography: [%d] {%d, %d, %d, %d, %d}", requestId,
                        isStateRequest ? effectiveStateId : addressCountryId, effectiveCityId,
                        effectiveStreetId, effectiveHouseId, effectiveCrossStreetId);
            }
            // Counted before the call is made. Because this method holds the lock, a reply cannot
            // be handled until the count already includes it.
            outstandingRequests++;
            // The first argument is the state id for a state request, otherwise the original
            // country id rather than the effective one.
            speechLocationTask.getAddressFromIDs(requestId, isStateRequest ? effectiveStateId : addressCountryId,
                    effectiveCityId, effectiveStreetId, effectiveHouseId, effectiveCrossStreetId);
        } else {
            // Reports at once only when no cache listener was registered. Otherwise the last
            // listener to fire reports.
            finishRequest();
        }
    }

    /**
     * For a non-zero part id that the cache marks as already requested, records the part, adds to
     * the count and waits on the cache for its name. The house number is never fetched this way.
     */
    private void fetchCachedPart(AddressPart part) {

        Number partId = addressWrapper.getAddressPartId(part);
        // AddressWrapper stores its ids as Integer, so comparing with the boxed 0 matches a
        // missing part.
        if (!partId.equals(0)) {
            long addressCountryId = addressWrapper.getAddressPartId(AddressPart.COUNTRY).longValue();
            if (cache.isAddressPartRequested(addressCountryId, part.name(), partId)) {
                this.requestedParts.add(part);
                if (Log.verboseEnabled) {
                    new StringBuilder("Asking for cached orthography: ").append(partId);
                }
                outstandingRequests++;
                cache.addResultListener(addressCountryId, part.name(), partId, new OrthographicResultListener(this, part));
            }
        }
    }
}
