/*
 * Lets requests that look up the same phonetic part share one lookup. A key built from an id, a
 * part name and a part id is first marked pending, and listeners gather on it. setResult then
 * moves the key to the result map and calls those listeners. Each public method holds the cache
 * lock, so checks and updates on a key do not interleave.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import java.util.HashMap;

public class RequestResultsCache {
    /**
     * Finished results by key. No method in this class removes entries.
     */
    private final HashMap<String, String> resultCache = new HashMap<>();
    /**
     * Keys whose lookup was sent but has not returned, each with the listeners waiting on it.
     */
    private final HashMap<String, RequestResultsCache$PendingRequest> pendingRequests = new HashMap<>();

    public synchronized boolean isAddressPartRequested(long requestId, String part, Number addressPartId) {
        String key = buildKey(requestId, part, addressPartId);
        // Returns true for both a pending and a finished key. addResultListener then handles
        // either case.
        return this.resultCache.get(key) != null || this.pendingRequests.get(key) != null;
    }

    public synchronized void addResultListener(long requestId, String part, Number addressPartId, RequestResultsCache$ResultListener addressPartListener) {
        String key = buildKey(requestId, part, addressPartId);
        if (addressPartListener != null) {
            RequestResultsCache$PendingRequest pendingRequest = this.pendingRequests.get(key);
            if (pendingRequest != null) {
                pendingRequest.addResultListener(addressPartListener);
            } else {
                // With no pending entry, the listener is called at once, on the caller's thread,
                // with the stored result. If the key is neither pending nor cached, the listener
                // is dropped.
                String result = this.resultCache.get(key);
                if (result != null) {
                    addressPartListener.onCachedResultAvailable(result);
                }
            }
        }
    }

    public synchronized void addPendingRequest(long requestId, String part, Number addressPartId) {
        // Replaces any pending entry for the key, together with the listeners registered on it.
        this.pendingRequests.put(buildKey(requestId, part, addressPartId), new RequestResultsCache$PendingRequest((byte) 0));
    }

    public void setResult(long requestId, String part, Number addressPartId, String result) {
        synchronized (this) {
            String key = buildKey(requestId, part, addressPartId);
            RequestResultsCache$PendingRequest pendingRequest = this.pendingRequests.get(key);
            // A result for a key that is not pending is not stored.
            if (pendingRequest != null) {
                synchronized (this) {
                    this.resultCache.put(key, result);
                    this.pendingRequests.remove(key);
                }
                // Listeners run while the cache lock is still held. The pending entry is already
                // removed, so a listener that queries the same key sees it as cached.
                pendingRequest.notifyListeners(result);
            }
        }
    }

    private static String buildKey(long requestId, String part, Number addressPartId) {
        // Request id -1, part "city_phonetic" and part id 42 give "r-1#city_phonetic#42", so a
        // street with the same id has its own key. An Integer 42 and a Long 42 give the same key.
        return "r" + requestId + "#" + part + "#" + addressPartId;
    }
}
