/*
 * Sends the crossing phonetic lookup through its own speech task call with only the crossing id,
 * read as an int. There is no map type and no request type to choose. Placeholders, caching and
 * completion stay in the base class.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

/**
 * make builds this only when the address has a crossing_id property.
 */
final class PhoneticRetrievalRequest$3 extends PhoneticRetrievalRequest {
    PhoneticRetrievalRequest$3(int requestId, SpeechLocationTask speechTask, DataObject addressData, AddressDataRetrievalRequestTracker requestTracker, RequestResultsCache resultsCache, String partIdPropertyName, String phoneticPropertyName, Class partIdType) {
        super(requestId, speechTask, addressData, requestTracker, resultsCache, partIdPropertyName, phoneticPropertyName, partIdType);
    }

    @Override // com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.PhoneticRetrievalRequest
    protected final void sendPhoneticRequest() {
        if (Log.verboseEnabled) {
            new StringBuilder("Asking for phonetics (crossing) [").append(this.requestId).append("]: ").append(this.addressPartId);
        }
        this.speechLocationTask.getCrossingPhonetic(this.requestId, getIntProperty("crossing_id"));
    }
}
