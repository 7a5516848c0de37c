package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;

/**
 * Provider for the application ID.
 */
public interface AppIdProvider {

    /**
     * Get the {@link Response} from the getting App ID call to LCMS.
     *
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     * @return the {@link Response} from the get App ID call to LCMS.
     */
    Response<String> getAppId(CancellableRequest cancellableRequest);

    /**
     * Invalidate the app ID cache. This means that the next time the app id is needed,
     * a request to LCMS will be made to get a new app ID.
     */
    void invalidateAppIdCache();
}
