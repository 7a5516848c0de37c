/*
 * Sends the country phonetic lookup for one address. The map type stored at construction picks the
 * request type: NDS gives NDS_COUNTRY, and any other value, null included, gives TTC_COUNTRY. The
 * speech task receives the request id, that type, the country id read as a long, and the city and
 * street ids read as ints. The base class handles the reply, the cache and completion.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

final class PhoneticRetrievalRequest$1 extends PhoneticRetrievalRequest {
    /**
     * The cache key does not include this field, so a cached country phonetic for an id is shared
     * whatever the map type.
     */
    final MapDetails$MapType mapType;

    PhoneticRetrievalRequest$1(int requestId, SpeechLocationTask speechTask, DataObject addressData, AddressDataRetrievalRequestTracker requestTracker, RequestResultsCache resultsCache, String partIdPropertyName, String phoneticPropertyName, Class partIdType, MapDetails$MapType mapType) {
        super(requestId, speechTask, addressData, requestTracker, resultsCache, partIdPropertyName, phoneticPropertyName, partIdType);
        this.mapType = mapType;
    }

    @Override // com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.PhoneticRetrievalRequest
    protected final void sendPhoneticRequest() {
        if (Log.verboseEnabled) {
            new StringBuilder("Asking for phonetics (country) [").append(this.requestId).append("]: ").append(this.addressPartId);
        }
        SpeechLocationTask.PhoneticRequestType countryType = this.mapType == MapDetails$MapType.NDS ? SpeechLocationTask.PhoneticRequestType.NDS_COUNTRY : SpeechLocationTask.PhoneticRequestType.TTC_COUNTRY;
        // City and street ids are sent even for a country lookup. This call and its id arguments
        // match the city and street requests, which differ only in request type.
        this.speechLocationTask.getAddressPartPhonetic(this.requestId, countryType, getLongProperty("country_id"), getIntProperty("city_id"), getIntProperty("street_id"));
    }
}
