/*
 * Callback through which the cache hands a result to a request that joined an earlier lookup.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

public interface RequestResultsCache$ResultListener {
    void onCachedResultAvailable(String result);
}
