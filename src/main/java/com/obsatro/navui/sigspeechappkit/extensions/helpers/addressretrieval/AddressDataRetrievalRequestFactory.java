/*
 * Turns one address DataObject into an orthographic request, a phonetic request or both, depending
 * on the requested type. Every request shares the same task and tracker. Each kind gets one of the
 * two caches created here, so the caches live as long as the factory and hold results across all
 * addresses it is given.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.sigspeechappkit.extensions.AddressRetrievalExtension$RequestType;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;

public class AddressDataRetrievalRequestFactory {

    private final SpeechLocationTask speechLocationTask;
    private final AddressDataRetrievalRequestTracker requestTracker;
    private final RequestResultsCache orthographyCache;
    private final RequestResultsCache phoneticCache;

    public AddressDataRetrievalRequestFactory(SpeechLocationTask speechLocationTask,
            AddressDataRetrievalRequestTracker requestTracker) {
        this.speechLocationTask = speechLocationTask;
        this.requestTracker = requestTracker;
        orthographyCache = new RequestResultsCache();
        phoneticCache = new RequestResultsCache();
    }

    /**
     * With BOTH, the orthographic request is made first. Each make submits to the tracker, whose
     * performRequest calls perform immediately on this thread.
     */
    public void makeRequest(DataObject data, AddressRetrievalExtension$RequestType requestType, MapDetails$MapType mapType) {
        switch (requestType) {
        case ORTHOGRAPHIC:
            OrthographyRetrievalRequest.make(data, speechLocationTask, requestTracker, phoneticCache);
            break;

        case PHONETIC:
            PhoneticRetrievalRequest.make(data, speechLocationTask, requestTracker, orthographyCache, mapType);
            break;

        case BOTH:
            OrthographyRetrievalRequest.make(data, speechLocationTask, requestTracker, phoneticCache);
            PhoneticRetrievalRequest.make(data, speechLocationTask, requestTracker, orthographyCache, mapType);
            break;
        }

    }
}
