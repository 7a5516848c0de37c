package com.obsatro.navui.dataloader.library;

import com.android.volley.VolleyError;
import com.google.common.base.Optional;

/**
 * Listener of the data a data loader fetches.
 *
 * @param <T> The type of the data.
 */
public interface DataResponseListener<T> {

    /**
     * The data arrived, from the cache or the network.
     */
    void onResponse(Optional<T> response);

    /**
     * The data is not cached and was requested from the network; it is absent until it arrives.
     */
    void onPending(Optional<T> response);

    /**
     * The data could not be fetched.
     */
    void onErrorResponse(VolleyError error);
}
