/*
 * Sends the city phonetic lookup for one address. The map type stored at construction picks the
 * request type: NDS gives NDS_CITY, and any other value, null included, gives TTC_CITY. The speech
 * task receives the request id, that type, the country id read as a long, and the city and street
 * ids read as ints. The base class handles the reply, the cache and completion.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

final class PhoneticRetrievalRequest$5 extends PhoneticRetrievalRequest {
    /**
     * The cache key does not include this field, so a cached city phonetic for an id is shared
     * whatever the map type.
     */
    final MapDetails$MapType mapType;

    PhoneticRetrievalRequest$5(int requestId, SpeechLocationTask speechTask, DataObject addressData, AddressDataRetrievalRequestTracker requestTracker, RequestResultsCache resultsCache, String partIdPropertyName, String phoneticPropertyName, Class partIdType, MapDetails$MapType mapType) {
        super(requestId, speechTask, addressData, requestTracker, resultsCache, partIdPropertyName, phoneticPropertyName, partIdType);
        this.mapType = mapType;
    }

    @Override // com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.PhoneticRetrievalRequest
    protected final void sendPhoneticRequest() {
        if (Log.verboseEnabled) {
            new StringBuilder("Asking for phonetics (city) [").append(this.requestId).append("]: ").append(this.addressPartId);
        }
        SpeechLocationTask.PhoneticRequestType requestType = this.mapType == MapDetails$MapType.NDS ? SpeechLocationTask.PhoneticRequestType.NDS_CITY : SpeechLocationTask.PhoneticRequestType.TTC_CITY;
        // Country and street ids are sent even for a city lookup. This call and its id arguments
        // match the country and street requests, which differ only in request type.
        this.speechLocationTask.getAddressPartPhonetic(this.requestId, requestType, getLongProperty("country_id"), getIntProperty("city_id"), getIntProperty("street_id"));
    }
}
