/*
 * Fills the phonetic properties of one address data object, with one request for each id property
 * the address carries. make builds the requests and hands them to the tracker. perform stores an
 * empty placeholder, then either joins an earlier lookup of the same part and id through the
 * shared cache, or marks the key pending and lets the subclass ask the speech task. A request ends
 * when requestPerformed is called, either at once for a zero id or from one of the two result
 * callbacks.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

/**
 * Base for requests that each fill one phonetic property of the address data. It also listens to
 * the cache, so requests for the same part and id share one lookup.
 */
public abstract class PhoneticRetrievalRequest extends AddressDataRetrievalRequest implements RequestResultsCache$ResultListener {
    /**
     * Property key this request fills, for example "city_phonetic". It is also the part name in
     * the cache key.
     */
    private final String propertyName;
    /**
     * An Integer for city, street, crossing and state, and a Long for country. Zero means no
     * lookup.
     */
    protected final Number addressPartId;
    /**
     * All requests built by one make call get the same cache, so equal part and id across those
     * requests lead to one speech lookup.
     */
    private final RequestResultsCache resultsCache;

    protected PhoneticRetrievalRequest(final int requestId,
                                       final SpeechLocationTask speechTask,
                                       final DataObject addressData,
                                       final AddressDataRetrievalRequestTracker requestTracker,
                                       final RequestResultsCache resultsCache,
                                       final String partIdPropertyName,
                                       final String phoneticPropertyName,
                                       final Class<?> partIdType) {
        super(requestId, addressData, speechTask, requestTracker);
        this.propertyName = phoneticPropertyName;
        // The cache key and log lines use this value, while each subclass reads the ids again from
        // the address data when it sends its lookup.
        this.addressPartId = getAddressPartValue(partIdPropertyName, partIdType);
        this.resultsCache = resultsCache;
    }

    protected abstract void sendPhoneticRequest();

    public static void make(final DataObject addressData,
                            final SpeechLocationTask speechTask,
                            final AddressDataRetrievalRequestTracker requestTracker,
                            final RequestResultsCache resultsCache,
                            final MapDetails$MapType mapType) {
        // Example: an address with only city_id and country_id yields two requests, city first and
        // then country, each with its own new request id. Parts without an id property get no
        // request.
        if (addressData.hasProperty("city_id")) {
            requestTracker.performRequest(new PhoneticRetrievalRequest$5(getNewRequestId(), speechTask, addressData,
                    requestTracker, resultsCache, "city_id", "city_phonetic", Integer.class, mapType));
        }
        if (addressData.hasProperty("street_id")) {
            requestTracker.performRequest(new PhoneticRetrievalRequest$4(getNewRequestId(), speechTask, addressData,
                    requestTracker, resultsCache, "street_id", "street_phonetic", Integer.class, mapType));
        }
        if (addressData.hasProperty("crossing_id")) {
            requestTracker.performRequest(new PhoneticRetrievalRequest$3(getNewRequestId(), speechTask, addressData,
                    requestTracker, resultsCache, "crossing_id", "crossing_phonetic", Integer.class));
        }
        if (addressData.hasProperty("state_id")) {
            requestTracker.performRequest(new PhoneticRetrievalRequest$2(getNewRequestId(), speechTask, addressData,
                    requestTracker, resultsCache, "state_id", "state_phonetic", Integer.class));
        }
        // Country ids are read as Long and the other parts as Integer. The cache key text is the
        // same for both types, because buildKey only appends the number.
        if (addressData.hasProperty("country_id")) {
            requestTracker.performRequest(new PhoneticRetrievalRequest$1(getNewRequestId(), speechTask, addressData,
                    requestTracker, resultsCache, "country_id", "country_phonetic", Long.class, mapType));
        }
    }

    /**
     * For a nonzero id this returns before the result arrives, and the request finishes later in
     * onCachedResultAvailable or onPhoneticAddress.
     */
    @Override
    public void perform() {
        // An id equal to 0 gets no lookup, and the request is marked performed straight
        // away.
        if (addressPartId.longValue() != 0) {
            // Placeholder value until the phonetic result arrives.
            if (!addressPartId.equals(0)) {
                // The placeholder must exist before the cache call below. A cached result can
                // reach onCachedResultAvailable at once, and that method reads this property and
                // sets its value.
                DataObject phoneticUnit = new DataObject();
                phoneticUnit.setValue("");
                addressData.setProperty(this.propertyName, phoneticUnit);
            }

            // If the address part was requested earlier, wait for its cached result.
            if (resultsCache.isAddressPartRequested(-1L, propertyName, addressPartId)) {
                // The cache is called with -1 rather than this request's id, so every request with
                // the same part and id maps to one key. If the key is already cached, the callback
                // runs before this call returns.
                resultsCache.addResultListener(-1L, propertyName, addressPartId, this);
            } else {
                // The key is marked pending before sending, so a request for the same key that
                // runs before the reply arrives joins this one instead of sending its own.
                resultsCache.addPendingRequest(-1L, propertyName, addressPartId);
                sendPhoneticRequest();
            }
        } else {
            // No address part id.
            requestTracker.requestPerformed(requestId);
        }
    }

    /**
     * Called by the cache with the result of a lookup that another request sent. It fills the
     * placeholder and finishes without writing to the cache.
     */
    @Override
    public void onCachedResultAvailable(String phonetic) {
        if (Log.verboseEnabled) {
            new StringBuilder("Cached phonetic response [").append(requestId).append("]: ").append(phonetic);
        }

        // Relies on the placeholder that perform stored under the same property name.
        DataObject phoneticUnit = addressData.getProperty(this.propertyName);
        phoneticUnit.setValue(phonetic);
        requestTracker.requestPerformed(requestId);
    }

    /**
     * Reply to this request's own lookup. The result goes into the address data, then into the
     * cache, which passes it on to each request waiting on the same key. The tracker receives the
     * request id carried by the reply.
     */
    @Override
    public void onPhoneticAddress(final int requestId, String phonetic) {
        if (Log.verboseEnabled) {
            new StringBuilder("Phonetic response [").append(this.requestId).append("]: ").append(phonetic);
        }

        DataObject phoneticUnit = addressData.getProperty(this.propertyName);
        phoneticUnit.setValue(phonetic);
        // setResult keeps the result only while the key is pending, which perform ensured before
        // sending.
        resultsCache.setResult(-1L, propertyName, addressPartId, phonetic);
        requestTracker.requestPerformed(requestId);
    }

    /**
     * These requests act only on phonetic replies, so the address, house number and closest house
     * number callbacks do nothing here.
     */
    @Override
    public void onAddressFromIds(final int requestId, final String phoneticCountry, final String phoneticState, final String phoneticCity,
                                 final String phoneticStreet, final String phoneticCrossing) {}

    @Override
    public void onHouseNumberInStreet(final int requestId, final SpeechLocationTask.HouseNumberOnStreet phoneticHouseNumber) {}

    @Override
    public void onClosestHouseNumber(final int requestId, Location2 houseNumber) {}
}
