/*
 * Sends the state phonetic lookup. It always uses TTC_STATE with no map type check, and passes the
 * address's state, city and street ids, each read as an int. The base class handles the reply, the
 * cache and completion.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

final class PhoneticRetrievalRequest$2 extends PhoneticRetrievalRequest {
    PhoneticRetrievalRequest$2(int requestId, SpeechLocationTask speechTask, DataObject addressData, AddressDataRetrievalRequestTracker requestTracker, RequestResultsCache resultsCache, String partIdPropertyName, String phoneticPropertyName, Class partIdType) {
        super(requestId, speechTask, addressData, requestTracker, resultsCache, partIdPropertyName, phoneticPropertyName, partIdType);
    }

    @Override // com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.PhoneticRetrievalRequest
    protected final void sendPhoneticRequest() {
        if (Log.verboseEnabled) {
            new StringBuilder("Asking for phonetics (state) [").append(this.requestId).append("]: ").append(this.addressPartId);
        }
        // Unlike the country, city and street requests, the first id here is the state id rather
        // than the country id.
        this.speechLocationTask.getAddressPartPhonetic(this.requestId, SpeechLocationTask.PhoneticRequestType.TTC_STATE, getIntProperty("state_id"), getIntProperty("city_id"), getIntProperty("street_id"));
    }
}
