/*
 * Holds the listeners waiting on one pending key and passes them the result once it arrives.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class RequestResultsCache$PendingRequest {
    /**
     * A copy-on-write list lets a listener be added during notifyListeners. Such a listener is not
     * called in that pass, because iteration walks a snapshot.
     */
    private final List<RequestResultsCache$ResultListener> listeners;

    RequestResultsCache$PendingRequest(byte b) {
        this();
    }

    private RequestResultsCache$PendingRequest() {
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public void addResultListener(RequestResultsCache$ResultListener resultListener) {
        this.listeners.add(resultListener);
    }

    public void notifyListeners(String result) {
        for (RequestResultsCache$ResultListener listener : this.listeners) {
            listener.onCachedResultAvailable(result);
        }
    }
}
